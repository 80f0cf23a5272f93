/*
 * A ScrollView whose constructors and awakenScrollBars override only pass through to ScrollView,
 * so it behaves like ScrollView while giving layouts a distinct type to reference.
 */
package com.sydevan.tv.lookback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ChannelScrollView extends ScrollView {

	public ChannelScrollView(Context context) {
		super(context);
	}

	public ChannelScrollView(Context context, AttributeSet attrs) {
		// The two-argument form keeps the platform's default scroll view style.
		super(context, attrs);
	}

	public ChannelScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean awakenScrollBars() {
		return super.awakenScrollBars();
	}

}
