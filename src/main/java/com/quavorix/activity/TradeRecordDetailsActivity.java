/*
 * Displays one trade record passed in as the serializable RecordInfo extra. onCreate sets the
 * layout, then the shared title, then initMiddleContent, then a middle return button that closes
 * the screen. initMiddleContent maps the record's order number, type code, status code, amount and
 * date/time to readable text. setContentView must come first, because the inherited helpers find
 * their views by id in that layout.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavorix.model.TradeRecordInfo;
import com.quavorix.util.Util;
import com.sydevan.tv.R;

import java.io.Serializable;

/*
 * 消费详情记录
 */
public class TradeRecordDetailsActivity extends ShareActivity {
	/**
	 * Only attached to middleBtn, so the equals check passes for its clicks and the activity
	 * finishes.
	 */
	View.OnClickListener returnBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(middleBtn)) {
				finish();
			}
		}
	};
	private TextView tradeType;

	private TextView tradeMoney;

	private TextView tradeId;

	private TextView tradeStatus;

	private TextView tradeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p49_trade_details_info);
		initTopTitle(R.string.p49_title);
		initMiddleContent();
		initBtn(R.string.textReturn, returnBtnListener);

	}

	@Override
	protected void initMiddleContent() {
		tradeType = (TextView) findViewById(R.id.p49_traderecord_type);
		tradeMoney = (TextView) findViewById(R.id.p49_traderecord_money);
		tradeTime = (TextView) findViewById(R.id.p49_traderecord_time);
		tradeId = (TextView) findViewById(R.id.p49_traderecord_orderno);
		tradeStatus = (TextView) findViewById(R.id.p49_traderecord_orderstatus);
		Intent intent = getIntent();
		Serializable serObj = intent.getSerializableExtra("RecordInfo");
		// A missing or differently typed extra leaves every field showing its layout text.
		if (serObj != null && serObj instanceof TradeRecordInfo) {
			TradeRecordInfo info = (TradeRecordInfo) serObj;
			String tradeNo = info.getOrderNo();
			// Both null and the literal text "null" show as an empty order number.
			if (tradeNo == null || tradeNo.equals("null")) {
				tradeNo = "";
			}
			String type = getTradeType(info.getBizType());
			String status = getTradeStatus(info.getOrderStatus());
			String time = getTradeDate(info.getTxnDate(), info.getTxnTime());
			setTextValue(tradeType, type);
			setTextValue(tradeMoney, Util.translatePurchAmount(info
					.getTxnAmount()));
			setTextValue(tradeTime, time);
			setTextValue(tradeId, tradeNo);
			setTextValue(tradeStatus, status);
		}
	}

	/**
	 * Formats an 8-character date YYYYMMDD as YYYY.MM.DD and appends a 6-character time hhmmss as
	 * .hh.mm.ss, giving YYYY.MM.DD.hh.mm.ss. A part of any other length is skipped, so a bad date
	 * with a good time yields .hh.mm.ss, and two bad parts yield an empty string.
	 */
	private String getTradeDate(String date, String time) {
		String dateStr = "";
		if (date != null && date.length() == 8) {
			String year = date.substring(0, 4);
			String month = date.substring(4, 6);
			String day = date.substring(6);
			dateStr = year + "." + month + "." + day;
		}
		if (time != null && time.length() == 6) {
			String hour = time.substring(0, 2);
			String minute = time.substring(2, 4);
			String second = time.substring(4, 6);
			dateStr += "." + hour + "." + minute + "." + second;
		}
		return dateStr;
	}

	/*
	 * 订单状态定义 0—未支付 1—支付中 2—支付成功 3—支付失败 4—支付超时
	 */
	public String getTradeStatus(String status) {
		// Codes outside 0 to 4 are returned unchanged, and null stays null.
		if (status != null) {
			if (status.equalsIgnoreCase("0")) {
				status = "未支付";
			} else if (status.equalsIgnoreCase("1")) {
				status = "支付中";
			} else if (status.equalsIgnoreCase("2")) {
				status = "支付成功";
			} else if (status.equalsIgnoreCase("3")) {
				status = "支付失败";
			} else if (status.equalsIgnoreCase("4")) {
				status = "支付超时";
			}
		}
		return status;
	}

	public String getTradeType(String type) {
		if (type != null) {
			// Compares exact codes, so "1001" and "0001" map to different labels despite sharing
			// the trailing digits.
			if ("1001".equals(type)) {
				type = "消费";
			} else if ("0001".equals(type)) {
				type = "缴费";
			} else if (type.equalsIgnoreCase("1011")) {
				type = "一般消费";
			} else if (type.equalsIgnoreCase("2001")) {
				type = "缴电费";
			} else if (type.equalsIgnoreCase("2002")) {
				type = "手机话费充值";
			} else if (type.equalsIgnoreCase("3001")) {
				type = "信用卡还款";
			} else {
				// Every unlisted non-null code gets the same label as 1011; null is returned as
				// null.
				type = "一般消费";
			}
		}
		return type;
	}
}
