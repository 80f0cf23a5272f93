/*
 * Describes one trade record: business type, amount, date, time, order number, status and
 * description.
 */
package com.quavorix.model;

import java.io.Serializable;

/**
 * It implements Serializable, so a record can go through Java serialization as one object. Each
 * field is null until its setter runs; after that it is never null, because every setter maps null
 * to "".
 */
public class TradeRecordInfo implements Serializable{

	private String bizType;
	private String txnAmount;
	private String txnDate;
	private String txnTime;
	private String orderNo;
	private String orderStatus;
	private String orderDesc;

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = (bizType == null) ? "" : bizType;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = (txnAmount == null) ? "" : txnAmount;
	}

	public String getTxnDate() {
		return txnDate;
	}

	public void setTxnDate(String txnDate) {
		this.txnDate = (txnDate == null) ? "" : txnDate;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = (txnTime == null) ? "" : txnTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = (orderNo == null) ? "" : orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = (orderStatus == null) ? "" : orderStatus;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = (orderDesc == null) ? "" : orderDesc;
	}
}
