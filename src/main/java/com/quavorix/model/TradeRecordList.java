/*
 * Pairs a list of trade records with a page count kept as text.
 */
package com.quavorix.model;

import java.util.ArrayList;

public class TradeRecordList {

	ArrayList<TradeRecordInfo> orderInfoList;
	private String totalPage;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		// A null count becomes "0", so a set value is never null. Before any call, though,
		// totalPage is null.
		this.totalPage = (totalPage == null) ? "0" : totalPage;
	}
	
	public ArrayList<TradeRecordInfo> getOrderInfoList() {
		return orderInfoList;
	}

	public void setOrderInfoList(ArrayList<TradeRecordInfo> orderInfoList) {
		// Stores the caller's list reference without copying it, so later changes to that list
		// show up through getOrderInfoList.
		this.orderInfoList = orderInfoList;
	}
}
