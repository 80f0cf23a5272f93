package com.sydevan.tv.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.sydevan.tv.utils.Logger;

/**
 * Starts the polling of the play relay once GetFile has taken a source: the handler it is given
 * reads BuffGateway.State() and schedules its own next poll, so one first message is enough.
 */
public class BuffGatewayThread extends Thread {

	private Context mContext;

	private Handler mHandler;

	public BuffGatewayThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void run() {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		Logger.getLogger().d("start polling BuffGateway");
		mHandler.sendEmptyMessage(0);
	}
}
