/*
 * Holds a single card number that starts as "00000"; the setter turns null into "", so the getter
 * never returns null.
 */
package com.quavorix.model;

public class CCRecordCardInfo {
	
private String cardNumber = "00000";
	
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = (cardNumber == null) ? "" : cardNumber;
	}
}
