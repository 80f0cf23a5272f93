/*
 * A menu item for upcoming content that holds a display Style and a list of Sections from the
 * "Style" and "Sections" keys. It nests Section objects inside a menu tree.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpComing extends MenuItem {
	private static final long serialVersionUID = -8395521717437179586L;
	
	@SerializedName("Style")
	Style style;
	@SerializedName("Sections")
	List<Section> sections;
	
	public UpComing() {}
	
	/**
	 * Builds only the menu-item identity and leaves style and sections null until they are set or
	 * parsed.
	 */
	public UpComing(String id, String ref, String name, Image image) {
        super(id, ref, name, image);
    }

	/**
	 * Sets the content only, so the inherited id, ref, name and image stay unset.
	 */
	public UpComing(Style style, List<Section> sections) {
		super();
		this.style = style;
		this.sections = sections;
	}

	/**
	 * @return the style
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * @return the sections
	 */
	public List<Section> getSections() {
		return sections;
	}

	/**
	 * @param sections the sections to set
	 */
	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	@Override
	public String toString() {
		// Unlike Section, this includes the inherited identity fields, and it prints each Section
		// through Section.toString.
		return "UpComing [style=" + style + ", sections=" + sections + ", id="
				+ id + ", ref=" + ref + ", name=" + name + ", image=" + image
				+ "]";
	}

}
