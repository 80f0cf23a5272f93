/*
 * Shows and hides a full-screen loading indicator with a message line. The last shown layout is
 * kept in a static field, and hide acts on that field.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevan.tv.R;

public class LoadingProgressBar {

	/**
	 * Only the most recent show is remembered, so hide must follow a show and affects only that
	 * layout.
	 */
	private static LinearLayout mLinearLayout;
	
	public static LinearLayout show(Context context,ViewGroup viewGroup,String loadLog,int paddingLeft) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The layout is inflated on its own, then attached to viewGroup, and the lookups below search
		// inside it.
		View localView = mInflater.inflate(R.layout.fullscreen_loading,viewGroup,false);
		if (viewGroup != null) {
			viewGroup.addView(localView);
		}
        mLinearLayout = (LinearLayout) localView.findViewById(R.id.fullscreen_loading);
        ProgressBar localProgressBar = (ProgressBar)localView.findViewById(R.id.progress_loading);
        mLinearLayout.setPadding(paddingLeft, 0, 0, 0);
        TextView mtv = (TextView)localView.findViewById(R.id.current_action);
        mtv.setText(loadLog);
        mLinearLayout.setVisibility(View.VISIBLE);
		return mLinearLayout;
	}
	
	/**
	 * With a parent given, the layout is detached from it. Without one, the layout stays attached
	 * but loses all its children.
	 */
	public static void hide(ViewGroup local) {
		
		mLinearLayout.setVisibility(View.GONE);
		if (local != null) {
        	local.removeView(mLinearLayout);
        }else{
        	mLinearLayout.removeAllViews();
        }
	}
}
