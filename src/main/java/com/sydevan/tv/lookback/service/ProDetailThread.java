/*
 * Fetches all program lists for one channel id on a background thread and delivers them to a
 * Handler. On success the list travels in the obj field of a code 100 message. A parse or network
 * failure sends code 101 with no payload, and the parse failure is also logged.
 */
package com.sydevan.tv.lookback.service;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.ProList;

import java.util.List;

public class ProDetailThread extends Thread {

	private IBackLookEPGManage mManage;
	private Handler mHandler;
	private int channelId;

	public ProDetailThread(IBackLookEPGManage manage, Handler handler, int channelId) {
		this.mManage = manage;
		this.mHandler = handler;
		this.channelId = channelId;
	}

	@Override
	public void run() {
		Message msg = null;
		try {
			List<ProList> proLists = mManage.findAllProListByCid(channelId);
			msg = mHandler.obtainMessage(100);
			// The receiver has to cast obj back to List<ProList> to use it.
			msg.obj = proLists;
			mHandler.sendMessage(msg);

		} catch (JsonInstanceParserException e) {
			e.printStackTrace();
			Logger.getLogger().e("解析频道节目单EPG文件出错：" + e);
			msg = mHandler.obtainMessage(101);
			mHandler.sendMessage(msg);
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(101);
			mHandler.sendMessage(msg);
		}
	}
}
