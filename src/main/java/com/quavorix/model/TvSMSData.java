package com.quavorix.model;

/**
 * Reply to an SMS-code request: only its response code.
 */
public class TvSMSData {
	String respCode = "";

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
}
