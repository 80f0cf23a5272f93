/*
 * Starts the card-list screen of the payment app and passes it a small XML document holding the
 * device and guest ids. doCardListAction looks up the ids from the stored system record and builds
 * the document. It then checks that the package is installed, and either shows an alert or starts
 * the card-list activity with the document in the termInfoXml extra.
 */
package com.sydevan.tv.quavorix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.mange.IJniSystemManage;
import com.sydevan.tv.mange.impl.JniSystemManageImpl;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

public class ChinaTvCardList {
	private String deviceId = "";
	private String guestId = "";
	private String cardListXml = "";
	private Context context;
	/**
	 * Cached system record; the first id lookup loads it, and a lookup retries while it stays
	 * null.
	 */
	private JniSystem mJniSystem;

	public ChinaTvCardList(Context context) {
		this.context = context;
	}

	/**
	 * Both ids go through QuavoRix.escapeXml, so markup characters in them are escaped.
	 */
	private String getCardListXml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buffer.append("<deviceID>" + QuavoRix.escapeXml(deviceId) + "</deviceID>");
		buffer.append("<guestID>" + QuavoRix.escapeXml(guestId) + "</guestID>");
		return buffer.toString();
	}

	/**
	 * Returns an empty string when no system record is found, giving an empty element.
	 */
	private String getDeviceId() {
		if (mJniSystem == null) {
			mJniSystem = getJniSystem();
		}
		return mJniSystem == null ? "" : mJniSystem.getAccessNo();
	}

	private String getGuestId() {
		if (mJniSystem == null) {
			mJniSystem = getJniSystem();
		}
		return mJniSystem == null ? "" : mJniSystem.getGuestId();
	}

	/**
	 * Creates a new manager on each call and asks it for the system record, which may be null.
	 */
	private JniSystem getJniSystem() {
		IJniSystemManage mIjniSystemManage = new JniSystemManageImpl(context);
		JniSystem jniSystem = mIjniSystemManage.jni_SystemFind();
		return jniSystem;
	}

	public void doCardListAction() throws ActivityNotFoundException {
		deviceId = getDeviceId(); //获取设备id
		guestId = getGuestId(); //获得客人id
		cardListXml = getCardListXml(); //获得与ChinaTvPay交互的xml文档
		Logger.getLogger().d(cardListXml);
		boolean isEixstApp = Toolkit.isExistApp(context, "com.sydevan.tv"); //判断支付应用是否已经安装
		// A missing package gives an alert without a launch attempt. The catch below still covers
		// an installed package that lacks the activity.
		if (!isEixstApp) {
			AlertUtil.showAlert(context, String.format(RCMap.getTerminalMsg("21009"), PayUtil.getPayTypeName(1)));
		} else {
			try {
				//启动ChinaTvPay的卡列表界面
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("termInfoXml", cardListXml);
				intent.setClassName("com.sydevan.tv",
						"com.quavorix.activity.CardListManagerActivity");
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.getLogger().e(e.getMessage());
				AlertUtil.showAlert(context, String.format(RCMap.getTerminalMsg("21010"), PayUtil.getPayTypeName(1)));
			}
		}
	}
}
