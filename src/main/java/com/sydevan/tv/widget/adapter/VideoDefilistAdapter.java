/*
 * Shows an array of strings as text rows inflated from video_playlist_item, each row showing the
 * string at its position.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;

/** @ClassName: VideoDefilistAdapter @Description: 视频列表适配器 */
public class VideoDefilistAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	private String[] defilist;

	public VideoDefilistAdapter(Context context, String[] defilist) {
		super(context, R.layout.video_playlist_item,defilist);
		this.mInflater = LayoutInflater.from(context);
		this.defilist = defilist;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView entity;
		if (convertView == null) {
			// A new row keeps its TextView in the tag, so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.video_playlist_item, null);
			entity = (TextView)convertView.findViewById(R.id.playlist_text_item);
			convertView.setTag(entity);
		} else {
			entity = (TextView) convertView.getTag();
		}
		// getItem reads from the array handed to ArrayAdapter, so the row at position 2 shows
		// defilist[2].
		String s = getItem(position);
		entity.setText(s);
		return convertView;
	}
}
