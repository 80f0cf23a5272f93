/*
 * A named group of categories that Gson reads from the Name and Categories keys; the list stays
 * null when Categories is absent.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EPGSearchType implements Serializable {

	private static final long serialVersionUID = -7969834608603908498L;
	@SerializedName("Name")
	String name;
	@SerializedName("Categories")
	List<Category> categories;

	public String getName() {
		return name;
	}

	public List<Category> getCategories() {
		return categories;
	}
}
