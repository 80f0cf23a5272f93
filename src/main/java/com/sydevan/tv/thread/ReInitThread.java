/*
 * Runs start-up initialisation on its own thread. It first queries the server through
 * Init.dealServerInfo, then parses the menu EPG into EPGData.menu and starts three background
 * threads for further EPG work. Progress and outcome go to the caller's Handler as message codes.
 * The static initState moves from PENDING to RUNNING and then to SUCCESS or FAILURE, and other
 * code reads it through getInitState.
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
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

public class ReInitThread extends Thread {
	private static String TAG = "ReInitThread";
	public final Context mContext;
	public final Handler mHandler;

	/**
	 * Message what codes sent to mHandler; only QUERY_SERVER_ERROR carries extra data, the
	 * server's error code in arg1.
	 */
	public static final int QUERY_SERVER_START = 1000;
	public static final int QUERY_SERVER_SUCCESS = 1001;
	public static final int QUERY_SERVER_ERROR = 1002;
	public static final int PARSE_EPG_SUCCESS = 1003;
	public static final int PARSE_EPG_ERROR = 1004;
	public static final int NETWORK_ERROR = 1005;

	public static enum State {
		PENDING, RUNNING, SUCCESS, FAILURE
	};

	/**
	 * Volatile because this worker thread writes it while other threads read it via getInitState;
	 * static, so it holds the state of the most recent run across instances.
	 */
	public static volatile State initState = State.PENDING;

	public ReInitThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public static State getInitState() {
		return initState;
	}

	@Override
	public void run() {
		try {
			initState = State.RUNNING;
			mHandler.sendEmptyMessage(QUERY_SERVER_START);
			Long begTime = System.currentTimeMillis();
			//connection server and get server info
			Init.dealServerInfo();
			Long endTime = System.currentTimeMillis();
			Logger.getLogger().d("启动时,连接网关+初始化缓冲时间:" + (endTime.longValue() - begTime.longValue()) + "ms");
			mHandler.sendEmptyMessage(QUERY_SERVER_SUCCESS);
			begTime = System.currentTimeMillis();
			// The cache directory is checked only after the server query succeeded and before the
			// menu is parsed and the background threads start.
			EPGParser.checkCacheDir();
			parseEPG();
			// These threads are started but never joined, so PARSE_EPG_SUCCESS only means the menu
			// parse finished; their own work may still be running.
			new MenuEPGThread().start();
			new EPGVersionThread().start();
			new Thread(new ParseLookBackEPGRunnable()).start();
			endTime = System.currentTimeMillis();
			Logger.getLogger().d("解析首页epg数据时间:" + (endTime.longValue() - begTime.longValue()) + "ms");
			mHandler.sendEmptyMessage(PARSE_EPG_SUCCESS);
			initState = State.SUCCESS;
		} catch (QueryServerInfoException e) {
			Logger.getLogger().e("解析首页epg数据错误", e);
			int errorCode = e.getErrorCode();
			Message msg = new Message();
			msg.what = QUERY_SERVER_ERROR;
			msg.arg1 = errorCode;
			mHandler.sendMessage(msg);
			initState = State.FAILURE;
		} catch (JsonInstanceParserException e) {
			Logger.getLogger().e("解析首页epg数据错误", e);
			mHandler.sendEmptyMessage(PARSE_EPG_ERROR);
			initState = State.FAILURE;
		} catch (NetWorkInfoException e) {
			Logger.getLogger().e("解析首页epg数据错误", e);
			mHandler.sendEmptyMessage(NETWORK_ERROR);
			initState = State.FAILURE;
		} catch (Exception e) {
			Logger.getLogger().e("解析首页epg数据错误", e);
			mHandler.sendEmptyMessage(PARSE_EPG_ERROR);
			initState = State.FAILURE;
		}
	}

	/**
	 * A null result leaves any earlier EPGData.menu in place instead of clearing it.
	 */
	private void parseEPG() throws JsonInstanceParserException, NetWorkInfoException {
		MenuDocument menu = EPGParser.parseMenu();
		if (menu != null)
			EPGData.menu = menu;
	}
}
