/*
 * Lists reserved programs, each row showing the start time as HH:mm and the program name. The text
 * color selector is chosen by the pushState fixed at construction.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.utils.Toolkit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReserveListAdapter extends ArrayAdapter<ReserveInfoBean> {
	
	private LayoutInflater mInflater = null;
	private Context mContext;
	private int mPushState;
	
	public ReserveListAdapter (Context context, int pushState, List<ReserveInfoBean> list) {
		super(context, R.layout.reserve_list_item, list);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mPushState = pushState;
	}
	
	@Override
	public View getView (int position, View view, ViewGroup parent) {
		Entity entity;
		// The two text views are found and cached in an Entity tag only for a freshly inflated
		// row; recycled rows reuse that tag.
		if (view == null) {
			entity = new Entity();
			view = mInflater.inflate(R.layout.reserve_list_item, null);
			entity.timeTextView = (TextView) view.findViewById(R.id.time);
			entity.nameTextView = (TextView) view.findViewById(R.id.name);
			view.setTag(entity);
		} else {
			entity = (Entity) view.getTag();
		}
		
		ReserveInfoBean bean = getItem(position);
		entity.timeTextView.setText(changeTimeFormat(bean.getStartTime()));
		entity.nameTextView.setText(bean.getRespertoierName());
		// Only pushState 0 and 1 set colors; any other value leaves a recycled row with whatever
		// selector it had before.
		if (mPushState == 0) {
			Toolkit.createTextColor(mContext, entity.timeTextView, R.drawable.reserve_no_awoke_selector);
			Toolkit.createTextColor(mContext, entity.nameTextView, R.drawable.reserve_no_awoke_selector);
		} else if (mPushState == 1) { // 提醒状态
			Toolkit.createTextColor(mContext, entity.timeTextView, R.drawable.reserve_awoke_selector);
			Toolkit.createTextColor(mContext, entity.nameTextView, R.drawable.reserve_awoke_selector);
		}
		return view;
	}
	
	/**
	 * Parses HHmmss text and reformats it, so "203015" becomes "20:30" with the seconds dropped.
	 * Empty input and text that fails to parse both yield an empty string, the latter after
	 * printing the stack trace. Both formatters are created per call, so no instance is shared
	 * between calls.
	 */
	private static String changeTimeFormat(String timeStr) {
		if (Toolkit.isEmptyString(timeStr)) {
			return "";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		try {
			Date d = sdf.parse(timeStr);
			return sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	class Entity {
		
		private TextView timeTextView;
		private TextView nameTextView;
		
	}
	
}
