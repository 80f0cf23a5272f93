/*
 * Turns system Wi-Fi and connectivity broadcasts into Handler messages for whoever registered it.
 * It sends 10002 for connected, with a signal level in arg1. It sends 10001 for not connected,
 * with a Wi-Fi state value in arg1, and 10003 for an RSSI change, with the new level. Levels come
 * from WifiManager.calculateSignalLevel with four buckets, 0 to 3, using either the broadcast's
 * RSSI or the current connection's RSSI. Scan results are only logged. The context and handler
 * both come from the constructor, so both must be set before the receiver is registered.
 */
package com.sydevan.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.util.List;

/*
 * 监听来自系统wifi连接的全局报文
 * */
public class WifiStateChangeReceiver extends BroadcastReceiver{

	private static final String TAG = "WifiStateChangeReceiver";
	/**
	 * Used for every WifiManager lookup in place of the context passed to onReceive.
	 */
	private Context mContext = null;
	/*
	 * 接收消息的HANDLER
	 * 10001：未连接，10002：已连接，10003：信号强度变化
	 * */
	private Handler mHandler = null;
	
	/**
	 * 构造函数
	 * @param context Context字类
	 * @param handler
	 */
	public WifiStateChangeReceiver(Context context, Handler handler) {
		super();
		this.mContext = context;
		this.mHandler = handler;
	}
	
	/**
	 * Reads the RSSI of the current connection from WifiManager and maps it to a level. Every
	 * connected message uses this, so its arg1 reflects the live connection rather than the
	 * broadcast.
	 */
	private int getRssiLevel() {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		
		int rssi = wifiInfo.getRssi();
        return getRssiLevel(rssi);
	}
	
	/**
	 * 根据RSSI值，计算强弱级别
	 * @param rssi
	 * @return
	 */
	private int getRssiLevel(int rssi) {
		// Maps dBm onto four buckets, from 0 for weakest to 3 for strongest. For example, the -100
		// default used when EXTRA_NEW_RSSI is missing falls into level 0.
		int level = WifiManager.calculateSignalLevel(rssi, 4);
		Logger.getLogger().d("wifiInfo.getRssi()-->rssi:" + rssi  + ", level:" + level);
        return level;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);

		String action = intent.getAction();
		Logger.getLogger().d("onReceive:" + action);
		Message msg = null;
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					-1);
			int prev_state = intent.getIntExtra(
					WifiManager.EXTRA_PREVIOUS_WIFI_STATE,
					-1);
			Logger.getLogger().d("wifiState:" + wifiState
					+ ", prev_state:" + prev_state);
			// 获得Wifi状态
			if (wifiState == WifiManager.WIFI_STATE_ENABLED && Toolkit.isNetworkAvailable(mContext)) {
				// 向Handler发送通知
				msg = mHandler.obtainMessage(10002);
				// Wi-Fi being enabled is not enough. Without an available network, the else branch
				// posts 10001 with arg1 set to WIFI_STATE_ENABLED.
				msg.arg1 = getRssiLevel();
				mHandler.sendMessage(msg);
			} else {
				msg = mHandler.obtainMessage(10001);
				// arg1 carries the raw state from the broadcast, or -1 when EXTRA_WIFI_STATE is
				// absent.
				msg.arg1 = wifiState;
				mHandler.sendMessage(msg);
			}

		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// 与接入点建立了连接，获取本次连接时的信息信息。
			Parcelable wifiParcelable = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			intent.getStringExtra(WifiManager.EXTRA_BSSID);
			
			Parcelable wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);

			// Only the NetworkInfo extra drives this branch. The WifiInfo extra is only cast and
			// logged, and nothing is posted when NetworkInfo is missing.
			if (wifiParcelable != null) {
				NetworkInfo networkInfo = (NetworkInfo) wifiParcelable;
				WifiInfo winfo = (WifiInfo) wifiInfo;
				NetworkInfo.State state = networkInfo.getState();
				boolean isConnected = state == NetworkInfo.State.CONNECTED;
				Log.d(TAG, "isConnected:" + isConnected + ",networkInfo:" + networkInfo + ", wifiInfo:" + winfo + ", #WIFI_SERVICE#-->wifiInfo:" + wifiManager.getConnectionInfo());
				
				if (isConnected) {
					msg = mHandler.obtainMessage(10002);
					msg.arg1 = getRssiLevel();
					mHandler.sendMessage(msg);
				} else {
					msg = mHandler
							.obtainMessage(10001);
					// Any non-connected state other than UNKNOWN, such as CONNECTING or
					// DISCONNECTED, is reported as WIFI_STATE_DISABLED.
					msg.arg1 = (state == NetworkInfo.State.UNKNOWN ? WifiManager.WIFI_STATE_UNKNOWN
							: WifiManager.WIFI_STATE_DISABLED);
					mHandler.sendMessage(msg);
				}
			}

		}
		else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
			//接收到wifi信号更新通知action为：RSSI_CHANGED_ACTION

			// 接收到 RSSI值更新
			int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -100);

			int level = getRssiLevel(rssi);
			msg = mHandler.obtainMessage(10003);
			msg.arg1 = level;
			mHandler.sendMessage(msg);
		}
		else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			
			// Each result is only logged, and no message is sent to the handler.
			List<ScanResult> mscanResultList = wifiManager.getScanResults();
			if (!Toolkit.isEmpty(mscanResultList)) {
				for (ScanResult scanResult : mscanResultList) {
					Logger.getLogger().d("ScanResult:" + scanResult);
				}
			}
			
		}
		else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                NetworkInfo.State state = info.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;

                // A connected network that is not Wi-Fi, such as mobile data, goes to the else
                // branch and is reported as 10001 with WIFI_STATE_DISABLED.
                if(isConnected && info.getType()==ConnectivityManager.TYPE_WIFI){
                    msg = mHandler.obtainMessage(10002);
                    //和获取Wifi信号强度一样，获取网络信号强度

                    msg.arg1 = getRssiLevel();
                    mHandler.sendMessage(msg);
                }else {
                    msg = mHandler.obtainMessage(10001);
                    msg.arg1 = (state == NetworkInfo.State.UNKNOWN ? WifiManager.WIFI_STATE_UNKNOWN
                            : WifiManager.WIFI_STATE_DISABLED);
                    mHandler.sendMessage(msg);
                }
                Logger.getLogger().d("info.getTypeName()" + info.getTypeName()
                        + ", getSubtypeName()" + info.getSubtypeName()
                        + ", getState()" + info.getState()
                        + ", getDetailedState()" + info.getDetailedState().name()
                        + ", getDetailedState()" + info.getExtraInfo()
                        + ", getType()" + info.getType());
            }
        }
	}

}
