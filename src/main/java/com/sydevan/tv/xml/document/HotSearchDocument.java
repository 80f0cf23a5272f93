/*
 * Hot-search payload, an EPGDocument holding the "Sections" array of SearchSection entries.
 * HotSearchSydevan wraps it under the root "SydeVan" key, and EPGData.hotSearchDocument keeps the
 * current copy.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.SearchSection;

import java.util.List;

public class HotSearchDocument  extends EPGDocument{

	private static final long serialVersionUID = -4550453240713709246L;
	
	@SerializedName("Sections")
	private List<SearchSection> sections;

	public List<SearchSection> getSections() {
		return sections;
	}

	public void setSections(List<SearchSection> sections) {
		this.sections = sections;
	}

	@Override
	public String toString() {
		// The inherited header fields are printed first, followed by the sections.
		return "HotSearchDocument [version=" + version + ", publicDate="
				+ publicDate + ", lastBuildDate=" + lastBuildDate
				+ ",sections=" + sections
				+ "]";
	}

}
