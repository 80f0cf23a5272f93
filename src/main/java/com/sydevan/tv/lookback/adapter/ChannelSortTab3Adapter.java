/*
 * Binds program-list days to the third tab of the channel overlay. A row gets the localized
 * "today" string when its date matches the server's current date, and otherwise the weekday text
 * from Toolkit.getWeekByDate. The current date is built once in the constructor from the server
 * time as a zero-padded year-month-day string. The row at ChannelOverlayWindow.mCurTab3SelPosition
 * is drawn at the larger size.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.widget.ChannelOverlayWindow;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ProList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChannelSortTab3Adapter extends ArrayAdapter<ProList> {
	private static final String TAG = "ChannelSortTab3Adapter";

	private LayoutInflater mInflater = null;

	private Context mContext;

	private int bigText;

	private int smallText;

	private String nowDate;

	public ChannelSortTab3Adapter(Context context, List<ProList> objects) {
		super(context, R.layout.channel_overlay_tab3_indicator, objects);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		bigText = (int) context.getResources().getDimensionPixelSize(
				R.dimen.channel_overlay_text_sel);
		smallText = (int) context.getResources().getDimensionPixelSize(
				R.dimen.channel_overlay_text_nor);
		// This is computed once, so the today label follows the server day at construction time
		// even if the adapter stays alive into the next day.
		nowDate = toDate();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Entity entity = null;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(
					R.layout.channel_overlay_tab3_indicator, null);
			entity.textView = (TextView) convertView
					.findViewById(R.id.tab_title);
			entity.imageView = (ImageView) convertView
					.findViewById(R.id.right_arrowhead);
			convertView.setTag(entity);

		} else {
			entity = (Entity) convertView.getTag();
		}
		ProList model = (ProList) getItem(position);
		String showDate = "";
		// A match needs getDate to return the same zero-padded year-month-day form that toDate
		// builds; any other form falls through to the weekday text.
		if (nowDate.equals(model.getDate())) {
			showDate = mContext.getResources().getString(R.string.today);
		} else {
			showDate = Toolkit.getWeekByDate(model.getDate());
		}
		entity.textView.setText(showDate == null ? "" : showDate);

		if (position == ChannelOverlayWindow.mCurTab3SelPosition) {
			entity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
		} else {
			entity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
		}
		return convertView;
	}

	private static class Entity {
		private TextView textView;
		private ImageView imageView;
	}

	private String toDate() {
		// The server time is in seconds; multiplying by 1000L widens it to long first, so the
		// millisecond value cannot overflow an int.
		int mSysTime = NMSProxyHelper.newInstance().getServerTime();
		Logger.getLogger().d("get system time:" + mSysTime);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(mSysTime * 1000L);
		Date sysDate = mCalendar.getTime();
		StringBuilder sb = new StringBuilder(10);
		// Date.getYear counts from 1900 and getMonth counts from zero, which is why 1900 and 1 are
		// added.
		format(1900 + sysDate.getYear(), 4, sb);
		sb.append('-');
		format((sysDate.getMonth() + 1), 2, sb);
		sb.append('-');
		format(sysDate.getDate(), 2, sb);
		return sb.toString();
	}
	
	/**
	 * Left-pads the number with zeros up to digits characters. For example, 7 with 2 digits
	 * appends "07", while 123 with 2 digits gives a non-positive pad count and appends "123"
	 * unchanged. digits must not exceed 4, the length of the padding string.
	 */
	private void format(int date,int digits,StringBuilder sb){
		int temp;
		String PADDING = "0000";
		String str = String.valueOf(date);
		if ((temp = digits - str.length()) > 0) {
			sb.append(PADDING.substring(0, temp));
		}
		sb.append(str);
		
	}
}
