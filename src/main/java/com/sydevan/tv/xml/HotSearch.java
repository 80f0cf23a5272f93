/*
 * One hot-search entry: the keyword from @keyWord and an Integer @ref that stays null when its key
 * is absent.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotSearch implements Serializable {

	private static final long serialVersionUID = 1775577390323398707L;
	@SerializedName("@keyWord")
	String keyWord;
	@SerializedName("@ref")
	Integer ref;

	public String getKeyWord() {
		return keyWord;
	}

	public Integer getRef() {
		return ref;
	}
}
