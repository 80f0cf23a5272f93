package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A named list of id/name items (the star filter conditions).
 */
public class RefItem implements Serializable {

	private static final long serialVersionUID = -3553323847238188975L;
	@SerializedName("@value")
	String value;
	@SerializedName("Items")
	List<Item> items;

	public String getValue() {
		return value;
	}

	public List<Item> getItems() {
		return items;
	}
}
