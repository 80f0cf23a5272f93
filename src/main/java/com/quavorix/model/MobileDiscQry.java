/*
 * Holds the four strings of a mobile discount query, each starting as "". Face value and purchase
 * amount stay as text; nothing here parses or checks them as numbers, and the setters accept null.
 */
package com.quavorix.model;

public class MobileDiscQry {
	String mobileInstCode = "";
	String mobileType = "";
	String faceValue = "";
	String purchAmount = "";
	public String getMobileInstCode() {
		return mobileInstCode;
	}
	public void setMobileInstCode(String mobileInstCode) {
		this.mobileInstCode = mobileInstCode;
	}
	public String getMobileType() {
		return mobileType;
	}
	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}
	public String getFaceValue() {
		return faceValue;
	}
	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}
	public String getPurchAmount() {
		return purchAmount;
	}
	public void setPurchAmount(String purchAmount) {
		this.purchAmount = purchAmount;
	}
	
	
}
