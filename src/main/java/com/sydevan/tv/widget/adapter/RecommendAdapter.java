/*
 * Supplies poster views for a Gallery of recommended MediaInfo items, plus a row of matching dots
 * in the activity's R.id.dots layout. With five or more items, getCount reports Integer.MAX_VALUE
 * and every position wraps modulo the item count, so scrolling appears endless. Each item's view
 * is inflated once, cached in mChildren under its real index and filled through ImgLoader, whose
 * callback composites the poster with a cover overlay in createCoverImages. selDot moves the
 * highlighted dot, and clear recycles the cached bitmaps.
 */
package com.sydevan.tv.widget.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.widget.BorderImageView;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Integer-keyed HashMap mChildren draws Lint's SparseArray hint, which is suppressed here.
 */
@SuppressLint("UseSparseArrays")
public class RecommendAdapter extends BaseAdapter {

	private List<MediaInfo> mMediaInfo;
	private ImgLoader mImgeLoader;
	private LayoutInflater mInflater = null;
	private Context mContext;
	private final Object mLock = new Object();
	/**
	 * Keys run from 0 to mSize - 1, so wrapped positions such as p and p + mSize receive the same
	 * view object.
	 */
	private Map<Integer, BorderImageView> mChildren;
	/**
	 * Taken once in the constructor; getCount and the dots do not see later changes to the list.
	 */
	private int mSize;
	private LinearLayout dotsLayout;
	private ImageView lastDot = null;

	public RecommendAdapter(Context context, List<MediaInfo> recommends) {
		mContext = context;
		mMediaInfo = recommends;
		mImgeLoader = new ImgLoader(context);
		mInflater = LayoutInflater.from(context);
		mSize = mMediaInfo.size();
		mChildren = new HashMap<Integer, BorderImageView>();
		// The context must be an Activity whose content already contains R.id.dots, or addDots
		// fails on a null layout.
		dotsLayout = (LinearLayout) ((Activity) context).findViewById(R.id.dots);
		addDots();
	}

