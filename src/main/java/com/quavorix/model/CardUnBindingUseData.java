/*
 * Has the same shape as the binding data holder: an account number, a response code and a card
 * type, each starting as "". The constructor and setters store values as given, null included.
 */
package com.quavorix.model;

public class CardUnBindingUseData {
	String acctNum = "";
	String respCode = "";
	String cardType = "";
	
	public CardUnBindingUseData() {
	}
	
	public CardUnBindingUseData(String acctNum, String respCode, String cardType) {
		super();
		this.acctNum = acctNum;
		this.respCode = respCode;
		this.cardType = cardType;
	}
	public String getAcctNum() {
		return acctNum;
	}
	public void setAcctNum(String acctNum) {
		this.acctNum = acctNum;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
}
