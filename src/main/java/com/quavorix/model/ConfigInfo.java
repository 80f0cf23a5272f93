/*
 * Holds connection settings: a pay channel flag, two host names with their ports, and three
 * endpoint URLs, all with built-in defaults. The two host setters ignore null and keep the
 * previous value. The port, URL and pay-channel setters store anything, null included.
 */
package com.quavorix.model;

public class ConfigInfo {
	
	private String paychannel = "0";
	private String tppAddress = "pay.service.example";
	private String contentAddress = "pay.service.example";
	private int tppPort = 9801;
	private int contentPort = 8080;
	private String tradeRecords = "http://pay.service.example:8080/payui/partner/orderQuery.do";
	private String cardList = "http://pay.service.example:8080/payui/partner/qryCardList.do";
	private String traceInfo = "http://pay.service.example:8080/payui/partner/getTraceNum.do";

	public ConfigInfo() {

	}
	public String getTppAddress() {
		return tppAddress;
	}

	public void setTppAddress(String tpp_address) {
		if(tpp_address != null) {
			this.tppAddress = tpp_address;
		}

	}

	public String getContentAddress() {
		return contentAddress;
	}

	public void setContentAddress(String content_address) {
		if(content_address != null) {
			this.contentAddress = content_address;
		}

	}

	public int getTppPort() {
		return tppPort;
	}

	/**
	 * No range check is done, so zero, negative or out-of-range port numbers are kept as given.
	 */
	public void setTppPort(int tpp_port) {
		  this.tppPort = tpp_port;
	}

	public int getContentPort() {
		return contentPort;
	}

	public void setContentPort(int content_port) {
		 this.contentPort = content_port;
	}

	public String getTradeRecords() {
		return tradeRecords;
	}

	public void setTradeRecords(String trade_records) {
		this.tradeRecords = trade_records;
	}

	public String getCardList() {
		return cardList;
	}

	public void setCardList(String card_list) {
		this.cardList = card_list;
	}

	public String getTraceInfo() {
		return traceInfo;
	}

	public void setTraceInfo(String trace_info) {
		this.traceInfo = trace_info;
	}

	public String getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}
	
}
