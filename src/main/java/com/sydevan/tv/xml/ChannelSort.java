package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A catch-up channel sort (channelSort.js), also listed under each Channel as the sorts it belongs
 * to.
 */
public class ChannelSort implements Serializable {

	private static final long serialVersionUID = 4502312875613329817L;

	@SerializedName("@id")
	Integer id;
	@SerializedName("@name")
	String name;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "ChannelSort [id=" + id + ", name=" + name + "]";
	}
}
