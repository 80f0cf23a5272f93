/*
 * Lists reserved programs for a push notice, each row showing the start time as HH:mm and the
 * program name. Rows are always colored with the program time and title selectors. Its
 * changeTimeFormat is public and static, so it can be called without an adapter instance.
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

public class ReservePushAdapter extends ArrayAdapter<ReserveInfoBean> {
	
	private LayoutInflater mInflater = null;
	private Context mContext;
	
	public ReservePushAdapter (Context context, List<ReserveInfoBean> list) {
		super(context, R.layout.reserve_pro_list_item, list);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	@Override
	public View getView (int position, View view, ViewGroup parent) {
		Entity entity;
		// A new row is inflated and its two text views cached in an Entity tag; a recycled row
		// reuses that tag.
		if (view == null) {
			entity = new Entity();
			view = mInflater.inflate(R.layout.reserve_pro_list_item, null);
			entity.timeTextView = (TextView) view.findViewById(R.id.time);
			entity.nameTextView = (TextView) view.findViewById(R.id.name);
			view.setTag(entity);
		} else {
			entity = (Entity) view.getTag();
		}
		
		ReserveInfoBean bean = getItem(position);
		entity.timeTextView.setText(changeTimeFormat(bean.getStartTime()));
		entity.nameTextView.setText(bean.getRespertoierName());
		// Colors are applied on every bind, so a recycled row never keeps the previous item's
		// selector.
		Toolkit.createTextColor(mContext, entity.timeTextView, R.drawable.program_time_text_selector);
		Toolkit.createTextColor(mContext, entity.nameTextView, R.drawable.program_title_text_selector);
		return view;
	}
	
	/**
	 * Turns HHmmss text into HH:mm, so "073000" gives "07:30". Empty input returns "" directly;
	 * unparsable input prints a stack trace and also returns "".
	 */
	public static String changeTimeFormat(String timeStr) {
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
