/*
 * The constructor registers a receiver for minute ticks, time changes and time zone changes, and
 * each broadcast rewrites the text as 24-hour HH:mm. The receiver stays registered with that
 * context until destoryClock is called.
 */
package com.sydevan.tv.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The home page clock: shows the time and follows the system's minute ticks until destoryClock.
 */
public class HomeDigitalClock2 extends TextView {

	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	public HomeDigitalClock2(Context context, AttributeSet attrs) {
		super(context, attrs);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Each clock built here needs a matching destoryClock with the same context; unregistering
		// a receiver that is not registered throws IllegalArgumentException.
		context.registerReceiver(mTimeReceiver, filter);
		// Sets the text at once, since the first tick may be up to a minute away.
		updateTime();
	}

	private void updateTime() {
		setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
	}

	public void destoryClock(Context context) {
		context.unregisterReceiver(mTimeReceiver);
	}
}
