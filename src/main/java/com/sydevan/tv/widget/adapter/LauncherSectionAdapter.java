/*
 * Shows channel sections as image tiles in a GridView and tracks the tile last touched. While
 * enabled, getView picks the selected image for the default position when default focus is on and
 * the normal image otherwise, shows a positive refresh count and attaches a touch listener.
 * mEnable starts false, so setEnable(true) must come before the grid draws for tiles to become
 * touchable. A touch-down records the tile in mPosition, mSection and mView and sets isFocusMove,
 * and setImageNor later reverts that tile to its normal image and clears the flag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.SectionBean;

import java.util.List;

/**
 * 频道导航适配器
 *
 */
public class LauncherSectionAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private List<SectionBean> mSectionBeans;

	/**
	 * Position drawn with the selected image while isDefaultFocus is true; it is 0 unless the
	 * three-argument constructor or setDefaultPos changes it.
	 */
	private int mDefaultPos = 0;

	/**
	 * 是否为默认焦点
	 */
	private boolean isDefaultFocus = false;
	
	/**
	 * 是否为FocusMove
	 */
	private boolean isFocusMove = false;
	
	/**
	 * 上一次选中的item
	 */
	private int mPosition;

	/**
	 * 判断是否可用
	 */
	private boolean mEnable;
	
	/***
	 * 记住上一个 imageview
	 */
	private ImageView mView;
	
	/**
	 * 记住上一个section bean
	 */
	private SectionBean mSection;
	
	public LauncherSectionAdapter(Context context, List<SectionBean> sectionBeans) {
        mInflater = LayoutInflater.from(context);
        mSectionBeans = sectionBeans;
 	}

	public LauncherSectionAdapter(Context context, List<SectionBean> sectionBeans, int defaultPos) {
		this(context, sectionBeans);
		mDefaultPos = defaultPos;
	}


	@Override
	public int getCount() {
		// The list must be non-null here; setSectionBeans only swaps the reference, so callers
		// must refresh the grid themselves.
		return this.mSectionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mSectionBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		Entity entity = null;
		
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.launcher_section_item, null);
			entity.mSectionImg = (ImageView) convertView.findViewById(R.id.launcher_section_img);
			entity.mRefreshCountText = (TextView) convertView.findViewById(R.id.launcher_section_update_count);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}
		
		final SectionBean section = (SectionBean) getItem(position);
		
		// When the adapter is disabled, every item shows its disabled image and hides the count,
		// and any touch listener a recycled view carried is removed.
		if (mEnable) {
			//设置频道底图
			if (isDefaultFocus && mDefaultPos == position) { //默认图片采用焦点效果
				// Example: with setDefaultFocus(true) and default position 2, only the tile at
				// position 2 gets its selected image here.
				entity.mSectionImg.setImageResource(section.getSection_img_sel());
			}else {
				entity.mSectionImg.setImageResource(section.getSection_img_nor());
			}
			
			//设置推荐数量
			int refreshCount = section.getRefresh_count();
			// A count of 0 or less hides the label, and GONE also frees its space.
			if (refreshCount > 0) {
				entity.mRefreshCountText.setText(String.valueOf(refreshCount));
				entity.mRefreshCountText.setVisibility(View.VISIBLE);
			}else {
				entity.mRefreshCountText.setVisibility(View.GONE);
			}
			
			// Re-bound on every getView so the listener captures the current position and bean,
			// not those of a recycled row's old item.
			bindEvent(convertView, parent, section, position, entity);
			
		}else {
			entity.mSectionImg.setImageResource(section.getSection_img_disable());
			entity.mRefreshCountText.setVisibility(View.GONE);
			convertView.setOnTouchListener(null);
		}
		
		return convertView;
	}

	/**
	 * bind SectionImg 频道底图 Touch Event
	 * @param convertView
	 * @param parent
	 * @param section
	 * @param position
	 * @param entity 
	 */
	private void bindEvent(View convertView, final ViewGroup parent,
			final SectionBean section, final int position, final Entity entity) {
		//设置事件
        convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The parent must be a GridView, or this cast throws on the first touch.
				GridView gridView = (GridView) parent;
				if (event.getAction() ==MotionEvent.ACTION_DOWN) {
					// Child index i is the view for item firstVisible + i; only laid-out children are reset.
					final int mBeanSize = mSectionBeans.size();
					final int mFirst = gridView.getFirstVisiblePosition();
					final int mChildCount = gridView.getChildCount();
					gridView.requestFocusFromTouch();
					gridView.setSelection(position);
					// Example: with first visible 4, 6 children and 8 beans, i runs 0 to 3 and
					// resets items 4 to 7; the bean bound stops indexing past the list.
					for (int i = 0; i < mChildCount && mFirst + i < mBeanSize; i++) {
						ImageView mImageView = (ImageView) gridView.getChildAt(i).findViewById(R.id.launcher_section_img);
						mImageView.setImageResource(mSectionBeans.get(mFirst + i).getSection_img_nor());
					}
					
					
					//开启屏幕点击焦点追随
					isFocusMove = true;
					//设置选中的position
					mPosition = position;
					mSection = section;
					mView = entity.mSectionImg;
					// Set after the loop, which also reset this tile, so the touched tile ends
					// highlighted.
					entity.mSectionImg.setImageResource(section.getSection_img_sel());
				}
				// Returning false leaves the event unconsumed, so the row's own click and focus
				// handling still run.
				return false;
			}
		});
        

	}

	public class Entity {
        //频道 imageview
       public ImageView mSectionImg;
       //推荐数量 textview
       public TextView  mRefreshCountText;
    }
	
	/**
	 * 取消被选择状态背景
	 */
	public void setImageNor() {
		if (isFocusMove) {
			// There is nothing to revert until a touch has recorded a tile.
			if (mSection == null || mView == null) {
				return ;
			}
			mView.setImageResource(mSection.getSection_img_nor());
			//设置相应状态背景
			setFocusMove(false);
		}
	}
	
	public void setSectionBeans(List<SectionBean> sectionBeans) {
		this.mSectionBeans = sectionBeans;
	}

	public void setDefaultPos(int _defaultPos) {
		this.mDefaultPos = _defaultPos;
	}

	public int getDefaultPos() {
		return mDefaultPos;
	}
	
	/**
	 * 设置默认焦点且为背景高亮
	 * 推荐列表默认效果
	 * @param _isDefaultFocus
	 */
	public void setDefaultFocus(boolean _isDefaultFocus) {
		this.isDefaultFocus = _isDefaultFocus;
	}
	
	public int getPosition() {
		return mPosition;
	}
	
	public void setFocusMove(boolean isFocusMove) {
		this.isFocusMove = isFocusMove;
	}
	
	public boolean isFocusMove() {
		return isFocusMove;
	}

	public void setEnable(boolean _enable) {
		// Takes effect on the next getView; tiles already drawn keep their current listeners.
		mEnable = _enable;
	}
}
