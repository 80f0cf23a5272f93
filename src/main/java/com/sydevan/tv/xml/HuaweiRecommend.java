/*
 * Holds the pages read from the Pages key; toString prints each Page, which in turn prints its
 * MediaInfos list.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HuaweiRecommend implements Serializable {

	private static final long serialVersionUID = 7961880046917324511L;
	@SerializedName("Pages")
	List<Page> pages;

	public List<Page> getPages() {
		return pages;
	}

	@Override
	public String toString() {
		return "HuaweiRecommend [pages=" + pages + "]";
	}
}
