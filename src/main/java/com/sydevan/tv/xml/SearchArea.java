/*
 * Search area entry with an id, a display name and a list of area-type numbers, compared by value
 * so that EPGSearchArea's list equality and hashing work element by element. hashCode and equals
 * walk the fields in the same order (areaType, epgAreaId, epgAreaName) and treat null as a
 * distinct value.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchArea implements Serializable{

	private static final long serialVersionUID = -4411196250080973992L;
	@SerializedName("@epgAreaId")
	String epgAreaId;
	@SerializedName("@epgAreaName")
	String epgAreaName;
	@SerializedName("@areaType")
	List<Integer> areaType;
	
	public String getEpgAreaId() {
		return epgAreaId;
	}
	public void setEpgAreaId(String epgAreaId) {
		this.epgAreaId = epgAreaId;
	}
	public String getEpgAreaName() {
		return epgAreaName;
	}
	public void setEpgAreaName(String epgAreaName) {
		this.epgAreaName = epgAreaName;
	}
	public List<Integer> getAreaType() {
		return areaType;
	}
	public void setAreaType(List<Integer> areaType) {
		this.areaType = areaType;
	}
	/**
	 * With all three fields null the fold gives 31 * (31 * (31 * 1)) = 29791; a non-null field
	 * adds its own hash at its step, before the later multiplications.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((areaType == null) ? 0 : areaType.hashCode());
		result = prime * result
				+ ((epgAreaId == null) ? 0 : epgAreaId.hashCode());
		result = prime * result
				+ ((epgAreaName == null) ? 0 : epgAreaName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a subclass never equals a SearchArea, even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		SearchArea other = (SearchArea) obj;
		// areaType lists must hold equal Integers in the same order.
		if (areaType == null) {
			if (other.areaType != null)
				return false;
		} else if (!areaType.equals(other.areaType))
			return false;
		if (epgAreaId == null) {
			if (other.epgAreaId != null)
				return false;
		} else if (!epgAreaId.equals(other.epgAreaId))
			return false;
		if (epgAreaName == null) {
			if (other.epgAreaName != null)
				return false;
		} else if (!epgAreaName.equals(other.epgAreaName))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "SearchArea [epgAreaId=" + epgAreaId + ", epgAreaName="
				+ epgAreaName + ", areaType=" + areaType + "]";
	}
}
