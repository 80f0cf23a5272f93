/*
 * An id/name pair read from @id and @name, both kept as Strings; RefItem and Star hold lists of
 * these.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item implements Serializable {

	private static final long serialVersionUID = -2475516708022989761L;
	@SerializedName("@id")
	String id;
	@SerializedName("@name")
	String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
