/*
 * Gson fills every field from the key named in its SerializedName annotation, and the getters
 * return those values unchanged, so a key missing from the data reads as null.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A catch-up channel (channel.js). Visibility 0 is shown; charge 1 is a charged channel. The
 * sorts list names the channel sorts it is shown under.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = -6062848152389637614L;

	/**
	 * This is a boxed Integer, so an absent id is null, and unboxing it into an int throws
	 * NullPointerException.
	 */
	@SerializedName("@id")
	Integer id;
	@SerializedName("@name")
	String name;
	@SerializedName("@key")
	String key;
	@SerializedName("@visibility")
	Integer visibility;
	@SerializedName("@charge")
	Integer charge;
	@SerializedName("Remark")
	String remark;
	@SerializedName("Image")
	Image image;
	@SerializedName("ChannelSorts")
	List<ChannelSort> channelSorts;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public Integer getVisibility() {
		return visibility;
	}

	public Integer getCharge() {
		return charge;
	}

	public String getRemark() {
		return remark;
	}

	public Image getImage() {
		return image;
	}

	public List<ChannelSort> getChannelSorts() {
		return channelSorts;
	}

	@Override
	public String toString() {
		// Leaves out key, remark and image, so two channels that differ only in those fields print
		// alike.
		return "Channel [id=" + id + ", name=" + name + ", visibility=" + visibility
				+ ", charge=" + charge + ", channelSorts=" + channelSorts + "]";
	}
}
