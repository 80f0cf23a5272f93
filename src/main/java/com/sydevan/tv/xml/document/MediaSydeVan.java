package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaSydeVan implements Serializable {

	private static final long serialVersionUID = 7751326515447790864L;
	/**
	 * Gson matches names exactly, so only a key spelled "Sydevan" fills this field.
	 */
	@SerializedName("Sydevan")
	MediaDocument media;

	/**
	 * @return the media
	 */
	public MediaDocument getMedia() {
		return media;
	}

	/**
	 * @param media
	 *            the media to set
	 */
	public void setMedia(MediaDocument media) {
		this.media = media;
	}

}
