package com.sydevan.tv.thread;

import android.content.Context;
import android.os.Handler;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.WeatherDocument;

/**
 * Fetches the weather page off the UI thread into EPGData.weather and reports to the handler: 100
 * when it is there, 101 when it could not be read or parsed. The handler asks again through
 * retryReqTask.
 */
public class WeatherTask {
	private static final String TAG = "WeatherTask";

	public static final int WEATHER_SUCCESS = 100;
	public static final int WEATHER_ERROR = 101;

	private Handler mHandler;
	private volatile boolean mStopped = false;

	public WeatherTask(Context context, Handler handler) {
		mHandler = handler;
	}

	public void start() {
		mStopped = false;
		request();
	}

	public void retryReqTask() {
		if (!mStopped) {
			request();
		}
	}

	/**
	 * A request still running finishes, but its result is no longer reported.
	 */
	public void stop() {
		mStopped = true;
	}

	private void request() {
		new Thread(new Runnable() {
			public void run() {
				WeatherDocument weather = null;
				try {
					weather = EPGParser.parseWeatherInfo();
				} catch (Exception e) {
					Logger.getLogger().e("parse weather error", e);
				}
				if (mStopped) {
					return;
				}
				if (weather != null && weather.getWeatherInfo() != null) {
					EPGData.weather = weather;
					mHandler.sendEmptyMessage(WEATHER_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(WEATHER_ERROR);
				}
			}
		}, TAG).start();
	}
}
