/*
 * Stand-in for part of the CommonsWare cwac-thumbnail library (com.commonsware.cwac.thumbnail),
 * which the app vendored but the first commit lacks and no registry serves: only what the app uses.
 */
package com.commonsware.cwac.thumbnail;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.cache.SimpleWebImageCache;

import java.lang.ref.SoftReference;

/**
 * Wraps a ListAdapter and fills in pictures: in each row, every ImageView with one of the given
 * ids whose tag holds a URL gets that URL's image from the cache, as soon as it is there. The row
 * keeps the wrapped adapter's placeholder until then; a view whose tag has changed meanwhile is
 * left alone. close() stops the deliveries.
 */
public class ThumbnailAdapter extends BaseAdapter {

	private final Activity host;
	private final ListAdapter wrapped;
	private final SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> cache;
	private final int[] imageIds;
	private final String busKey = toString();

	private final AbstractBus.Receiver<ThumbnailMessage> onCache = new AbstractBus.Receiver<ThumbnailMessage>() {
		@Override
		public void onReceive(final ThumbnailMessage message) {
			host.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					show(message.getImageView(), message.getUrl());
				}
			});
		}
	};

	public ThumbnailAdapter(Activity host, ListAdapter wrapped,
			SimpleWebImageCache<ThumbnailBus, ThumbnailMessage> cache, int[] imageIds) {
		this.host = host;
		this.wrapped = wrapped;
		this.cache = cache;
		this.imageIds = imageIds;
		cache.getBus().register(busKey, onCache);
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	public void close() {
		cache.getBus().unregister(onCache);
	}

	/** Sets the cached picture when the view still asks for url; false when it is not cached. */
	private boolean show(ImageView image, String url) {
		Object tag = image.getTag();
		if (tag == null || !tag.toString().equals(url)) {
			return true;
		}
		SoftReference<Drawable> sr = cache.get(url);
		Drawable d = sr == null ? null : sr.get();
		if (d != null) {
			image.setImageDrawable(d);
		}
		return d != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = wrapped.getView(position, convertView, parent);
		for (int id : imageIds) {
			View v = row.findViewById(id);
			if (v instanceof ImageView && v.getTag() != null) {
				ImageView image = (ImageView) v;
				String url = image.getTag().toString();
				if (!show(image, url)) {
					ThumbnailMessage msg = cache.getBus().createMessage(busKey);
					msg.setImageView(image);
					msg.setUrl(url);
					cache.notify(url, msg);
				}
			}
		}
		return row;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}
}
