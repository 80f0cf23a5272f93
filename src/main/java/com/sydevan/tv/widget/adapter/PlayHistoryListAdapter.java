/*
 * Binds PlayHistory items to rows of the playrecord_item_view layout, showing the media name, the
 * program name and the play time formatted by Toolkit.formatDate. Rows are reused: the child views
 * are looked up once for each inflated row and kept in a holder stored as that view's tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.utils.Toolkit;

public class PlayHistoryListAdapter extends ArrayAdapter<PlayHistory> {

	private LayoutInflater mInflater;
	private Context mContext;

	public PlayHistoryListAdapter(Context context) {
		super(context, R.layout.playrecord_item_view);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlayRecordHolder entity;
		if (convertView == null) {
			entity = new PlayRecordHolder();

			// With a null root, layout attributes on the root element of the row layout are not
			// applied.
			convertView = mInflater.inflate(R.layout.playrecord_item_view, null);

			entity.linear = (LinearLayout) convertView.findViewById(R.id.playrecord_item_layout);
			entity.name = (TextView) convertView.findViewById(R.id.play_record_name);
			entity.type = (TextView) convertView.findViewById(R.id.play_record_type);
			entity.time = (TextView) convertView.findViewById(R.id.play_record_time);

			convertView.setTag(entity);
		} else {
			// A recycled row carries the holder that was set when it was inflated.
			entity = (PlayRecordHolder) convertView.getTag();
		}

		PlayHistory record = (PlayHistory) getItem(position);

		entity.name.setText(record.getMediaInfoName());
		entity.type.setText(record.getProgramName());

		String playTime = record.getPlayTime();
		entity.time.setText(Toolkit.formatDate(playTime));

		return convertView;
	}

	private class PlayRecordHolder {
		private LinearLayout linear;
		private TextView name;
		private TextView type;
		private TextView time;
	}

}
