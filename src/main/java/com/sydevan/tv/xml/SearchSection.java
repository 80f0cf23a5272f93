/*
 * A menu entry for the search screen, mapped by Gson from the "Style" and "HotSearchs" keys. It
 * pairs one display Style with a list of hot-search entries. Both fields stay null when their key
 * is absent from the JSON.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSection extends MenuItem {
	private static final long serialVersionUID = 483957682401998041L;
	@SerializedName("Style")
	private Style style;
	@SerializedName("HotSearchs")
	private List<HotSearch> hotSearchs;
	
	public Style getStyle() {
		return style;
	}
	public void setStyle(Style style) {
		this.style = style;
	}
	public List<HotSearch> getHotSearchs() {
		return hotSearchs;
	}
	public void setHotSearchs(List<HotSearch> hotSearchs) {
		this.hotSearchs = hotSearchs;
	}
	@Override
	public String toString() {
		// name comes from the superclass, while the other inherited fields are left out of this
		// text.
		return "SearchSection [name=" + name + ", style=" + style
				+ ", hotSearchs=" + hotSearchs + "]";
	}
	
}
