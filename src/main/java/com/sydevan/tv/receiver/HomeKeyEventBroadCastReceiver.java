package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.activity.LauncherActivity;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MyActivityManager;

/**
 * Home key on the launcher: the system closes its dialogs with reason "homekey", and every
 * screen opened above the launcher is closed, as on screen off.
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	private static final String SYSTEM_REASON = "reason";
	private static final String SYSTEM_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra(SYSTEM_REASON);
		Logger.getLogger().d("HomeKeyEventBroadCastReceiver-->action:" + intent.getAction() + ", reason:" + reason);
		if (SYSTEM_HOME_KEY.equals(reason)) {
			MyActivityManager.getInstance().popAllActivityExceptOne(LauncherActivity.class);
		}
	}
}
