/*
 * Handles package broadcasts that name this app. When Toolkit.isHome() is true it exits.
 * Otherwise, on a replace, it relaunches the app if no version is stored under the "currVersion"
 * default preference or if the installed version compares higher than the stored one. openApp gets
 * the launch intent from PackageManager and starts it.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.sydevan.tv.Application;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

/**
 * 本类用于监听本应用包的安装/替换
 */
public class PackageInstalledReceiver extends BroadcastReceiver {
	private static final String TAG = "PackageInstalledReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Logger.getLogger().d("onReceive,intent:" + intent);
		String action = intent.getAction();
		String packageName = intent.getDataString();
		if (packageName != null && packageName.length() > 0) {
			//去掉前缀"package:"
			packageName = packageName.substring("package:".length());
		}
		if (packageName != null && packageName.equals(context.getPackageName())) {
			//如果是桌面应用的话，直接关闭应用
			if (Toolkit.isHome()) {
				//直接关闭应用
				Toolkit.exitApp(Application.getInstance());
			} else {
				// The stored version is only read here and never written, so whatever last saved
				// "currVersion" decides the outcome.
				String dbVersion = PreferenceManager.getDefaultSharedPreferences(context).getString("currVersion", null);
				String localVersion = Toolkit.getLocalVersion(context);
				//没有记录的版本号，或本地版本号大于记录的版本号时，重新打开应用
				boolean needLaunchApp = dbVersion != null ? (dbVersion != null && Toolkit.compareVersion(localVersion, dbVersion) > 0) : true;
				// Relaunch happens only on a replace of this app when the local version sorts
				// higher. Numeric parts are compared as numbers, so "1.10" sorts above "1.9".
				if (action.equals(Intent.ACTION_PACKAGE_REPLACED) && packageName.equals(context.getPackageName()) && needLaunchApp) {
					openApp(context, packageName);
				}
			}
		}
	}
	
	/**
	 * Looks up this package's launcher intent and starts it with the receiver's context.
	 */
	private void openApp(Context context, String packageName) {
		PackageManager pManager = context.getPackageManager();
		Intent appIntent = pManager.getLaunchIntentForPackage(packageName);
		context.startActivity(appIntent);
	}

}
