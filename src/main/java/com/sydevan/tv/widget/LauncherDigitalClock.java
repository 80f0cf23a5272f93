package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launcher's clock: the same HH:mm clock as the home page's, following the system's minute ticks
 * and time changes until destoryClock.
 */
public class LauncherDigitalClock extends HomeDigitalClock2 {

	public LauncherDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
