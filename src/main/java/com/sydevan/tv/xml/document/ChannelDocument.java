/*
 * Adds the Channels list to the fields inherited from EPGDocument; toString prints it together
 * with the inherited version, publicDate and lastBuildDate.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.Channel;

import java.util.List;

/**
 * The catch-up channel list (channel.js).
 */
public class ChannelDocument extends EPGDocument {
	private static final long serialVersionUID = 5573928617032246158L;
	@SerializedName("Channels")
	List<Channel> channels;

	public List<Channel> getChannels() {
		return channels;
	}

	@Override
	public String toString() {
		return "ChannelDocument [channels=" + channels + ", version=" + version
				+ ", publicDate=" + publicDate + ", lastBuildDate=" + lastBuildDate + "]";
	}
}
