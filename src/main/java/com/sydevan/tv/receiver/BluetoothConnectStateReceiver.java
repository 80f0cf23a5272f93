/*
 * Turns Bluetooth input-device connection changes into a message for the Handler given at
 * construction. Every broadcast posts what 10005, with arg1 set to 10011 when connected or 10012
 * otherwise.
 */
package com.sydevan.tv.receiver;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.utils.Logger;

public class BluetoothConnectStateReceiver extends BroadcastReceiver {

	private static final String TAG = "BluetoothConnectStateReceiver";
	/**
	 * bluetooth 输入设备连接状态监听Action
	 */
	public static final String ACTION_CONNECTION_STATE_CHANGED = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
	
	private Handler mHandler = null;

	/**
	 * The handler must be non-null, since onReceive posts to it on every broadcast without
	 * checking it.
	 */
	public BluetoothConnectStateReceiver(Handler handler) {
		super();
		this.mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A broadcast with no EXTRA_STATE reads as STATE_DISCONNECTED, so it is reported as 10012.
		int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
				BluetoothProfile.STATE_DISCONNECTED);
		Logger.getLogger().d("mCheckConnectBlueTooThReceiver-->newState:" + newState);
		// 连接成功：10011，连接失败：10012
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			newState = 10011;
		} else {
			// Intermediate states such as STATE_CONNECTING also end here, so the handler only ever
			// sees these two outcomes.
			newState = 10012;
		}
		Message msg = mHandler.obtainMessage(10005);
		msg.arg1 = newState;
		mHandler.sendMessage(msg);
	}

}
