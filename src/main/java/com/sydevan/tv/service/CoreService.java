/*
 * Runs the TV client's start-up loading off the main thread and then starts the background data
 * threads. Each start command launches an InitThread, which waits for network and for the NMS
 * proxy, runs the server-info init only if it is pending or failed, parses the menu into EPGData,
 * then starts the menu and EPG-version threads. The threads' progress is reported through
 * EPGData.coreServiceStatus and through broadcasts carrying a "what" code. The thread fields and
 * the destroyed flag are guarded by the service's monitor, which InitThread and onDestroy share.
 */
package com.sydevan.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sydevan.tv.Application;
import com.sydevan.tv.EPGParser;
import com.sydevan.tv.Init;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.exception.QueryServerInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.thread.CommonThread;
import com.sydevan.tv.thread.EPGVersionThread;
import com.sydevan.tv.thread.MenuEPGThread;
import com.sydevan.tv.thread.ParseLookBackEPGRunnable;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

public class CoreService extends Service {
	private static final String TAG = "CoreService";
	
	private InitThread initThread;
	private MenuEPGThread menuEpgThread;
	private EPGVersionThread epgVersionThread;
	private boolean destroyed; // set in onDestroy, so no thread starts after it
	
	/**
	 * Action of every progress broadcast; receivers read the "what" extra, plus an "arg" extra for
	 * the server-query failure.
	 */
	private static final String BOOT_BROASTCAST = "boot_broadcast";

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
		Logger.getLogger().d("启动服务");
		initThread = new InitThread();
		initThread.start();
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, so the whole init sequence runs again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		Logger.getLogger().d("停止服务");
		// Holding the same lock InitThread uses when starting its threads means either they were
		// started before and are suspended here, or InitThread sees destroyed and starts none.
		synchronized (this) {
			destroyed = true;
			if (initThread != null) {
				initThread.suspendExecute();
			}
			if (menuEpgThread != null) {
				menuEpgThread.suspendExecute();
			}
			if (epgVersionThread != null) {
				epgVersionThread.suspendExecute();
			}
		}
		super.onDestroy();
	}
	

	public enum Status {
		PENDING, RUNNING, SUCCESS, FAILURE
	}

	class InitThread extends CommonThread {
		@Override
		public void run() {
			// Status stays RUNNING if the run ends at a suspend check or at the Init RUNNING
			// branch, since those paths set no final status and send no broadcast.
			EPGData.coreServiceStatus = Status.RUNNING;
			try {
				// 首先检测网络是否连接成功
				boolean isConnected = Toolkit.isNetworkAvailable(Application.getInstance());
				while (!isConnected) {
					if (isSuspendExecute()) {
						return;
					}
					Logger.getLogger().d("network is disconnected, retry after 1000ms.");
					Toolkit.sleep(1000);
					isConnected = Toolkit.isNetworkAvailable(Application.getInstance());
				}
				IContentUpdateManage manage = null;
				manage = new ContentUpdateManageImpl(Application.getInstance());
				// 进行缓存
				manage.findAllContentUpdate().size();
				NMSProxyHelper proxyHelper = NMSProxyHelper.newInstance();
				while (proxyHelper.isIniting()) {
					if (isSuspendExecute()) {
						return;
					}
					Logger.getLogger().d("Init NMSProxy is now initing! retry after 100ms.");
					Toolkit.sleep(100);
				}
				// Init's state is read up to three times; a RUNNING state ends this run, while
				// PENDING or FAILURE triggers dealServerInfo, which may throw
				// QueryServerInfoException into the catch below.
				if (Init.getInitState() == Init.State.RUNNING) {
					Logger.getLogger().d("Init server is now initing! skip this operation.");
					return;
				} else if (Init.getInitState() == Init.State.PENDING || Init.getInitState() == Init.State.FAILURE) { // 如果服务器信息重来没有执行，或者执行失败了，那么重新执行获取服务器信息
					Logger.getLogger().d("Init server info is not run or run failure, so call Init.dealServerInfo().");
					Init.dealServerInfo();
				} else if (Init.getInitState() == Init.State.SUCCESS) {
					Logger.getLogger().d("Init server info success, so skip Init.dealServerInfo()!");
				}
				// Codes sent: 0 once server info is settled, 1 after the threads start, 100 with
				// the server error code as arg, 101 for a JSON parse error, -2 for a network
				// error.
				sendBootBroadcast(0);			
				EPGParser.checkCacheDir();
				// 解析epg数据
				parseEPG();
				// 启动获取首页数据的线程
				
				synchronized (CoreService.this) {
					if (!destroyed) {
						// A repeated start command leaves earlier threads running, so any previous
						// pair is suspended before a fresh pair replaces it.
						if (menuEpgThread != null) {
							menuEpgThread.suspendExecute();
						}
						if (epgVersionThread != null) {
							epgVersionThread.suspendExecute();
						}
						menuEpgThread = new MenuEPGThread();
						menuEpgThread.start();
						// 启动检查epg版本的线程
						epgVersionThread = new EPGVersionThread();
						epgVersionThread.start();
					}
				}
				// This runnable is not kept in a field, so onDestroy cannot suspend it.
				new Thread(new ParseLookBackEPGRunnable()).start();
				EPGData.coreServiceStatus = Status.SUCCESS;
				sendBootBroadcast(1);
				return;
				
			} catch (QueryServerInfoException e) {
				Logger.getLogger().e("查询服务器信息出错", e);
				EPGData.coreServiceStatus = Status.FAILURE;
				int errors=e.getErrorCode();
				sendBootBroadcast(100,errors);
			} catch (JsonInstanceParserException e) {
				EPGData.coreServiceStatus = Status.FAILURE;
				Logger.getLogger().e("解析首页epg数据错误", e);
				sendBootBroadcast(101);
			} catch (NetWorkInfoException e) {
				EPGData.coreServiceStatus = Status.FAILURE;
				Logger.getLogger().e("解析首页epg数据网络错误", e);
				sendBootBroadcast(-2);
			}
		}
		private void sendBootBroadcast(int what,int args)
		{
			Intent i=new Intent(BOOT_BROASTCAST);
			i.putExtra("what",what );
			i.putExtra("arg", args);
			sendBroadcast(i);			
		}
		private void sendBootBroadcast(int what)
		{
			Intent i=new Intent(BOOT_BROASTCAST);
			i.putExtra("what",what );		
			sendBroadcast(i);			
		}
		
		/**
		 * 解析首页的数据
		 * 
		 * @throws JsonInstanceParserException
		 * @throws NetWorkInfoException
		 */
		private void parseEPG() throws JsonInstanceParserException, NetWorkInfoException {
			MenuDocument menuD = EPGParser.parseMenu();
			// A null result keeps whatever menu EPGData already holds.
			if (menuD != null) {
				EPGData.menu = menuD;
			}
		}

	}

}
