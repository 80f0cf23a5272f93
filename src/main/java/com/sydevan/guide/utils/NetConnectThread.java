/*
 * Turns Wi-Fi on if it is off, waits for the adapter to settle, then posts a single result to the
 * supplied Handler: WIFI_CONNECTED with the SSID in msg.obj, or WIFI_DISCONNECT. run calls
 * checkWifi, which re-polls while the adapter is still enabling and then asks ConnectivityManager
 * whether the Wi-Fi network is connected.
 */
package com.sydevan.guide.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.utils.Toolkit;

public class NetConnectThread extends Thread {

	public final Context mContext;
	public final Handler mHandler;

	public NetConnectThread(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * The "what" codes of the posted Message; the receiving Handler tells the two outcomes apart
	 * by these.
	 */
	public static final int WIFI_DISCONNECT = 0x2711;
	public static final int WIFI_CONNECTED = 0x2712;

	@Override
	public void run() {
		checkWifi();
		super.run();
	}

	private void checkWifi() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		Toolkit.sleep(2000);
		int wifiState = wifiManager.getWifiState();
		// While still enabling, this calls itself again, so each retry waits 500 ms here plus the
		// 2000 ms at its top, about 2.5 s per round.
		if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
			// still turning on, check again shortly
			Toolkit.sleep(500);
			checkWifi();
		} else {
			Message msg;
			// An enabled adapter is not enough; ConnectivityManager must also report the Wi-Fi
			// network connected before an SSID is read.
			if (wifiState == WifiManager.WIFI_STATE_ENABLED
					&& isWifiConnected()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String ssid = wifiInfo.getSSID();
				msg = mHandler.obtainMessage(WIFI_CONNECTED);
				msg.obj = ssid;
			} else {
				msg = mHandler.obtainMessage(WIFI_DISCONNECT);
			}
			// Exactly one message is sent per run, from whichever recursion level first sees a
			// state other than enabling.
			mHandler.sendMessage(msg);
		}
	}

	private boolean isWifiConnected() {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conn
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo.isConnected();
	}
}
