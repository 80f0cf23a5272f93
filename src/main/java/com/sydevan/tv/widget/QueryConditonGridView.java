package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.sydevan.tv.widget.QueryConditonWidget.LayoutChildrenListener;

/**
 * The grid of one filter condition; it reports the first layout that has children, so the first
 * item can be marked once it exists.
 */
public class QueryConditonGridView extends GridView {

	private LayoutChildrenListener mLayoutChildrenListener;
	private boolean mReported;

	public QueryConditonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutChildrenListener(LayoutChildrenListener layoutChildrenListener) {
		mLayoutChildrenListener = layoutChildrenListener;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (mLayoutChildrenListener != null && !mReported && getChildCount() != 0) {
			mReported = true;
			mLayoutChildrenListener.after();
		}
	}
}
