/*
 * Plain holder for one authorization price entry: an event ID, an expiry kept as unparsed text,
 * and a price for display.
 */
package com.sydevan.tv.model;

/**
 *	授权价格信息
 */
public class AuthPriceInfo {

	private String eventID;//事件ID
	private String expirationDate;//过期时间
	private Integer moneyForShow;//显示的价格：（单位：元）
	
	public String getEventID() {
		return eventID;
	}
	public void setEventID(String eventID) {
		this.eventID = eventID;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	/**
	 * Null until set, so a caller that unboxes it to int gets a NullPointerException.
	 */
	public Integer getMoneyForShow() {
		return moneyForShow;
	}
	public void setMoneyForShow(Integer moneyForShow) {
		this.moneyForShow = moneyForShow;
	}
	/**
	 * Prints all three fields, with unset ones as "null".
	 */
	@Override
	public String toString() {
		return "AuthPriceInfo [eventID=" + eventID + ", expirationDate="
				+ expirationDate + ", moneyForShow=" + moneyForShow + "]";
	}	
}
