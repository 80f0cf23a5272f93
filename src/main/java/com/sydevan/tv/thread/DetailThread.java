/*
 * Fetches the detail record for one media id with up to three attempts. It then returns the result
 * to a direct caller, or posts it to a Handler when the object was built with one.
 */
package com.sydevan.tv.thread;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.MediaDetail;

public class DetailThread extends Thread {
	public static final int FETCH_DETAIL_ERROR = 2000;
	public static final int FETCH_DETAIL_SUCCESS = 2001;
	private final static int RETRY_TIMES = 2;
	private int mediaId;
	private Handler handler;
	private IMediaDetailManage mediaDetailManage;

	/**
	 * With no handler, the result is only available by calling fetchMediaDetail directly; running
	 * this as a thread fetches and then discards it.
	 */
	public DetailThread(int mediaId, IMediaDetailManage mediaDetailManage) {
		this.mediaId = mediaId;
		this.mediaDetailManage = mediaDetailManage;
	}

	public DetailThread(int mediaId, Handler handler,
			IMediaDetailManage mediaDetailManage) {
		this.mediaId = mediaId;
		this.handler = handler;
		this.mediaDetailManage = mediaDetailManage;
	}

	public void run() {
		fetchMediaDetail();
		super.run();
	}

	/**
	 * With RETRY_TIMES of 2, i goes 1, 2, 3, so there are at most three back-to-back calls to
	 * findMediaDetail with no wait between them. A null result counts as a failure just like an
	 * exception. Success posts FETCH_DETAIL_SUCCESS with the detail in obj, and failure posts
	 * FETCH_DETAIL_ERROR with mediaId in arg1. The detail, or null, is returned either way.
	 */
	public MediaDetail fetchMediaDetail() {
		Logger.getLogger().i("数据线程启动...");
		MediaDetail mediaDetail = null;
		int i = 0;
		while (i <= RETRY_TIMES) {
			i++;
			try {
				mediaDetail = mediaDetailManage.findMediaDetail(mediaId);
				if (mediaDetail != null)
					break;
			} catch (JsonInstanceParserException e) {
				Logger.getLogger().e("Fetch media detail parse error", e);
			} catch (NetWorkInfoException e) {
				Logger.getLogger().e(
						"Fetch media detail network error, retry time:" + i, e);
			} catch (Exception e) {
				Logger.getLogger().e("Fetch media detail error", e);
			}
			Logger.getLogger().d("retry time:" + i);
		}
		Logger.getLogger().d(
				"handler is empty ?"
						+ (null == handler ? true : false));
		if (mediaDetail != null) {
			Logger.getLogger().i("Fetch media detail success!");

			if (null != handler) {
				Message msg = handler.obtainMessage(FETCH_DETAIL_SUCCESS);

				msg.obj = mediaDetail;
				handler.sendMessage(msg);
			}
		} else {
			Logger.getLogger().i("Fetch media detail error!");

			if (null != handler) {
				Message msg = handler.obtainMessage(FETCH_DETAIL_ERROR);
				msg.arg1 = mediaId;
				handler.sendMessage(msg);
			}
		}
		return mediaDetail;
	}
}
