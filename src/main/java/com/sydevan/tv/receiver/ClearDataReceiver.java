/*
 * Closes the app through Toolkit.exitApp when a package broadcast names this app's own package.
 * The action is only logged and never checked, so any registered action that names this package
 * exits the app.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

/**
 * <pre>
 * 本类用于监听包是否被清除数据信息
 * </pre>
 */
public class ClearDataReceiver extends BroadcastReceiver {
	private static final String TAG = "ClearDataReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		String action = intent.getAction();
		String packageName = intent.getDataString();
		if (packageName != null && packageName.length() > 0) {
			// Strips the scheme prefix from the data string, so "package:a.b" becomes "a.b". A
			// null or empty data string is left as is and never matches, so the app does not exit.
			packageName = packageName.substring("package:".length());
		}
		Logger.getLogger().d(TAG + "-->onReceive, action:" + action + ", packageName:" + packageName);
		if (packageName != null && packageName.equals(context.getPackageName())) {
			// 直接关闭应用
			Toolkit.exitApp(context);
		}
	}

}
