/*
 * Gson maps a title's detail onto this class: @-prefixed keys give the scalar values, and
 * capitalised keys give the description, style, 3D format, extensions and content list. Unlike
 * most model classes here it also has setters, so code can build or edit a detail after parsing.
 * Description and extensions are the only fields with no setter.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A title's detail from file/<id>.js: its episodes (ContentInfos), each with one file per
 * definition. charge is "1" for a charged title.
 */
public class MediaDetail implements Serializable {

	private static final long serialVersionUID = -1981683746863708405L;
	@SerializedName("@id")
	Integer id;
	@SerializedName("@name")
	String name;
	@SerializedName("@pid")
	Integer pid;
	@SerializedName("@poster")
	String poster;
	/**
	 * Kept as a String, so a test for a charged title compares text, not a number.
	 */
	@SerializedName("@charge")
	String charge;
	@SerializedName("Description")
	String description;
	@SerializedName("Style")
	Style style;
	@SerializedName("Format3D")
	Format3D format3D;
	@SerializedName("Extensions")
	List<Extension> extensions;
	/**
	 * Each ContentNode here carries its own Files list; this field is null when the ContentInfos
	 * key is missing.
	 */
	@SerializedName("ContentInfos")
	List<ContentNode> contentInfos;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getDescription() {
		return description;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Format3D getFormat3D() {
		return format3D;
	}

	public void setFormat3D(Format3D format3D) {
		this.format3D = format3D;
	}

	public List<Extension> getExtensions() {
		return extensions;
	}

	public List<ContentNode> getContentInfos() {
		return contentInfos;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through this
	 * detail.
	 */
	public void setContentInfos(List<ContentNode> contentInfos) {
		this.contentInfos = contentInfos;
	}
}
