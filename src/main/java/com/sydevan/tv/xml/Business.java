/*
 * A MenuItem that adds a remark and a list of Sections, which Gson fills from the "@remark" and
 * "Sections" keys.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Business extends MenuItem {

	private static final long serialVersionUID = -4673448943563326470L;
	@SerializedName("@remark")
	String remark;
	@SerializedName("Sections")
	List<Section> sections;

	public String getRemark() {
		return remark;
	}

	public List<Section> getSections() {
		return sections;
	}
}
