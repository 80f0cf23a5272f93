package com.sydevan.tv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps the screens at their designed size: the layouts are made for the TV at font scale 1, so a
 * font size chosen in the system settings must not enlarge them. Call before inflating.
 */
public class ResourceHelper {

	public static void updateConfig(Context context) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		if (config.fontScale != 1.0f) {
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}
}
