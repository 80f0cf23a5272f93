/*
 * Binds SectionBean items to grid cells that show a normal or selected image plus an update-count
 * badge, and tracks which cell the user last touched. getView inflates or reuses a cell, picks its
 * image from the default-focus settings, and attaches a touch listener through bindEvent. On
 * touch-down the listener resets every visible cell to its normal image, highlights the touched
 * one, and records it in mPosition, mSection and mView with isFocusMove set. setImageNor later
 * reverts that recorded cell and clears the flag. The parent must be a GridView and the context an
 * Activity, since both are cast.
 */
package com.sydevan.tv.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.SectionBean;

import java.util.List;

/**
 * @ClassName: SectionBeanAdapter
 * @Description: 用户频道适配器
 */
public class SectionBeanAdapter extends ArrayAdapter<SectionBean> {
    /**
     * 
     * 上下文
     */
    private Activity mContext;
    private LayoutInflater mInflater = null;

    /**
     * 
     * 默认焦点位置
     */
    private int mDefaultPos = 0;

    /**
     * 引用
     */
    private SectionBean mSection;

    /**
     * 
     * 引用图片
     */
    private ImageView mView;

    /**
     * 引用位置
     */
    private int mPosition;
    /**
     * When true, getView draws the item at mDefaultPos with its selected image; it starts false,
     * so every item shows its normal image until setDefaultFocus(true) is called.
     */
    private boolean isDefaultFocus = false;

    /**
     * Set on touch-down and cleared by setImageNor, which does nothing while this is false.
     */
    private boolean isFocusMove = false;
    private List<SectionBean> mSectionBeans;

    public int getPosition() {
	return mPosition;
    }

    public void setFocusMove(boolean isFocusMove) {
	this.isFocusMove = isFocusMove;
    }

    public boolean isFocusMove() {
	return isFocusMove;
    }

    public SectionBeanAdapter(Context context, List<SectionBean> beans) {
	super(context, R.layout.section_item, beans);
	// The context is cast to Activity, so passing any other Context throws ClassCastException.
	mContext = (Activity) context;
	mInflater = LayoutInflater.from(context);
	this.mSectionBeans = beans;
    }

    /**
     * 
     * <br>
     * 功能简述:构造频道的适配器并将默认参数传入<br>
     * 
     * @see SectionBeanAdapter#SectionBeanAdapter(Context, List)
     */
    public SectionBeanAdapter(Context context, List<SectionBean> beans,
	    int defaultPos) {
	// Delegates to the two-argument constructor, then replaces the default focus position.
	this(context, beans);
	mDefaultPos = defaultPos;
	this.mSectionBeans = beans;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
	Entity entity;
	// A recycled cell carries its Entity in the tag, so findViewById runs once per inflated cell.
	if (convertView == null) {
	    entity = new Entity();
	    convertView = mInflater.inflate(R.layout.section_item, null);
	    entity.mSectionImg = (ImageView) convertView
		    .findViewById(R.id.section_img);
	    entity.mRefreshCountText = (TextView) convertView
		    .findViewById(R.id.section_update_count);
	    convertView.setTag(entity);
	} else {
	    entity = (Entity) convertView.getTag();
	}
	final SectionBean section = getItem(position);

	// Both branches set the image because a recycled cell may still show another item's selected
	// image; with default focus on and mDefaultPos 2, only the cell at position 2 gets
	// getSection_img_sel.
	if (isDefaultFocus && mDefaultPos == position) {
	    entity.mSectionImg.setImageResource(section.getSection_img_sel());
	} else {
	    entity.mSectionImg.setImageResource(section.getSection_img_nor());
	}

	int refreshCount = section.getRefresh_count();
	// A count of 3 shows the badge "3"; a zero or negative count hides it with GONE so it takes no
	// space.
	if (refreshCount > 0) {
	    entity.mRefreshCountText.setText(String.valueOf(refreshCount));
	    entity.mRefreshCountText.setVisibility(View.VISIBLE);
	} else {
	    entity.mRefreshCountText.setVisibility(View.GONE);
	}
	bindEvent(convertView, parent, section, position, entity);
	return convertView;
    }

    /**
     * 
     * <br>
     * 功能简述:绑定控件事件<br>
     * 
     * @param convertView
     * @param parent
     * @param section
     * @param position
     * @param entity
     */
    private void bindEvent(View convertView, final ViewGroup parent,
	    final SectionBean section, final int position, final Entity entity) {
	convertView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		// The parent given to getView is treated as a GridView; any other container makes this
		// cast throw.
		GridView gridView = (GridView) parent;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    int mBeanSize = mSectionBeans.size();
		    gridView.requestFocusFromTouch();
		    gridView.setSelection(position);
		    // Child i stands for item first + i, counted from the first visible position; only
		    // rows that are laid out as children are reset.
		    int first = gridView.getFirstVisiblePosition();
		    // The second bound stops early when fewer items remain than children; with first at 6,
		    // four children and eight items, only items 6 and 7 are reset.
		    for (int i = 0; i < gridView.getChildCount() && first + i < mBeanSize; i++) {
			View view = gridView.getChildAt(i);
			ImageView mImageView = (ImageView) view
				.findViewById(R.id.section_img);
			mImageView.setImageResource(mSectionBeans.get(first + i).getSection_img_nor());
		    }
		    // Recording the touched cell lets setImageNor restore its normal image later without
		    // searching the grid.
		    isFocusMove = true;
		    mPosition = position;
		    mSection = section;
		    mView = entity.mSectionImg;
		    entity.mSectionImg.setImageResource(section
			    .getSection_img_sel());
		}
		// Returning false leaves the event unconsumed, so click and focus handling on the cell
		// still run.
		return false;
	    }
	});
    }

    /**
     * Reverts only the cell recorded by the last touch-down, and only once per touch, because it
     * clears isFocusMove.
     */
    public void setImageNor() {
	if (isFocusMove && mSection != null && mView != null) {
	    mView.setImageResource(mSection.getSection_img_nor());
	    setFocusMove(false);
	}
    }

    /**
     * 
     * <br>
     * 功能简述:设置默认焦点图片位置<br>
     * 
     * @param _defaultPos
     */
    public void setDefaultPos(int _defaultPos) {
	// Takes effect on the next getView call; the adapter does not refresh the grid itself.
	this.mDefaultPos = _defaultPos;
    }

    /**
     * 
     * <br>
     * 功能简述:获取默认焦点图片位置<br>
     */
    public int getDefaultPos() {
	return mDefaultPos;
    }

    /**
     * 
     * <br>
     * 功能简述:是否设置默认焦点状态<br>
     * 
     * @param _isDefaultFocus
     */
    public void setDefaultFocus(boolean _isDefaultFocus) {
	this.isDefaultFocus = _isDefaultFocus;
    }

    /**
     * 
     * 频道控件
     */
    public class Entity {
	public ImageView mSectionImg;
	public TextView mRefreshCountText;
    }
}
