/*
 * Opens a 3D settings menu by starting an activity through an implicit intent with a fixed action
 * and a start3DType extra of 1, and exposes a key code constant for callers to compare against.
 */
package com.sydevan.tv.mediaPlayer.tcl.ms801;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.utils.Logger;

/**
 * TCL MS801 3D¹¦ÄÜ
 */
public class TCLInit {
	//3D
	public static final int KEYCODE_3D = 206;
	private static final String TAG = "TCLInit";
	
	/**
	 * Æô¶¯TCL 3D¹¦ÄÜ²¥·ÅÉèÖÃMenu
	 */
	public static void start3DActivity(Context ctx) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.tcl.show3dmenu");
			intent.putExtra("start3DType", 1);
			// The new-task flag lets ctx be a non-activity Context such as an application or
			// service; without it, startActivity from such a context throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}catch(ActivityNotFoundException e) {
			Logger.getLogger().e("\u672a\u627e\u52303D\u5e94\u7528\u8bbe\u7f6e", e);
		}
	}
}
