/*
 * Stand-in for the CommonsWare cwac-cache library (com.commonsware.cwac.cache), which the app
 * vendored but the first commit lacks and no registry serves: only what the app and its thumbnail
 * adapter use.
 */
package com.commonsware.cwac.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.commonsware.cwac.bus.AbstractBus;
import com.commonsware.cwac.task.AsyncTaskEx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Images by URL: a memory cache of at most maxSize soft references (least recently used dropped
 * first), an optional directory of downloaded files, and downloads over HTTP on AsyncTaskEx's
 * workers. notify(url, message) sends the message on the bus once the image is in memory, on the
 * main thread; a failed download sends nothing.
 */
public class SimpleWebImageCache<B extends AbstractBus<M, ?>, M> {

	private static final String TAG = "SimpleWebImageCache";

	/** Decides which files left in the cache directory are deleted when the cache is made. */
	public interface DiskCachePolicy {
		boolean eject(File cachedFile);
	}

	private final File cacheRoot;
	private final B bus;
	private final Map<String, SoftReference<Drawable>> memory;

	public SimpleWebImageCache(File cacheRoot, DiskCachePolicy policy, final int maxSize, B bus) {
		this.cacheRoot = cacheRoot;
		this.bus = bus;
		this.memory = new LinkedHashMap<String, SoftReference<Drawable>>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Drawable>> eldest) {
				return size() > maxSize;
			}
		};
		File[] files = cacheRoot == null || policy == null ? null : cacheRoot.listFiles();
		if (files != null) {
			for (File f : files) {
				if (policy.eject(f)) {
					f.delete();
				}
			}
		}
	}

	public B getBus() {
		return bus;
	}

	public synchronized SoftReference<Drawable> get(String url) {
		return memory.get(url);
	}

	public void notify(String url, M message) {
		SoftReference<Drawable> sr = get(url);
		if (sr != null && sr.get() != null) {
			bus.send(message);
			return;
		}
		new FetchTask(url, message).execute();
	}

	private File cacheFile(String url) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return new File(cacheRoot, sb.toString());
	}

	private class FetchTask extends AsyncTaskEx<Void, Void, Drawable> {
		private final String url;
		private final M message;

		FetchTask(String url, M message) {
			this.url = url;
			this.message = message;
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			// An earlier task may have brought the same image in meanwhile.
			SoftReference<Drawable> sr = get(url);
			Drawable known = sr == null ? null : sr.get();
			if (known != null) {
				return known;
			}
			try {
				File file = cacheRoot == null ? null : cacheFile(url);
				if (file != null && file.exists()) {
					return new BitmapDrawable(BitmapFactory.decodeFile(file.getPath()));
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
					return null;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				in.close();
				byte[] data = bytes.toByteArray();
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return null;
				}
				if (file != null) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
				}
				return new BitmapDrawable(bitmap);
			} catch (Exception e) {
				Log.w(TAG, "image fetch failed: " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			if (drawable != null) {
				synchronized (SimpleWebImageCache.this) {
					memory.put(url, new SoftReference<Drawable>(drawable));
				}
				bus.send(message);
			}
		}
	}
}
