/*
 * Caches the widgets of one favorites-list row, in the Android view-holder pattern, so they are
 * looked up once per row view.
 */
package com.sydevan.tv.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 收藏列表
 */
public class CollectionViewHolder {
	/**
	 * 影片名字
	 */
	public TextView name;
	/**
	 * 收藏时间
	 */	
	public TextView collectTime;

	public LinearLayout collectListLayout;
	
	public LinearLayout mLinearLayout;
	
	public LinearLayout mLinearLayoutItem;
	
	public Button delBtn;
	
	public ImageView newIconView;
}
