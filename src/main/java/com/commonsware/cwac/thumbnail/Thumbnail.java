/*
 * Ties one ImageView to a shared web image cache. The constructor registers a receiver on the
 * cache's bus under this object's key, then asks the cache for the URL held in the view's tag.
 * When a message arrives, the receiver switches to the UI thread and checks that the view still
 * carries the same URL. If so, it sets the cached drawable, or asks the cache again when none is
 * held. close() removes the receiver from the bus.
 */
package com.commonsware.cwac.thumbnail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.cache.SimpleWebImageCache;
import com.sydevan.tv.utils.Logger;

import java.lang.ref.SoftReference;

public class Thumbnail {

	private static final String TAG = "ThumbnailAdapter";

	private SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> cache = null;

	private Activity host = null;
	private ImageView image;

	public Thumbnail(Activity host,
			SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> cache,
			ImageView image) {
		this.host = host;
		this.image = image;
		this.cache = cache;
		// Registering before loadImg means a reply to that first request already has a receiver
		// waiting for it.
		cache.getBus().register(getBusKey(), onCache);
		loadImg();
	}

	public void close() {
		cache.getBus().unregister(onCache);
	}

	private void loadImg() {
		ImageView image = this.image;
		// A view with no tag has no URL, so nothing is requested.
		if (image != null && image.getTag() != null) {
			final ThumbnailMessage msg = cache.getBus().createMessage(
					getBusKey());
			msg.setImageView(image);
			msg.setUrl(image.getTag().toString());
			try {
				cache.notify(msg.getUrl(), msg);
			} catch (Throwable t) {
				Logger.getLogger().e("Exception trying to fetch image", t);
			}
		}
	}

	private String getBusKey() {
		// Uses the identity string from toString, so the key is tied to this instance.
		return toString();
	}

	private AbstractBus.Receiver<ThumbnailMessage> onCache = new AbstractBus.Receiver<ThumbnailMessage>() {
		@Override
		public void onReceive(final ThumbnailMessage message) {
			final ImageView image = message.getImageView();
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Drops replies for a view whose tag has since changed to another URL, such as
					// a recycled row.
					if (image.getTag() != null
							&& image.getTag().toString()
									.equals(message.getUrl())) {
						SoftReference<Drawable> sr = (SoftReference<Drawable>) cache.get(message.getUrl());

						// The soft reference may have been cleared by the garbage collector, in
						// which case the image is requested again.
						if (sr != null && sr.get() != null) {
							image.setImageDrawable(sr.get());
						} else {
							try {
								cache.notify(message.getUrl(), message);
							} catch (Throwable t) {
								Logger.getLogger().e(
										"Exception trying to fetch image", t);
							}
						}
					}
				}
			});
		}
	};
}
