/*
 * Deprecated background service that, on each start command, refreshes server info and reparses
 * the menu document on an AsyncTask. Init.dealServerInfo runs first, then EPGParser.parseIndex,
 * whose result replaces the static EPGData.menu only when it is non-null. A failure in either step
 * is printed, and the second step still runs.
 */
package com.sydevan.tv.voiceSearch.changhong.component;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.Init;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.exception.QueryServerInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

/**
 * @ClassName: VoiceSearchService
 * @Description: VoiceSearchService在后台处理网关信息并重新解析界面分发文档
 * 
 */
@Deprecated
public class VoiceSearchService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command launches a new task, so repeated starts repeat the work.
		new InitDataTask().execute();
		// START_REDELIVER_INTENT makes the system restart the service and redeliver the last
		// intent if the process is killed.
		return START_REDELIVER_INTENT;
	}

	class InitDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// 解析网关信息
			try {
				// A QueryServerInfoException here is only printed, and menu parsing still runs.
				Init.dealServerInfo();
			} catch (QueryServerInfoException e1) {
				e1.printStackTrace();
			}
			// 解析界面分发文档
			MenuDocument menu = null;
			try {
				menu = EPGParser.parseIndex();
				// A null result keeps the previously stored menu.
				if (menu != null) {
					EPGData.menu = menu;
				}
			} catch (JsonInstanceParserException e) {
				e.printStackTrace();
			} catch (NetWorkInfoException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

}
