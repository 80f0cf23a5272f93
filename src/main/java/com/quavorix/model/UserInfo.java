/*
 * Holds a device ID and a guest ID, both null until set. Unlike the PayListUseData setters of the
 * same names, these change only this object and write nothing to Consts.
 */
package com.quavorix.model;

public class UserInfo {
	String deviceID;
	String guestID;
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public String getGuestID() {
		return guestID;
	}
	public void setGuestID(String guestID) {
		this.guestID = guestID;
	}
	
	
}
