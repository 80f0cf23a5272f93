package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.BitmapUtil;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @包名		： com.sydevan.tv.widget.adapter
 * @描述		： 推荐小图adapter
 *
 */
public class MinorRecommendAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater mInflater = null;

	private List<MediaInfo> mRecommends;

	private ImgLoader mImgeLoader;
	
	/**
	 * Scaled bitmaps are keyed by list position. The latest bitmap stored for each position is
	 * kept.
	 */
	private Map<Integer, Bitmap> mBitmaps;
	
	private final Object mLock = new Object();
	
	private int[] mSize;
	
	public MinorRecommendAdapter(Context context, List<MediaInfo> recommends) {
		mContext = context;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(mContext);
		mImgeLoader = new ImgLoader(mContext);
		this.mRecommends = recommends;
		this.mBitmaps = new HashMap<Integer, Bitmap>();
		// The array must hold at least two values: index 0 is the width and index 1 is the height
		// used for scaling.
		mSize = mContext.getResources()
				.getIntArray(R.array.recommend_minor_size);
	}

	@Override
	public int getCount() {
		return this.mRecommends.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mRecommends.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity entity = null;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.recommend_small_item, null);
			entity.mRecommendImg = (ImageView) convertView.findViewById(R.id.recommend_small_img);
			entity.mMinorLoading = (ProgressBar) convertView.findViewById(R.id.img_loading);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}
		
		// 获取图片路径
		MediaInfo mediaInfo = (MediaInfo) getItem(position);
		String imgUrl = "";
		
		Image image = mediaInfo.getImage();
		if (image != null) {
			imgUrl = EPGData.imageBasePath + image.getSrc();
		}
		
		// 异步加载图片
		final ProgressBar minorLoading = entity.mMinorLoading;
		minorLoading.setVisibility(View.VISIBLE);
		// The position is captured now, because the view may be rebound to another item before the
		// callback runs.
		final int pos = position;
		mImgeLoader.loadImg(imgUrl, entity.mRecommendImg, new ImgLoader.ImgCallback() {
			
			@Override
			public void refresh(Object view, Bitmap bitmap) {
				if (bitmap != null) {
					ImageView minorImage = (ImageView) view;
					// Both target sizes pass through px2dip before scaling.
					Bitmap bitmap1 = BitmapUtil.scaleBitmap(bitmap,
							Toolkit.px2dip(mContext, mSize[0]),
							Toolkit.px2dip(mContext, mSize[1]));
					minorImage.setImageBitmap(bitmap1);
					// 添加bmp到集合中
					synchronized (mLock) {
						// Later loads for the same position replace the stored bitmap.
						mBitmaps.put(pos, bitmap1);
					}
					// The progress bar is hidden once loading ends. On failure the default image is
					// shown as well.
					minorLoading.setVisibility(View.GONE);
				}else {
					((ImageView)view).setImageResource(R.drawable.launcher_img_default);
					minorLoading.setVisibility(View.GONE);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * 设置推荐数据源
	 * @param mRecommends
	 */
	public void setRecommends(List<MediaInfo> mRecommends) {
		// Stored bitmaps are cleared, since they are keyed by the old list's positions.
		synchronized (mLock) {
			mBitmaps.clear();
		}
		this.mRecommends = mRecommends;
	}

	/**
	 * 获取加载的图片集合
	 * @return
	 */
	public Map<Integer, Bitmap> getBitmaps() {
		// This returns the live map, not a copy. Loads that finish later keep adding to it outside
		// the caller's control.
		synchronized (mLock) {
			return mBitmaps;
		}
	}

	public class Entity {
		// 图片加载进度
		public ProgressBar mMinorLoading;
		// 推荐视频图片
		public ImageView mRecommendImg;
	}
}
