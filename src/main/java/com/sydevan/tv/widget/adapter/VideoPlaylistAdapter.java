/*
 * Shows an array of playlist strings as text rows inflated from video_playlist_item, with one row
 * for each array entry.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;

/**
 * @ClassName: VideoPlaylistAdapter
 * @Description: 视频列表适配器
 * 
 */
public class VideoPlaylistAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;

    private String[] playlist;

    public VideoPlaylistAdapter(Context context,
	    String[] playlist) {
	super(context, R.layout.video_playlist_item,playlist);
	this.mInflater = LayoutInflater.from(context);
	this.playlist = playlist;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
	TextView entity;
	// Only a missing convertView causes inflation; the TextView is cached in the tag for later
	// reuse.
	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.video_playlist_item, null);
	    entity = (TextView) convertView
		    .findViewById(R.id.playlist_text_item);
	    convertView.setTag(entity);
	} else {
	    entity = (TextView) convertView.getTag();
	}

	// The text comes from the array passed to ArrayAdapter, so position 0 shows playlist[0].
	String s = getItem(position);
	entity.setText(s);
	return convertView;
    }

}
