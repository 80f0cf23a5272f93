/*
 * One key/value pair of a media detail's Extensions list, read from @key and @value; either stays
 * null if absent.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Extension implements Serializable {

	private static final long serialVersionUID = -2300472528785071874L;
	@SerializedName("@key")
	String key;
	@SerializedName("@value")
	String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
