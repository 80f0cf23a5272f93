/*
 * Search scope keyed by "@id" that groups an area group, a type group and a year group read by
 * Gson. equals and hashCode recurse into EPGSearchArea and EPGSearchYear, which compare by name
 * and list, and into EPGSearchType through its own methods. Two scopes parsed from the same data
 * therefore compare equal when those types do.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchScope implements Serializable{

	private static final long serialVersionUID = -4330698259896939039L;

	@SerializedName("@id")
	Integer id;
	@SerializedName("EPGSearchArea")
	EPGSearchArea epgSearchArea;
	@SerializedName("EPGSearchType")
	EPGSearchType epgSearchType;
	@SerializedName("EPGSearchYear")
	EPGSearchYear epgSearchYear;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public EPGSearchArea getEpgSearchArea() {
		return epgSearchArea;
	}
	public void setEpgSearchArea(EPGSearchArea epgSearchArea) {
		this.epgSearchArea = epgSearchArea;
	}
	public EPGSearchType getEpgSearchType() {
		return epgSearchType;
	}
	public void setEpgSearchType(EPGSearchType epgSearchType) {
		this.epgSearchType = epgSearchType;
	}
	public EPGSearchYear getEpgSearchYear() {
		return epgSearchYear;
	}
	public void setEpgSearchYear(EPGSearchYear epgSearchYear) {
		this.epgSearchYear = epgSearchYear;
	}
	/**
	 * The fold order is area, type, year, id. With id 5 and the rest null, the steps give 31, 961,
	 * 29791, then 31 * 29791 + 5 = 923526, since Integer's hash is its value.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((epgSearchArea == null) ? 0 : epgSearchArea.hashCode());
		result = prime * result
				+ ((epgSearchType == null) ? 0 : epgSearchType.hashCode());
		result = prime * result
				+ ((epgSearchYear == null) ? 0 : epgSearchYear.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass check: subclass instances are never equal to a SearchScope.
		if (getClass() != obj.getClass())
			return false;
		SearchScope other = (SearchScope) obj;
		if (epgSearchArea == null) {
			if (other.epgSearchArea != null)
				return false;
		} else if (!epgSearchArea.equals(other.epgSearchArea))
			return false;
		if (epgSearchType == null) {
			if (other.epgSearchType != null)
				return false;
		} else if (!epgSearchType.equals(other.epgSearchType))
			return false;
		if (epgSearchYear == null) {
			if (other.epgSearchYear != null)
				return false;
		} else if (!epgSearchYear.equals(other.epgSearchYear))
			return false;
		// id is compared last with Integer.equals, so boxed values compare by number, not by
		// identity.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "SearchScope [id=" + id + ", epgSearchArea=" + epgSearchArea
				+ ", epgSearchType=" + epgSearchType + ", epgSearchYear="
				+ epgSearchYear + "]";
	}
	
	
}
