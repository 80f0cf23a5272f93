package com.quavorix.model;

/**
 * Reply to a payment-result check: only its response code.
 */
public class PaymentResoultInfo {
	String respCode = "";

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
}
