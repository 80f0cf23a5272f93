/*
 * Holds the fields of a TV payment exchange: order number, card number, check mode, sequence ID,
 * terminal and user IDs, amount, currency, and the response code and info.
 */
package com.quavorix.model;

/**
 * None of the ten fields has an initializer, so each getter returns null until its setter runs.
 * The setters store values unchanged and touch no shared state.
 */
public class TvPayUseData {

	private String orderNum;
	private String cardNo;
	private String tranCheckMode;
	private String seqID;
	private String termUnitNo;
	private String userID;
	private String purchAmount;
	private String currency;
	private String respCode;
	private String respInfo;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}	

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getTranCheckMode() {
		return tranCheckMode;
	}

	public void setTranCheckMode(String tranCheckMode) {
		this.tranCheckMode = tranCheckMode;
	}
	
	public String getSeqID() {
		return seqID;
	}

	public void setSeqID(String seqID) {
		this.seqID = seqID;
	}

	public String getTermUnitNo() {
		return termUnitNo;
	}

	public void setTermUnitNo(String termUnitNo) {
		this.termUnitNo = termUnitNo;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPurchAmount() {
		return purchAmount;
	}

	public void setPurchAmount(String purchAmount) {
		this.purchAmount = purchAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(String respInfo) {
		this.respInfo = respInfo;
	}
	
}
