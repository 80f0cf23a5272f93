/*
 * Runs the boot sequence on a background thread: checks the network, handles server info, parses
 * the menu, then starts the follow-up loaders. Each stage is reported to the caller's Handler by
 * message code. It sends 201 at start and -1 when there is no network. It sends 0 after server
 * info is handled and 1 once the menu is parsed and the three loaders are started. Failures send
 * 100 with the error code in arg1, 101, or -2.
 */
package com.sydevan.tv.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.Init;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.exception.QueryServerInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

public class BootDataThread extends Thread {
	private static final String TAG = "BootDataThread";

	private Handler mHandler;
	private Context mContext;

	public BootDataThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void run() {
		try {
			mHandler.sendEmptyMessage(201);
			Long start = System.currentTimeMillis();
			// Returning here skips server setup and all parsing, so the handler sees 201 followed
			// only by -1.
			if (!Toolkit.isNetworkAvailable(mContext)) {
				mHandler.sendEmptyMessage(-1);
				return;
			} else {
				Init.dealServerInfo();
			}
			Long end = System.currentTimeMillis();
			Logger.getLogger().d("启动时,连接网关+初始化缓冲时间:" + (end - start) + "ms");
			mHandler.sendEmptyMessage(0);
			start = System.currentTimeMillis();

			EPGParser.checkCacheDir();
			parseEPG();

			// These three loaders run concurrently and are not awaited, so message 1 below means
			// they were started, not that they finished.
			new MenuEPGThread().start();
			new EPGVersionThread().start();
			new Thread(new ParseLookBackEPGRunnable()).start();

			end = System.currentTimeMillis();
			Logger.getLogger().d("解析首页epg数据时间:" + (end - start) + "ms");
			mHandler.sendEmptyMessage(1);
		} catch (QueryServerInfoException e) {
			int errorCode = e.getErrorCode();
			// 往上抛出异常代码
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = errorCode;
			mHandler.sendMessage(msg);
		} catch (JsonInstanceParserException e) {
			Logger.getLogger().e("解析首页epg数据错误");
			mHandler.sendEmptyMessage(101);
		} catch (NetWorkInfoException e) {
			Logger.getLogger().e("解析首页epg数据网络错误");
			mHandler.sendEmptyMessage(-2);
		}
	}

	private void parseEPG() throws JsonInstanceParserException,
			NetWorkInfoException {
		// A null result keeps whatever menu EPGData already holds.
		MenuDocument menu = EPGParser.parseMenu();
		if (menu != null)
			EPGData.menu = menu;
	}
}
