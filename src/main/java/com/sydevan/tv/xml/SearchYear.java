/*
 * A year filter for search, mapped by Gson from "@"-prefixed keys. It is a value type: equals and
 * hashCode compare all three fields, so two entries with the same id, name and year types are
 * treated as one in sets and maps.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchYear implements Serializable {
	private static final long serialVersionUID = -2211987487927458791L;
	/**
	 * The "@" prefix is part of the JSON key, so a plain "epgYearId" key leaves this field null.
	 */
	@SerializedName("@epgYearId")
	String epgYearId;
	@SerializedName("@epgYearName")
	String epgYearName;
	/**
	 * A list of integers, so its order matters when instances are compared.
	 */
	@SerializedName("@yearType")
	List<Integer> yearType;
	/**
	 * @return the epgYearId
	 */
	public String getEpgYearId() {
		return epgYearId;
	}
	/**
	 * @param epgYearId the epgYearId to set
	 */
	public void setEpgYearId(String epgYearId) {
		this.epgYearId = epgYearId;
	}
	/**
	 * @return the epgYearName
	 */
	public String getEpgYearName() {
		return epgYearName;
	}
	/**
	 * @param epgYearName the epgYearName to set
	 */
	public void setEpgYearName(String epgYearName) {
		this.epgYearName = epgYearName;
	}
	/**
	 * @return the yearType
	 */
	public List<Integer> getYearType() {
		return yearType;
	}
	/**
	 * @param yearType the yearType to set
	 */
	public void setYearType(List<Integer> yearType) {
		this.yearType = yearType;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds a field's hash, with null counting as 0; with all
		// three fields null this gives 31*31*31 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((epgYearId == null) ? 0 : epgYearId.hashCode());
		result = prime * result
				+ ((epgYearName == null) ? 0 : epgYearName.hashCode());
		result = prime * result
				+ ((yearType == null) ? 0 : yearType.hashCode());
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass never equals a plain
		// SearchYear.
		if (getClass() != obj.getClass())
			return false;
		SearchYear other = (SearchYear) obj;
		if (epgYearId == null) {
			if (other.epgYearId != null)
				return false;
		} else if (!epgYearId.equals(other.epgYearId))
			return false;
		if (epgYearName == null) {
			if (other.epgYearName != null)
				return false;
		} else if (!epgYearName.equals(other.epgYearName))
			return false;
		// List.equals compares the elements in order, so [1, 2] and [2, 1] are different year
		// types.
		if (yearType == null) {
			if (other.yearType != null)
				return false;
		} else if (!yearType.equals(other.yearType))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "SearchYear [epgYearId=" + epgYearId + ", epgYearName="
				+ epgYearName + ", yearType=" + yearType + "]";
	}
	
	
}
