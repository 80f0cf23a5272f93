package com.sydevan.tv.mediaPlayer.tcl.ms801;

import android.content.Context;
import android.content.Intent;

/**
 *TCL ³ý·¿·ÐMS801ÊÓÆµ×ÜÏß¹ã²¥
 *ÊÓÆµ²¥·Å: com.android.tcl.videostart
 *ÊÓÆµ·µ»Ø: com.android.tcl.videoexit
 */
public class TCLBroadcast {
	/**
	 * 	ÊÓÆµ²¥·Å¹ã²¥
	 * @param context
	 */
	public static void sendVideoStartBroadcast(Context context){
		// Sends an implicit broadcast with no extras and no target package. Every receiver
		// registered for this action gets it, and it is fine if there are none.
		Intent intent = new Intent("com.android.tcl.videostart");
		context.sendBroadcast(intent);
	}
	
	/**
	 * ÊÓÆµ·µ»Ø¹ã²¥
	 * @param context
	 */
	public static void sendVideoExitBroadcast(Context context){
		Intent intent = new Intent("com.android.tcl.videoexit");
		context.sendBroadcast(intent);
	}
}
