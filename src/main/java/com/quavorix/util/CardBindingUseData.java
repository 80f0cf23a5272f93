/*
 * Carries the account number, response code and card type filled in by the card-binding parsers.
 */
package com.quavorix.util;

public class CardBindingUseData {
	String acctNum="";
	String respCode = "";
	String cardType = "";
	
	public CardBindingUseData(){
		
	}
	
	/**
	 * Stores the arguments as given, so null values replace the empty-string defaults.
	 */
	public CardBindingUseData(	String acctNum,
	String respCode ,
	String cardType){
		this.acctNum =acctNum;
		this.respCode =respCode;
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
