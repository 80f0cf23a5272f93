/*
 * A menu section that Gson fills from a "@refreshCount" attribute, a display Style, a "MediaInfos"
 * value and a list of categories. The id, ref, name and image fields come from the superclass and
 * are set through the constructors that pass them up. The four-field constructor leaves them
 * unset.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section extends MenuItem {
	private static final long serialVersionUID = -2037787390393992941L;
	@SerializedName("@refreshCount")
	Integer refreshCount;
	@SerializedName("Style")
	Style style;
	/**
	 * The "MediaInfos" value is held as a single String of media ids, not as a list of objects.
	 */
	@SerializedName("MediaInfos")
	String mediaIds;
	/**
	 * Each Category comes from an element of the "Categories" array, and the list is null when the
	 * key is absent.
	 */
	@SerializedName("Categories")
	List<Category> categories;

	public Section() {}
	
	/**
	 * This constructor is for sections that have only an id and a name, so ref and image are
	 * passed up as null.
	 */
	public Section(String id, String name) {
		super(id, null, name, null);
	}

	public Section(String id, String ref, String name, Image image) {
		super(id, ref, name, image);
	}
	
	/**
	 * Calls the no-argument superclass constructor, so id, ref, name and image keep their default
	 * values.
	 */
	public Section (Integer refreshCount, Style style, String mediaIds,
			List<Category> categories) {
		super();
		this.refreshCount = refreshCount;
		this.style = style;
		this.mediaIds = mediaIds;
		this.categories = categories;
	}

	/**
	 * @return the refreshCount
	 */
	public Integer getRefreshCount() {
		return refreshCount;
	}

	/**
	 * @param refreshCount
	 *            the refreshCount to set
	 */
	public void setRefreshCount(Integer refreshCount) {
		this.refreshCount = refreshCount;
	}

	/**
	 * @return the style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * @return the mediaIds
	 */
	public String getMediaIds() {
		return mediaIds;
	}

	/**
	 * @param mediaIds
	 *            the mediaIds to set
	 */
	public void setMediaIds(String mediaIds) {
		this.mediaIds = mediaIds;
	}

	/**
	 * @return the categories
	 */
	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * @param categories
	 *            the categories to set
	 */
	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	@Override
	public String toString() {
		// Only this class's own fields are printed, so two sections with different ids can print
		// the same text.
		return "Section [refreshCount=" + refreshCount + ", style=" + style
				+ ", mediaIds=" + mediaIds + ", categories=" + categories
				+ "]";
	}
	
}
