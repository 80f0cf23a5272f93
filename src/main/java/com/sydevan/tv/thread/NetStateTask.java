/*
 * Checks network, Bluetooth and Wi-Fi state and reports each result to the given Handler as a
 * coded message. start sets ReInitThread.initState to PENDING and sends 10000 from the calling
 * thread. A new thread then runs the three checks in order. The handler therefore sees 10000
 * first, then 10006 or 10007 for the network, 10005 for Bluetooth, and 10002 or 10001 for Wi-Fi.
 */
package com.sydevan.tv.thread;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class NetStateTask {
	private static final String TAG = "NetStateTask";

	public Context mContext;
	public final Handler mHandler;

	public NetStateTask(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void checkNetwork() {
		final boolean isAvail = Toolkit.isNetworkAvailable(mContext);
		if (isAvail) {
			Message msg = mHandler
					.obtainMessage(10006);
			mHandler.sendMessage(msg);
		} else {
			Message msg = mHandler
					.obtainMessage(10007);
			mHandler.sendMessage(msg);
		}
	}

	private void checkWifi() {
		final WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);

		final int wifiState = wifiManager.getWifiState();
		Logger.getLogger().d("wifiState:" + wifiState);

		// Wi-Fi counts as connected when it is enabled and Toolkit reports the network available.
		// Then arg1 carries calculateSignalLevel(rssi, 4), a level from 0 to 3; otherwise 10001
		// carries the raw WifiManager state in arg1.
		if (wifiState == WifiManager.WIFI_STATE_ENABLED && isWifiConnected()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int rssi = wifiInfo.getRssi();
			int level = WifiManager.calculateSignalLevel(rssi, 4);
			Logger.getLogger().d(
					"wifiInfo.getRssi()-->rssi:" + rssi + ", level:" + level);

			Message msg = mHandler
					.obtainMessage(10002);
			msg.arg1 = level;
			mHandler.sendMessage(msg);
		} else {
			Message msg = mHandler
					.obtainMessage(10001);
			msg.arg1 = wifiState;
			mHandler.sendMessage(msg);
		}
	}

	private boolean isWifiConnected() {
		return Toolkit.isNetworkAvailable(mContext);
	}

	private void checkBluetooth() {
		try {
			Logger.getLogger().d("checkBluetooth");
			// Starts as 10012 and becomes 10011 at the first listed device that has an address and
			// is bonded; a null or empty list leaves 10012. Any exception is logged and no 10005
			// message is sent.
			int btState = 10012;

			List<BluetoothDevice> list = getConnectedBluetoothDevices();
			Log.d(TAG,
					"Connected Bluetooth Devices size:"
							+ (Toolkit.isEmpty(list) ? 0 : list.size()));
			if (!Toolkit.isEmpty(list)) {
				for (BluetoothDevice bd : list) {
					if (bd != null) {
						Log.d(TAG, "getConnectedBluetoothDevices->name:"
								+ bd.getName() + ", address:" + bd.getAddress()
								+ ", bondState:" + bd.getBondState()
								+ ", content:" + bd.describeContents());

						if (bd.getAddress() != null
								&& bd.getBondState() == BluetoothDevice.BOND_BONDED) {
							btState = 10011;
							break;
						}
					}
				}
			}

			Message msg = mHandler.obtainMessage(10005);
			msg.arg1 = btState;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Logger.getLogger().e("检测蓝牙出错");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private List<BluetoothDevice> getConnectedBluetoothDevices() {
		List<BluetoothDevice> list = null;
		try {
			Class<?> classz = Class
					.forName("android.bluetooth.BluetoothInputDevice");
			Constructor<?> constructor = classz.getDeclaredConstructor(
					Context.class,
					BluetoothProfile.ServiceListener.class);
			constructor.setAccessible(true);

			Object obj = constructor.newInstance(mContext,
					(BluetoothProfile.ServiceListener) null);
			Method method = classz.getMethod("getConnectedDevices");
			list = (List<BluetoothDevice>) method.invoke(obj);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void start() {
		ReInitThread.initState = ReInitThread.State.PENDING;
		mHandler.sendEmptyMessage(10000);

		new Thread(new Runnable() {
			public void run() {
				checkNetwork();
				checkBluetooth();
				checkWifi();
			}
		}).start();
	}
}
