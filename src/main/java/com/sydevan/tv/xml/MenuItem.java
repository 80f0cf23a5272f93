/*
 * A menu entry with String id, ref and name plus an Image, filled either by Gson or by hand
 * through the four-argument constructor and the setters. toString includes the Image's own
 * toString, so logs show its src and icon.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = 5240870712285317416L;
	@SerializedName("@id")
	String id;
	@SerializedName("@ref")
	String ref;
	@SerializedName("@name")
	String name;
	@SerializedName("Image")
	Image image;

	public MenuItem() {
	}

	/**
	 * Sets all four fields at once; a null image leaves the entry without a picture, and toString
	 * then prints image=null.
	 */
	public MenuItem(String id, String ref, String name, Image image) {
		this.id = id;
		this.ref = ref;
		this.name = name;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "MenuItem [id=" + id + ", ref=" + ref + ", name=" + name + ", image=" + image + "]";
	}
}
