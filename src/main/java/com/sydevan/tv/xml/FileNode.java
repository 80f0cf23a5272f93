package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One playable file of a content: its definition, its length in seconds, and its path.
 */
public class FileNode implements Serializable {

	private static final long serialVersionUID = -8640284390078869294L;
	@SerializedName("@id")
	Integer id;
	@SerializedName("@href")
	String href;
	@SerializedName("@definition")
	String definition;
	@SerializedName("@time")
	Integer time;
	@SerializedName("@averMixKbps")
	Integer averMixKbps;

	public Integer getId() {
		return id;
	}

	public String getHref() {
		return href;
	}

	public String getDefinition() {
		return definition;
	}

	public Integer getTime() {
		return time;
	}

	public Integer getAverMixKbps() {
		return averMixKbps;
	}
}
