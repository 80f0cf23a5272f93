/*
 * Carries an account number, a response code, a card type and two further strings, all starting as
 * "".
 */
package com.quavorix.model;

import com.quavorix.util.Util;

public class YuEChaXunData {
	String acctNum = "";
	String respCode = "";
	String cardType = "";
	String yuE = "";
	String YSTAuthID = "";
	public YuEChaXunData() {
	}
	
	/**
	 * Sets only respCode; every other field keeps its "" default.
	 */
	public YuEChaXunData(String respCode) {
		super();
		this.respCode = respCode;
	}

	public YuEChaXunData(String acctNum, String respCode, String cardType) {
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
	public String getYuE() {
		return yuE;
	}
	public void setYuE(String yuE) {
		// The stored value is the result of Util.translatePurchAmountforyue, not the raw argument.
		// getYuE therefore returns the translated form, while the constructors never set this
		// field.
		this.yuE = Util.translatePurchAmountforyue(yuE);
	}

	public String getYSTAuthID() {
		return YSTAuthID;
	}

	public void setYSTAuthID(String YSTAuthID) {
		this.YSTAuthID = YSTAuthID;
	}
	
	
}
