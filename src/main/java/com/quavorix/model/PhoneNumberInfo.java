/*
 * Holds one mobile phone number, which starts as "" and is stored by the setter unchanged, null
 * included.
 */
package com.quavorix.model;

public class PhoneNumberInfo {
	
	String mobilePhoneNumber = "";

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}
	
	
}
