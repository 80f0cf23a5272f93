/*
 * Periodically checks the server's EPG media version and, when it differs from the last reported
 * one, refreshes cached EPG data and reports the new version back. The loop runs while
 * isSuspendExecute returns false, and each pass ends with a ten-minute sleep. EPGData.newVersion
 * holds the last version the server accepted.
 */
package com.sydevan.tv.thread;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IVersionManage;
import com.sydevan.tv.mange.impl.VersionManageImpl;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.utils.DiskCacheUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailCache;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

public class EPGVersionThread extends CommonThread {
	private static final String TAG = "EPGVersionService";

	private static final long DELAY_NOTIFY = 30000L;
	private static final long INTERVAL_NOTIFY = 10 * 60 * 1000L;

	private IVersionManage mVersionManage;

	public EPGVersionThread() {
		mVersionManage = new VersionManageImpl();
	}

	class EPGUpdateThread extends Thread {
		/**
		 * Clears the disk cache, re-caches the version, and resets menuFlag and the detail cache.
		 * It then reparses the menu and restarts MenuEPGThread to reload the index. A parse or
		 * network error stops the refresh after the steps already done.
		 */
		public void run() {
			// 清空磁盘缓存
			DiskCacheUtil.clearAllCache();

			try {
				new VersionManageImpl().findMediaVersionAndCacheIt();
				EPGData.menuFlag = null;

				MediaDetailCache.getInstance().clear();

				MenuDocument menu = EPGParser.parseMenu();

				if (menu != null)
					EPGData.menu = menu;
				new MenuEPGThread().start();
			} catch (JsonInstanceParserException e) {
				e.printStackTrace();
			} catch (NetWorkInfoException e) {
				e.printStackTrace();
			}

		}
	}

	public void run() {
		while (!isSuspendExecute()) {
			Logger.getLogger().d("检查EPG版本是否有更新");
			String mediaVersion = mVersionManage.findMediaVersion();
			Logger.getLogger().d("meidaVersion----->" + mediaVersion);
			if (EPGData.newVersion == null)
				EPGData.newVersion = "";
			Logger.getLogger().d(
					"EPGData.newVersion----->" + EPGData.newVersion);
			if (!Toolkit.isEmpty(mediaVersion)
					&& !mediaVersion.equals(EPGData.newVersion)) {

				// On the first pass newVersion is empty, so the version is only reported and
				// stored; a refresh runs only when a stored version changes, e.g. from "A" to "B".
				if (!Toolkit.isEmpty(EPGData.newVersion)) {
					Logger.getLogger().d("检查到新的EPG版本，执行清除磁盘缓存和更新内存数据任务");
					EPGUpdateThread epgUpdateThread = new EPGUpdateThread();
					epgUpdateThread.start();
				}

				Logger.getLogger().d("向服务器上报EPG版本");
				boolean notifyOk = false;
				do {
					if (isSuspendExecute())
						return;
					try {
						notifyOk = mVersionManage.notifyVersion(mediaVersion);
						Logger.getLogger().d("notifyOk------>" + notifyOk);
					} catch (NMSProxyException e) {
						notifyOk = false;
						e.printStackTrace();
					}

					// Reporting is retried every 30 seconds until the server accepts, checking for
					// suspension before each try.
					if (!notifyOk) {
						Toolkit.sleep(DELAY_NOTIFY);
					}
				} while (!notifyOk);

				if (notifyOk) {
					EPGData.newVersion = mediaVersion;
				}
			}

			Toolkit.sleep(INTERVAL_NOTIFY);
		}

	}

}
