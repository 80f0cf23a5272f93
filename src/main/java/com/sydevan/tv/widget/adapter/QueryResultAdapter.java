/*
 * Shows a mixed list of MediaInfo and Star results in rows with a name and a time. A MediaInfo row
 * shows its name and its rtime turned from the yyyyMMddHHmmss form into yyyy-MM-dd. A Star row
 * shows the user name with an empty time. Rows are reused through an Entity holder kept in the
 * view's tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Star;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询结果 Adapter
 * 
 */
public class QueryResultAdapter<T> extends ArrayAdapter<T> {

	private LayoutInflater mInflater = null;
	private Context mContext;
	/**
	 * Both formats belong to this adapter and are used only from getView, since a SimpleDateFormat
	 * keeps its parsing state in the instance.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	class Entity {
		TextView name;

		TextView time;
	}

	public QueryResultAdapter(Context context) {
		super(context, R.layout.query_result_listview_item);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Entity entity;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.query_result_listview_item, null);

			entity.name = (TextView) convertView.findViewById(R.id.name);

			entity.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(entity);
		} else {
			entity = (Entity) convertView.getTag();
		}

		T item = getItem(position);
		// Cleared first because a reused row may still hold the date of an earlier MediaInfo, and
		// Star rows set no time.
		entity.time.setText("");
		// Star Media
		if (item instanceof MediaInfo) {
			MediaInfo result = (MediaInfo) item;
			entity.name.setText(result.getName());
			String rtime = result.getRtime();
			// The time text is set only when rtime is non-empty and parses. Otherwise the view is
			// left empty.
			if (!Toolkit.isEmpty(rtime)) {
				try {
					Date date = mDateFormat.parse(rtime);
					String str = mDateFormat2.format(date);
					entity.time.setText(str);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if (item instanceof Star) {
			Star result = (Star) item;
			entity.name.setText(result.getUserName());
		}

		return convertView;
	}

	private void setEllipsizeMode(int position, View parent, Entity holder) {

		Object tag = parent.getTag();
		int pos = -1;
		if (tag != null && Toolkit.isInteger(tag.toString())) {
			pos = Integer.parseInt(tag.toString());
		} else {
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
		}
		if (pos == position) {
			holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.name.setMarqueeRepeatLimit(-1);
		} else {
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
		}

	}

}
