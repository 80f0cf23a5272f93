/*
 * A TV launcher panel that shows one large primary recommendation beside a three-column grid of
 * smaller ones, all taken from a single MediaInfo list. Callers pass the list through
 * setRecommends or the three-argument constructor, then call notifyDataChange to load the primary
 * image and fill the grid adapter. A shared key listener moves D-pad focus between the primary
 * image and the grid, and hands focus out of the panel through the left, right and down listener
 * callbacks. mMinorPostion and mLastPostion keep the grid position that focus returns to when it
 * comes back. Clicking either part opens the detail screen through enterMediaDetail.
 */
package com.sydevan.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.BitmapUtil;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.adapter.MinorRecommendAdapter;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendView extends LinearLayout {
	private static final String TAG = "RecommendView"; 
	/**
	 * The key handler uses this column count to find the rightmost grid column (position % 3 == 2)
	 * and the rows below the first (position >= 3).
	 */
	private static final int MINOR_RECOMMEND_COLUMNS = 3;

	/**
	 * The primary image always shows list entry 0, and the grid gets entries 1 onward.
	 */
	private static final int PRIMARY_RECOMMENT_INDEX = 0;
	
	private Context mContext;
	private List<MediaInfo> mRecommends;
	
	private ImageView mPrimaryRecommend;
	private ImageView mPrimaryFocus;
	private ProgressBar mPrimaryLoading;
	private GridView mMinorRecommend;
	private MinorRecommendAdapter mMinorRcommendAdapter;
	
	private Bitmap mPrimaryBitmap;
	
	private OnLeftOutListener mOnLeftOutListener;
	private OnRightOutListener mOnRightOutLitener;
	private OnDownOutListener  mOnDownOutListener;
	
	/**
	 * Grid position that a D-pad right press on the primary image restores. The selection listener
	 * updates it, and clearFocus resets it to 0.
	 */
	private int mMinorPostion = 0;
	/**
	 * A value of -1 makes setDefaultFocus pick the primary image. Otherwise it holds the grid
	 * position saved when focus left the grid downward.
	 */
	private int mLastPostion  = -1;

	public RecommendView(Context context) {
		super(context);
		mContext = context;
		initWidget();
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initWidget();
	}
	
	/**
	 * This stores the list but shows nothing until notifyDataChange is called.
	 */
	public RecommendView(Context context, AttributeSet attrs, List<MediaInfo> recommends) {
		super(context, attrs);
		mContext = context;
		mRecommends = recommends;
		initWidget();
	}
	public void setRecommends(List<MediaInfo> recommends) {
		mRecommends = recommends;
	}
	
	/**
	 * Does nothing when the list is null or empty, so views keep their previous content. A
	 * one-entry list fills the primary image and gives the grid an empty list.
	 */
	public void notifyDataChange() {
		if(!Toolkit.isEmpty(mRecommends)) {
			MediaInfo primaryMedia = mRecommends.get(0);
			String url = "";
			Image primaryImage = primaryMedia.getImage();
			if(primaryImage != null) {
				url = EPGData.imageBasePath + primaryImage.getSrc();
			}
			new ImgLoader(mContext).loadImg(url, mPrimaryRecommend, 
					new ImgLoader.ImgCallback() {
						
						@Override
						public void refresh(Object obj, Bitmap bitmap) {
							if(bitmap != null) {
								ImageView primaryImage = (ImageView) obj;
								// The first two entries of this resource array are converted with
								// px2dip and passed as the target size for scaling the loaded
								// bitmap.
								int[] size = mContext.getResources()
										.getIntArray(R.array.recommend_primary_size);
								Bitmap scale = BitmapUtil.scaleBitmap(bitmap, 
										Toolkit.px2dip(mContext, size[0]), Toolkit.px2dip(mContext, size[1]));
								primaryImage.setImageBitmap(scale);
								// The scaled bitmap is kept so that recycle can free it later.
								mPrimaryBitmap = scale;
								// The progress bar is hidden once loading ends, on failure as well.
								mPrimaryLoading.setVisibility(View.GONE);
							}
							else {
								((ImageView)obj).setImageResource(R.drawable.launcher_img_default);
								mPrimaryLoading.setVisibility(View.GONE);
							}
						}
					});
			
			// Everything after the primary entry goes to the minor grid
			List<MediaInfo> minorRecomms = new ArrayList<MediaInfo>();
			for(int i=1; i<mRecommends.size(); ++i) {
				minorRecomms.add(mRecommends.get(i));
			}
			// The adapter is created once on first data. Later calls swap its list and notify it,
			// which keeps the GridView's adapter instance.
			if(mMinorRcommendAdapter == null) {
				mMinorRcommendAdapter = new MinorRecommendAdapter(mContext, minorRecomms);
				mMinorRecommend.setAdapter(mMinorRcommendAdapter);
			}
			else {
				mMinorRcommendAdapter.setRecommends(minorRecomms);
				mMinorRcommendAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Restores focus to where it last left the panel: the primary image after a reset or a down
	 * press from it, or the saved grid cell after a down press from a lower grid row.
	 */
	public void setDefaultFocus() {
		if(mLastPostion == -1) {
			mPrimaryRecommend.requestFocus();
		}
		else {
			mMinorRecommend.requestFocus();
			mMinorRecommend.setSelection(mLastPostion);
		}
	}
	
	@Override
	public void clearFocus() {
		// Forgets both saved grid positions, so the next setDefaultFocus lands on the primary
		// image.
		mLastPostion  = -1;
		mMinorPostion =  0;
		super.clearFocus();
	}
	
	/**
	 * Frees the primary bitmap and every bitmap the adapter reports, but only when both exist.
	 * With no primary bitmap, the grid bitmaps are left alone.
	 */
	public void recycle() {
		if(mPrimaryBitmap != null && mMinorRcommendAdapter != null) {
			mPrimaryBitmap.recycle();
			final Map<Integer, Bitmap> bitmaps =  mMinorRcommendAdapter.getBitmaps();
			for(Bitmap bitmap:bitmaps.values()) {
				bitmap.recycle();
			}
		}
	}
	
	private void initWidget() {
		// The layout is attached to this view, so the returned view is the RecommendView itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.launcher_recommend_view, this, true);
		mPrimaryRecommend =  (ImageView) view.findViewById(R.id.primary_recommend);
		mPrimaryFocus     =  (ImageView) view.findViewById(R.id.primary_recommend_focus);
		mPrimaryLoading   = (ProgressBar)view.findViewById(R.id.img_loading);
		mMinorRecommend   = (GridView)   view.findViewById(R.id.minor_recommend);

		// Must run after the lookups above, because the listeners use those fields.
		bindWidgetListener();
	}

	private void bindWidgetListener() {
		// The primary image and the grid share one key listener, which tells them apart by view
		// id.
		mPrimaryRecommend.setOnKeyListener(mOnKeyListener);
		mPrimaryRecommend.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					mPrimaryFocus.setVisibility(View.VISIBLE);
				}
				else {
					mPrimaryFocus.setVisibility(View.GONE);
				}
			}
		});
		mPrimaryRecommend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Toolkit.isEmpty(mRecommends)) {
					return;
				}
				final MediaInfo mediaInfo = mRecommends.get(PRIMARY_RECOMMENT_INDEX);
				enterMediaDetail(mediaInfo);
			}
		});
		
		mMinorRecommend.setOnKeyListener(mOnKeyListener);
		mMinorRecommend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mMinorPostion = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mMinorRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions are adapter positions, so position 0 here is list entry 1.
				final MediaInfo mediaInfo = (MediaInfo) mMinorRcommendAdapter.getItem(position);
				enterMediaDetail(mediaInfo);
			}
		});
	}

	private void enterMediaDetail(MediaInfo mediaInfo) {
		if(mediaInfo != null) {
			// The ref must be a decimal integer, or parseInt throws NumberFormatException.
			final int mediaId = Integer.parseInt(mediaInfo.getRef());
			final Style style = mediaInfo.getStyle();
			int showMode = 0;
			int showType = 0;
			if(style != null) {
				// A missing style, or a null show mode or type, is sent as 0.
				showMode = style.getShowmode() == null ? 0 : style.getShowmode();
				showType = style.getShowtype() == null ? 0 : style.getShowtype();
			}
			MediaDetailUtil.showDetail(mContext, mediaId, showMode, showType);
		}

	}

	public void setOnLeftOutListener(OnLeftOutListener onLeftOutListener) {
		mOnLeftOutListener = onLeftOutListener;
	}
	
	public void setOnRightOutLitener(OnRightOutListener onRightOutLitener) {
		mOnRightOutLitener = onRightOutLitener;
	}
	
	public void setOnDownOutListener(OnDownOutListener onDownOutListener) {
		mOnDownOutListener = onDownOutListener;
	}
	
	public interface OnLeftOutListener {
		void onLeftOut(View v);
	}
	
	public interface OnRightOutListener {
		void onRightOut(View v);
	}
	
	public interface OnDownOutListener {
		boolean onDownOut(View v);
	}
	
	/**
	 * Only ACTION_DOWN events are handled. Returning false lets the view's default D-pad handling
	 * run.
	 */
	private OnKeyListener mOnKeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(v.getId() == R.id.primary_recommend && event.getAction() == KeyEvent.ACTION_DOWN) {
				// Right from the primary image always goes to the grid at the remembered position,
				// such as position 4 if that was selected last.
				if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					mMinorRecommend.requestFocus();
					mMinorRecommend.setSelection(mMinorPostion);
					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					Logger.getLogger().d("left out");
					if(mOnLeftOutListener != null) {
						mOnLeftOutListener.onLeftOut(RecommendView.this);
					}
					// The left press is consumed even when no listener is set, so focus never
					// leaves the panel on its own.
					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// Leaving downward from the primary image clears the saved grid position. The
					// listener's result decides whether the event is consumed, and with no
					// listener it falls through to false.
					mLastPostion = -1;
					Logger.getLogger().d("mLastPostion:"+mLastPostion);
					if(mOnDownOutListener != null) {
						return mOnDownOutListener.onDownOut(RecommendView.this);
					}	
				}
			}
			else if(v.getId() == R.id.minor_recommend && event.getAction() == KeyEvent.ACTION_DOWN) {
				// For example, position 5 gives 5 % 3 = 2, the last column, so right leaves the
				// panel. Position 4 gives 1, so the grid moves within itself.
				int position = mMinorRecommend.getSelectedItemPosition();
				// Right from the last grid column leaves the view
				if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
						position%MINOR_RECOMMEND_COLUMNS == MINOR_RECOMMEND_COLUMNS -1) {
					Logger.getLogger().d("right out");
					if(mOnRightOutLitener != null) {
						mOnRightOutLitener.onRightOut(RecommendView.this);	
					}
					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
						position >= MINOR_RECOMMEND_COLUMNS) {
					// Only down presses from the second row or lower (position 3 and above) save
					// the cell and leave the panel. Down from row one returns false, so the grid
					// handles it.
					mLastPostion = mMinorPostion;
					Logger.getLogger().d("mLastPostion:"+mLastPostion);
					if(mOnDownOutListener != null) {
						return mOnDownOutListener.onDownOut(RecommendView.this);
					}
				}
			}
			return false;
		}
	};

}
