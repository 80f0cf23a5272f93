/*
 * Holds a card's number, type, ID number, mobile number and item ID, and prints them joined by a
 * fixed separator. Every setter maps null to "", so no getter returns null. Setting null does not
 * bring back the "00000" or "0" defaults; it leaves "".
 */
package com.quavorix.model;

public class CardInfo {

	private String cardNumber = "00000";
	private String cardType = "0";
	private String idNo = "";
	private String mobileNo = "";
	private String accItemID = "";

	@Override
	public String toString() {
		// The separator is "--/--". With all defaults the result is "00000--/--0--/----/----/--".
		// Empty fields show up as separators that sit next to each other, so the number of fields
		// can still be counted.
		return cardNumber + "--" + "/" + "--" + cardType + "--" + "/" + "--"
				+ idNo + "--" + "/" + "--" + mobileNo + "--" + "/" + "--"
				+ accItemID;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = (cardNumber == null) ? "" : cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = (cardType == null) ? "" : cardType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = (idNo == null) ? "" : idNo;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = (mobileNo == null) ? "" : mobileNo;
	}

	public String getAccItemID() {
		return accItemID;
	}

	public void setAccItemID(String accItemID) {
		this.accItemID = (accItemID == null) ? "" : accItemID;
	}

}
