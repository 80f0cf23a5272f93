/*
 * Named group of SearchYear entries read by Gson, with equals and hashCode built from the name and
 * the list, so parsed copies of the same data compare equal.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EPGSearchYear implements Serializable{

	private static final long serialVersionUID = 4503292476449356845L;
	@SerializedName("Name")
	String name;
	@SerializedName("SearchYears")
	List<SearchYear> searchYears;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SearchYear> getSearchYears() {
		return searchYears;
	}
	public void setSearchYears(List<SearchYear> searchYears) {
		this.searchYears = searchYears;
	}
	/**
	 * 31-based fold with 0 for null fields: name "a" (hash 97) and a null list give 31 * (31 + 97)
	 * + 0 = 3968.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((searchYears == null) ? 0 : searchYears.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so subclasses never compare equal to this type.
		if (getClass() != obj.getClass())
			return false;
		EPGSearchYear other = (EPGSearchYear) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// Order matters: List.equals pairs elements by index, so the same years in a different
		// order are unequal.
		if (searchYears == null) {
			if (other.searchYears != null)
				return false;
		} else if (!searchYears.equals(other.searchYears))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "EPGSearchYear [name=" + name + ", searchYears=" + searchYears
				+ "]";
	}
}
