package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One programme of a channel's day (pros/<cid>.js), also a recommendation (commend.js, where sort
 * 0 is a flash and 1 a programme recommendation). Start and end are yyyyMMddHHmmss; currentTime
 * is the time shown on the card. Visibility 0 is a valid programme.
 */
public class ActInfo implements Serializable {

	private static final long serialVersionUID = 3127395586720491358L;

	@SerializedName("@id")
	String id;
	@SerializedName("@cid")
	String cid;
	@SerializedName("@name")
	String name;
	@SerializedName("@sort")
	String sort;
	@SerializedName("@visibility")
	Integer visibility;
	@SerializedName("@startTime")
	String startTime;
	@SerializedName("@endTime")
	String endTime;
	@SerializedName("@currentTime")
	String currentTime;
	@SerializedName("Image")
	Image image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public String getSort() {
		return sort;
	}

	public Integer getVisibility() {
		return visibility;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public Image getImage() {
		return image;
	}

	@Override
	public String toString() {
		return "ActInfo [id=" + id + ", cid=" + cid + ", name=" + name + ", startTime="
				+ startTime + ", endTime=" + endTime + "]";
	}
}
