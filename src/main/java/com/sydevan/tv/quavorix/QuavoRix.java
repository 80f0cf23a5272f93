/*
 * Builds the XML order description for a payment and starts the payment activity with it. Callers
 * fill the order fields through the setters, then call doPayAction. It stamps the server time,
 * looks up the device and guest ids from the stored system record and assembles the payInfoList
 * document. The document goes to the activity in the payListXml extra. The order fields and ids
 * are escaped for XML, while the fixed merchant and terminal values are written as they are. If
 * the activity is missing, an alert is shown.
 */
package com.sydevan.tv.quavorix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.mange.IJniSystemManage;
import com.sydevan.tv.mange.impl.JniSystemManageImpl;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;

import java.util.Calendar;
import java.util.TimeZone;

public class QuavoRix {
	private Context context;
	private String payXml;
	private final String pubKeyIndex = "001";
	private final String termStatus = "0";
	private final String merID = "YOUR_MERCHANT_ID";
	private final String merName = "Sample TV";
	private final String currency = "156";
	private final String acqBIN = "00000016";
	private final String fwdBIN = "49910005";
	private final String tp = "4899";
	private final String termID = "YOUR_TERMINAL_ID";
	private final int timeout = 30;
	private final String pakageName = "com.sydevan.tv";
	private final String className = "com.sydevan.tv.pay.Charge4PayResultActivity";
	private String bizCtlC = "";
	private String extension = "";
	private String traceNum = "";
	private String orderNum = "";
	private String orderInfo = "";
	private String date = "";
	private String purchAmounts = "";
	private String deviceId = "";
	private String guestId = "";
	/**
	 * Cached system record; the first id lookup loads it, and a lookup retries while it stays
	 * null.
	 */
	private JniSystem mJniSystem;

	public QuavoRix(Context context) {
		this.context = context;
	}

	/**
	 * Reads every field as it stands at the call, so doPayAction must set date and the ids first.
	 * The order of appends is the order of elements in the document.
	 */
	private String getPayXml() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buffer.append("<payInfoList>");
		buffer.append("<pubKeyIndex>" + pubKeyIndex + "</pubKeyIndex>");
		buffer.append("<termStatus>" + termStatus + "</termStatus>");
		buffer.append("<orderNum>" + escapeXml(orderNum) + "</orderNum>");
		buffer.append("<traceNum>" + escapeXml(traceNum) + "</traceNum>");
		buffer.append("<merID>" + merID + "</merID>");
		buffer.append("<merName>" + merName + "</merName>");
		buffer.append("<currency>" + currency + "</currency>");
		buffer.append("<orderInfo>" + escapeXml(orderInfo) + "</orderInfo>");
		buffer.append("<date>" + date + "</date>");
		buffer.append("<acqBIN>" + acqBIN + "</acqBIN>");
		buffer.append("<fwdBIN>" + fwdBIN + "</fwdBIN>");
		buffer.append("<tp>" + tp + "</tp>");
		buffer.append("<termID>" + termID + "</termID>");
		buffer.append("<timeout>" + timeout + "</timeout>");
		buffer.append("<pakageName>" + pakageName + "</pakageName>");
		buffer.append("<className>" + className + "</className>");
		buffer.append("<bizCtlC>" + bizCtlC + "</bizCtlC>");
		buffer.append("<extension>" + extension + "</extension>");
		buffer.append("<purchAmounts>" + escapeXml(purchAmounts) + "</purchAmounts>");
		buffer.append("<deviceID>" + escapeXml(deviceId) + "</deviceID>");
		buffer.append("<guestID>" + escapeXml(guestId) + "</guestID>");
		buffer.append("</payInfoList>");
		return buffer.toString();
	}

	/**
	 * htmlEncode escapes markup characters, so an order info of A<B&C is written as A&lt;B&amp;C;
	 * null stays null.
	 */
	static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Both id getters share one record lookup; with no record they return an empty string, giving
	 * an empty element.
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

	/**
	 * The setters only store values, which take effect at the next doPayAction.
	 */
	public void setPurchAmounts(String purchAmounts) {
		this.purchAmounts = purchAmounts;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setTraceNum(String traceNum) {
		this.traceNum = traceNum;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Formats the server time (seconds) as MMddkkmmss in GMT+8.
	 */
	private String getCurrDate() {
		final String format = "MMddkkmmss";
		Calendar calendar = Calendar.getInstance();
		int times = NMSProxyHelper.newInstance().getServerTime();
		// Multiplying by 1000L works in long: 5,000,000 s becomes 5,000,000,000 ms, beyond the int
		// range.
		calendar.setTimeInMillis(times * 1000L);
		// The instant stays the same; only the fields used for formatting move to GMT+8.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Two digits each for month, day, hour, minute and second, ten characters in all.
		CharSequence formatted = DateFormat.format(format, calendar);
		return formatted.toString();
	}

	public void doPayAction() throws ActivityNotFoundException {
		// date and the ids must be set before getPayXml, which reads these fields.
		date = getCurrDate(); //交易时间
		deviceId = getDeviceId(); //设备id
		guestId = getGuestId(); //客户id
		payXml = getPayXml(); //由以上值生成与ChinaTvPay交互的xml文档
		Logger.getLogger().d(payXml);
		// A missing activity is caught here and shown as an alert built from a terminal message
		// code and the pay-type name, so callers see the alert instead of the exception.
		try {
			//启动ChinaTvPay的支付界面
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("payListXml", payXml);
			// The payment screen is named by package and class, so only that activity receives the
			// document.
			intent.setClassName("com.sydevan.tv", "com.quavorix.activity.PayActivity");
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.getLogger().e(e.getMessage());
			AlertUtil.showAlert(context, String.format(RCMap.getTerminalMsg("21010"), PayUtil.getPayTypeName(1)));
		}
	}
}
