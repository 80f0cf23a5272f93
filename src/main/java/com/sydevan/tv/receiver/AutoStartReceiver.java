/*
 * Starts CoreService on any broadcast this receiver is registered for, but only when
 * Product.isSupportCoreService() returns true. The intent's action is never checked, so every
 * delivery takes the same path.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.service.CoreService;

/**
 * 本类用于开机自启动
 */
public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        if (Product.isSupportCoreService()) {
            Intent it = new Intent(context, CoreService.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(it);
        }
	}
}
