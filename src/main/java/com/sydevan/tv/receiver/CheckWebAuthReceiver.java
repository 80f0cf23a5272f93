/*
 * Logs the incoming action and starts a new TestNetworkThread for each broadcast, passing null as
 * its second argument. onReceive returns without waiting for the thread.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.TestNetworkThread;

/** 网站检测 */
public class CheckWebAuthReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.getLogger().d("onReceive()-->action:" + intent.getAction());
        new TestNetworkThread(context, null).start();
    }

}
