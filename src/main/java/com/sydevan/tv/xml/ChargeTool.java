package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

/**
 * One charge package (收费包) of the VIP zone: the section it charges for and the media it holds.
 */
public class ChargeTool extends MenuItem {

	private static final long serialVersionUID = 2811546470331209626L;
	@SerializedName("@pid")
	Integer pid;
	@SerializedName("Remark")
	String remark;
	/**
	 * Media ids separated by commas, as Section holds its "MediaInfos".
	 */
	@SerializedName("MediaInfos")
	String mediaIds;

	public Integer getPid() {
		return pid;
	}

	public String getRemark() {
		return remark;
	}

	public String getMediaIds() {
		return mediaIds;
	}

	@Override
	public String toString() {
		return "ChargeTool [pid=" + pid + ", remark=" + remark + ", mediaIds="
				+ mediaIds + ", id=" + id + ", name=" + name + "]";
	}
}
