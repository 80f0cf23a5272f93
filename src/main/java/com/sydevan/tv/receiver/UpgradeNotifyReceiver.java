/*
 * Runs a software upgrade through SoftwareUpgradeHelper when the UPGRADE_NOTIFY_OTHER_APK
 * broadcast arrives and Toolkit.isEmpty reports that Product.getUpgradeServerPath() is not empty.
 * For any other action, or an empty server path, it only logs.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.upgrade.SoftwareUpgradeHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

/**
 * 本类用于其他应用的升级检查
 * @see {@link Product#getUpgradeServerPath()}
 */
public class UpgradeNotifyReceiver extends BroadcastReceiver {
	
	private static final String TAG = "UpgradeNotifyReceiver";
	public static final String UPGRADE_NOTIFY_ACTION = "android.intent.action.UPGRADE_NOTIFY_OTHER_APK";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.getLogger().d("UpgradeNotifyReceiver-->action:" + action);
		if (action.equals(UPGRADE_NOTIFY_ACTION)) {
            //如果具有升级服务器有效性
            if (!Toolkit.isEmpty(Product.getUpgradeServerPath())) {
                Logger.getLogger().d("do software upgrade!");
                // A new helper is created for each broadcast, and doUpgrade is called with false
                // and a null third argument directly from onReceive.
                new SoftwareUpgradeHelper().doUpgrade(context, false, null);
            }
		}
	}

}
