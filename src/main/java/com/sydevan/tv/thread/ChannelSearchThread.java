/*
 * Looks up one channel by id off the UI thread and posts the result to the given Handler, loading
 * the channel list first if EPGData has none. Success carries the id in arg1 and the channel in
 * obj. Both kinds of failure send CHANNEL_SEARCH_FAIL with only the id in arg1.
 */
package com.sydevan.tv.thread;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.document.EPGData;

public class ChannelSearchThread extends Thread {
	public static final int CHANNEL_SEARCH_SUCCESS = 0;
	public static final int CHANNEL_SEARCH_FAIL = 1;

	private Handler mHandler;
	private int mcid;
	private IBackLookEPGManage mManage = new BackLookEPGManageImpl();

	public ChannelSearchThread(int cid, Handler handler) {
		mHandler = handler;
		mcid = cid;
	}

	public void run() {
		try {
			// Channels are loaded here only when the shared channel document has not been set, for
			// example when ParseLookBackEPGRunnable has not finished yet.
			if (EPGData.channelDocument == null) {
				mManage.initChannels();
			}
			Channel channel = mManage.findChannelById(mcid);
			Message msg = mHandler.obtainMessage(CHANNEL_SEARCH_SUCCESS);
			msg.arg1 = mcid;
			msg.obj = channel;
			mHandler.sendMessage(msg);

		} catch (JsonInstanceParserException e) {
			e.printStackTrace();
			Message msg = mHandler.obtainMessage(CHANNEL_SEARCH_FAIL);
			msg.arg1 = mcid;
			mHandler.sendMessage(msg);

		} catch (NetWorkInfoException e) {
			// 网络异常
			e.printStackTrace();
			Message msg = mHandler.obtainMessage(CHANNEL_SEARCH_FAIL);
			msg.arg1 = mcid;
			mHandler.sendMessage(msg);

		}
	}

}
