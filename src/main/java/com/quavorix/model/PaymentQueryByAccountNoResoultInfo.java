/*
 * Holds the result of a payment query by account number: a response code, details, an extra amount
 * and a settle date. Only details is changed on the way in; the other setters store values as
 * given.
 */
package com.quavorix.model;

public class PaymentQueryByAccountNoResoultInfo {
	private String respCode;
	private String details;
	private String addnAmount;
	private String settledate;
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		// drops the two leading characters; short values become null
		String tmpStr = null;
		// The length test needs at least four characters, so "AB1234" becomes "1234", while "ABC"
		// or "AB1" becomes null rather than a one-character tail.
		if(details != null && details.length()>3){
			tmpStr = details.substring(2);
		}
		this.details = tmpStr;
	}
	public String getAddnAmount() {
		return addnAmount;
	}
	public void setAddnAmount(String addnAmount) {
		this.addnAmount = addnAmount;
	}
	public String getSettledate() {
		return settledate;
	}
	public void setSettledate(String settledate) {
		this.settledate = settledate;
	}
	
	
}