	private void addDots() {
		for (int i = 0; i < mSize; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.dot_nor);
			dotsLayout.addView(imageView);
		}
	}

	/**
	 * pos is a real index. For a pos with no dot, the old dot is still reset but lastDot keeps
	 * pointing at it.
	 */
	public void selDot(int pos) {
		if (lastDot != null) {
			lastDot.setImageResource(R.drawable.dot_nor);
		}
		ImageView imageView = (ImageView) dotsLayout.getChildAt(pos);
		if (imageView != null) {
			imageView.setImageResource(R.drawable.dot_sel);
			lastDot = imageView;
		}
	}

	@Override
	public int getCount() {
		// With 3 items the count is 3 and nothing wraps; with 5 items it is Integer.MAX_VALUE, and
		// position 12 maps to item 12 % 5 = 2.
		return mSize < 5 ? mSize : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mSize == 0 ? null : mMediaInfo.get(position % mSize);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean createCoverImages(ImageView imageView, Bitmap originalImage) {

		float density = getDensity();
		int[] params = mContext.getResources().getIntArray(R.array.gallery_img_layout_params);
		// The target size is the dp pair from gallery_img_layout_params times the density: for
		// example, 200 by 300 at density 1.5 gives 300 by 450 pixels.
		int w = Math.round(params[0] * density);
		int h = Math.round(params[1] * density);
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// createa matrix for the manipulation
		Matrix m = new Matrix();
		// resize the bit map
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		m.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap

		Bitmap zoomBmp = Bitmap.createBitmap(originalImage, 0, 0, width, height, m, true);// 缩放到w * h

		Bitmap coverBmp = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.recommend_cover)).getBitmap();
		Matrix m2 = new Matrix();
		// resize the bit map
		float scaleWidth2 = ((float) w / coverBmp.getWidth());
		float scaleHeight2 = ((float) h / coverBmp.getHeight());
		m2.postScale(scaleWidth2, scaleHeight2);
		// 缩放到w * h
		Bitmap zoomCoverBmp = Bitmap.createBitmap(coverBmp, 0, 0, coverBmp.getWidth(), coverBmp.getHeight(), m2, true);

		// 叠加两张图片
		width = zoomBmp.getWidth();
		height = zoomBmp.getHeight();

		// The poster is drawn first and the cover on top of it, both at w by h, into a new
		// ARGB_8888 bitmap that becomes the view's image.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// Paint.FILTER_BITMAP_FLAG:对位图进行滤波处理
		// Paint.ANTI_ALIAS_FLAG：消除锯齿
		// 0是无任何效果
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.setDrawFilter(pfd);
		canvas.drawBitmap(zoomBmp, 0, 0, paint);
		canvas.drawBitmap(zoomCoverBmp, 0, 0, paint);
		imageView.setImageBitmap(bitmapWithReflection);
		// createBitmap can return its source when no scaling is needed; recycling it then would
		// free the resource's or the caller's bitmap.
		if (zoomCoverBmp != coverBmp) {
			zoomCoverBmp.recycle();
		}
		if (zoomBmp != originalImage) {
			zoomBmp.recycle();
		}

		return true;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// getCount is 0 for an empty list, so the Gallery asks for no views then.
		int position = pos % mSize;
		BorderImageView imageView = getChildAt(position);
		MediaInfo mediaInfo = mMediaInfo.get(position);
		mediaInfo.getName();
		// Only the first request for an index inflates a view and starts a load; later requests
		// return the cached view and ignore convertView.
		if (imageView == null) {
			imageView = (BorderImageView) mInflater.inflate(R.layout.recommend_item, null);

			String url = "";
			Image image = mediaInfo.getImage();
			if (image != null) {
				url = EPGData.imageBasePath + image.getSrc();
			}
			mImgeLoader.loadImg(url, imageView, new ImgLoader.ImgCallback() {
				@Override
				public void refresh(Object view, Bitmap bitmap) {
					// A null bitmap falls back to the default poster, which clear leaves
					// unrecycled.
					if (bitmap != null) {
						createCoverImages((BorderImageView) view, bitmap);
					} else {
						((BorderImageView) view).setImageResource(R.drawable.index_big_default);
					}
				}
			});
			float density = getDensity();
			int[] params = mContext.getResources().getIntArray(R.array.gallery_img_layout_params);
			imageView.setLayoutParams(new Gallery.LayoutParams(Math.round(params[0] * density),
					Math.round(params[1] * density)));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			synchronized (mLock) {
				if (!mChildren.containsKey(position)) {
					mChildren.put(position, imageView);
				}
			}
		}

		return imageView;
	}

	public BorderImageView getChildAt(int position) {
		synchronized (mLock) {
			BorderImageView imageView = mChildren.get(position);
			return imageView;
		}
	}

	/**
	 * Reverse lookup by identity over the cache; returns the real index, or -1 when the view is
	 * not cached.
	 */
	public int getChildPosition(View imageView) {
		synchronized (mLock) {
			for (int key : mChildren.keySet()) {
				ImageView child = mChildren.get(key);
				if (child == imageView) {
					return key;
				}
			}
		}
		return -1;
	}

	/**
	 * Recycles the bitmap of every cached view that holds its own BitmapDrawable. The map is
	 * not emptied, so these views must not be drawn afterwards.
	 */
	public void clear() {
		if (mChildren != null) {
			for (int pos : mChildren.keySet()) {
				BorderImageView imageView = mChildren.get(pos);
				Drawable d = imageView.getDrawable();
				if (d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					Drawable def = mContext.getResources().getDrawable(R.drawable.index_big_default);
					// The default poster's bitmap is compared by identity and kept; every other
					// bitmap is recycled.
					if (bmp != null && (!(def instanceof BitmapDrawable) || ((BitmapDrawable) def).getBitmap() != bmp)) {
						bmp.recycle();
					}
				}
			}
		}
	}

	private float getDensity() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		double density = dm.density;
		return (float) density;
	}
}
