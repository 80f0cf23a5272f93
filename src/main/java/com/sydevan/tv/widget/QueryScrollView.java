/*
 * ScrollView subclass that only makes awakenScrollBars public, which View declares protected, so
 * the condition widget can flash the scroll bars on grid focus.
 */
package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QueryScrollView extends ScrollView {

	public QueryScrollView(Context context) {
		super(context);
	}

	public QueryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QueryScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean awakenScrollBars() {
		return super.awakenScrollBars();
	}

}
