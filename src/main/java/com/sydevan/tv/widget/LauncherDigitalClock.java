package com.sydevan.tv.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The launcher's clock: shows the time as HH:mm and follows the system's minute ticks and time
 * changes until destoryClock.
 */
public class LauncherDigitalClock extends TextView {

	private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	public LauncherDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(mTimeReceiver, filter);
		updateTime();
	}

	private void updateTime() {
		setText(mFormat.format(new Date()));
	}

	public void destoryClock(Context context) {
		context.unregisterReceiver(mTimeReceiver);
	}
}
