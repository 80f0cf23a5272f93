/*
 * Named group of SearchArea entries read by Gson, with value equality over the name and the list,
 * so two groups parsed from the same data compare equal and hash alike.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EPGSearchArea implements Serializable{

	private static final long serialVersionUID = 6710563566048075202L;
	@SerializedName("Name")
	String name;
	@SerializedName("SearchAreas")
	List<SearchArea> searchAreas;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<SearchArea> getSearchAreas() {
		return searchAreas;
	}
	public void setSearchAreas(List<SearchArea> searchAreas) {
		this.searchAreas = searchAreas;
	}
	/**
	 * Folds the two fields with multiplier 31 and uses 0 for null; with both fields null the
	 * result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((searchAreas == null) ? 0 : searchAreas.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals an EPGSearchArea.
		if (getClass() != obj.getClass())
			return false;
		EPGSearchArea other = (EPGSearchArea) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// List.equals compares elements pairwise in order and calls SearchArea.equals on each, so
		// the same areas in another order are not equal.
		if (searchAreas == null) {
			if (other.searchAreas != null)
				return false;
		} else if (!searchAreas.equals(other.searchAreas))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "EPGSearchArea [name=" + name + ", searchAreas=" + searchAreas
				+ "]";
	}
}
