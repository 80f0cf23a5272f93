/*
 * A MenuItem plus a Businesses list; the inherited toString does not print that list.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Prefecture extends MenuItem {

	private static final long serialVersionUID = 1679963605970197517L;
	@SerializedName("Businesses")
	List<Business> businesses;

	public List<Business> getBusinesses() {
		return businesses;
	}
}
