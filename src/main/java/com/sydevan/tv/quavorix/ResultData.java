/*
 * Holds the four result fields read from a payment result document. Each starts as an empty
 * string, so a field absent from the document reads as "" rather than null.
 */
package com.sydevan.tv.quavorix;

public class ResultData {

	// 充值结果
	private String rechargeResult = "";
	// 订单号
	private String orderNum = "";
	// 购买金额
	private String purchAmounts = "";
	// 用户账号
	private String userAccount = "";

	public String getRechargeResult() {
		return rechargeResult;
	}

	public void setRechargeResult(String rechargeResult) {
		this.rechargeResult = rechargeResult;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPurchAmounts() {
		return purchAmounts;
	}

	public void setPurchAmounts(String purchAmounts) {
		this.purchAmounts = purchAmounts;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * Lists all four fields in one line for logging.
	 */
	@Override
	public String toString() {
		return "ResultData [rechargeResult=" + rechargeResult + ", orderNum=" + orderNum + ", purchAmounts="
				+ purchAmounts + ", userAccount=" + userAccount + "]";
	}
}
