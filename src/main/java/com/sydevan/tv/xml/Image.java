/*
 * Picture reference read from @src and @icon. Gson can use the no-argument constructor; the
 * one-argument constructor sets src only and leaves icon null.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = -4459230281715404962L;
	@SerializedName("@src")
	String src;
	@SerializedName("@icon")
	String icon;

	public Image() {
	}

	public Image(String src) {
		this.src = src;
	}

	public String getSrc() {
		return src;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return "Image [src=" + src + ", icon=" + icon + "]";
	}
}
