package com.sydevan.tv.crashReporter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.utils.FileUtil;
import com.sydevan.tv.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the saved crash reports, oldest first, to the maker's server and deletes each one the
 * server has taken; a report that could not be sent stays for the next offer.
 */
public class CrashReporterService extends Service {

	private static final String REPORT_URL = "http://upgrade.tvbox.example/Android/crashReport";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			public void run() {
				for (File file : CrashHandler.getInstance().getCrashReportFiles(CrashReporterService.this)) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("fileName", file.getName());
					params.put("report", FileUtil.readFile2Str(file));
					try {
						HttpRequestHelper.sendPost(REPORT_URL, params);
						file.delete();
					} catch (Exception e) {
						Logger.getLogger().e("send crash report error", e);
					}
				}
				stopSelf(startId);
			}
		}, "CrashReporterService").start();
		return START_NOT_STICKY;
	}
}
