/*
 * Handles the com.sydevan.tv.addPlayRecord broadcast. When the "what" extra is 2, it deletes the
 * local play breakpoint for the media id in "arg". Any other value, including the default -1, does
 * nothing.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.utils.Logger;

public class PlayRecordReceiver extends BroadcastReceiver {
	
	private static final String TAG = "PlayRecordReceiver";
	public static final String ACTION = "com.sydevan.tv.addPlayRecord";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.getLogger().d("global PlayRecordReceiver, action:" + intent.getAction());
		if(intent.getAction().equals(ACTION)){
			int what = intent.getIntExtra("what", -1);
			// A missing "arg" extra gives media id 0, which is still passed to delete when what is
			// 2.
			int mediaId = intent.getIntExtra("arg", 0);
			Logger.getLogger().d( "global PlayRecordReceiver, what: " + what + ",mediaId: " + mediaId);
			PlayBreakPointManageImpl playMgr = null;
			switch (what) {
			case 2:
				// A new PlayBreakPointManageImpl is built for each broadcast, and no manager is
				// kept between calls.
				playMgr = new PlayBreakPointManageImpl(context);
				playMgr.delete(mediaId);
				Logger.getLogger().d("删除本地播放记录-->mediaId:" + mediaId);
				break;
			default:
				break;
			}
		}
	}

}
