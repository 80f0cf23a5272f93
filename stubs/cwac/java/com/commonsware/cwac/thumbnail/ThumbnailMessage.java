/*
 * Stand-in for part of the CommonsWare cwac-thumbnail library (com.commonsware.cwac.thumbnail),
 * which the app vendored but the first commit lacks (only Thumbnail.java is there) and no registry
 * serves: only what the app uses.
 */
package com.commonsware.cwac.thumbnail;

import android.widget.ImageView;

/** A request for one ImageView's picture; key names the receiver that asked. */
public class ThumbnailMessage {

	private final String key;
	private ImageView imageView;
	private String url;

	public ThumbnailMessage(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
