/*
 * Media detail payload, an EPGDocument that holds one MediaDetail object from the "MediaDetail"
 * key. MediaSydeVan wraps it, under a root key spelled "Sydevan".
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.MediaDetail;

public class MediaDocument extends EPGDocument {
	private static final long serialVersionUID = 4856858718080736295L;
	/**
	 * A single object, so this is null when the key is absent.
	 */
	@SerializedName("MediaDetail")
	MediaDetail mediaDetail;

	/**
	 * @return the mediaDetail
	 */
	public MediaDetail getMediaDetail() {
		return mediaDetail;
	}

	/**
	 * @param mediaDetail
	 *            the mediaDetail to set
	 */
	public void setMediaDetail(MediaDetail mediaDetail) {
		this.mediaDetail = mediaDetail;
	}

	@Override
	public String toString() {
		// The payload is printed first, followed by the inherited header fields.
		return "MediaDocument [mediaDetail=" + mediaDetail + ", version="
				+ version + ", publicDate=" + publicDate + ", lastBuildDate="
				+ lastBuildDate + "]";
	}

}
