/*
 * Performs one reservation request against the proxy manager on a background thread: query the
 * reservations for an id, add one, or delete one. The request is chosen by comparing the request
 * type with ReserveOperateType ordinals. It first reads the server time in seconds from
 * NMSProxyHelper and logs it as a date. Each outcome goes to the Handler in a single Message.
 * Success codes 108, 110 and 112 carry the server time in arg2, and failure codes 109, 111 and 113
 * carry the proxy error code in arg1.
 */
package com.sydevan.tv.lookback.service;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.mange.IBackLookProxyManage;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReserveThread extends Thread {
	private final static String TAG = ReserveThread.class.getSimpleName();

	private IBackLookProxyManage mManage;
	private Handler mHandler;
	private int mId;
	private int mRequestType;

	private int mSysTime;

	public ReserveThread(IBackLookProxyManage manage, Handler handler, int id,
			int requetType) {
		this.mManage = manage;
		this.mHandler = handler;
		this.mId = id;
		this.mRequestType = requetType;
	}

	@Override
	public void run() {
		Calendar mCalendar = null;
		Logger.getLogger().d("requestType:" + mRequestType);
		mSysTime = NMSProxyHelper.newInstance().getServerTime();
		Logger.getLogger().d("get nmsproxy system second value:" + mSysTime + " s");

		mCalendar = Calendar.getInstance();
		// The time is in seconds, so it is widened to long before being multiplied by 1000 to keep
		// the product from overflowing int; 1,500,000,000 s becomes 1,500,000,000,000 ms.
		mCalendar.setTimeInMillis((long) mSysTime * 1000);
		mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date sysDate = mCalendar.getTime();
		Logger.getLogger().d("current system time:" + sysDate);
		Message msg = new Message();

		// A request type that matches none of the three ordinals sends no message at all.
		if (mRequestType == ReserveOperateType.QUERY.ordinal()) {
			try {
				List<ReserveInfoBean> list = mManage
						.findChannelReserveInfo(mId);
				// The query result is placed in obj. Add and delete instead echo the id back in
				// arg1.
				msg.obj = list;
				msg.what = 108;
				msg.arg2 = mSysTime;
				mHandler.sendMessage(msg);
			} catch (NMSProxyException e) {
				e.printStackTrace();
				msg.what = 109;
				msg.arg1 = e.getErrorCode();
				mHandler.sendMessage(msg);
			}
		} else if (mRequestType == ReserveOperateType.ADD.ordinal()) {
			try {
				mManage.addReserve(mId);
				msg.what = 110;
				msg.arg1 = mId;
				msg.arg2 = mSysTime;
				mHandler.sendMessage(msg);
			} catch (NMSProxyException e) {
				e.printStackTrace();
				msg.what = 111;
				msg.arg1 = e.getErrorCode();
				mHandler.sendMessage(msg);
			}
		} else if (mRequestType == ReserveOperateType.DELETE.ordinal()) {
			try {
				mManage.delReserve(mId);
				msg.what = 112;
				msg.arg1 = mId;
				msg.arg2 = mSysTime;
				mHandler.sendMessage(msg);
			} catch (NMSProxyException e) {
				e.printStackTrace();
				msg.what = 113;
				msg.arg1 = e.getErrorCode();
				mHandler.sendMessage(msg);
			}
		}
	}
}
