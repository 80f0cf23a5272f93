/*
 * A LinearLayout that stores one tab-hide listener and one tab-show listener behind getters and
 * setters. It never invokes either listener itself, so the code that holds this layout must fetch
 * the listeners and call onHide or onShow with the relevant view.
 */
package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabItemLayout extends LinearLayout{
	private OnTabHideListener onTabHideListener;
	private OnTabShowListener onTabShowListener;

	public TabItemLayout(Context context) {
		super(context);
	}

	public TabItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnTabHideListener getOnTabHideListener() {
		return onTabHideListener;
	}

	public void setOnTabHideListener(OnTabHideListener onTabHideListener) {
		this.onTabHideListener = onTabHideListener;
	}

	public OnTabShowListener getOnTabShowListener() {
		return onTabShowListener;
	}

	public void setOnTabShowListener(OnTabShowListener onTabShowListener) {
		this.onTabShowListener = onTabShowListener;
	}

	public interface OnTabHideListener {
		void onHide(View preHideView);
	}

	public interface OnTabShowListener {
		void onShow(View backShowView);
	}

}
