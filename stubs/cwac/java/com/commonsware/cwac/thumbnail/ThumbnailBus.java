/*
 * Stand-in for part of the CommonsWare cwac-thumbnail library (com.commonsware.cwac.thumbnail),
 * which the app vendored but the first commit lacks and no registry serves: only what the app uses.
 */
package com.commonsware.cwac.thumbnail;

import com.commonsware.cwac.bus.AbstractBus;

/** The bus on which the image cache tells each thumbnail holder that its picture has arrived. */
public class ThumbnailBus extends AbstractBus<ThumbnailMessage, String> {

	@Override
	public ThumbnailMessage createMessage(String key) {
		return new ThumbnailMessage(key);
	}

	@Override
	protected String getKey(ThumbnailMessage message) {
		return message.getKey();
	}
}
