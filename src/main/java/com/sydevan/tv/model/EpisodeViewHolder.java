/*
 * Caches the widgets of one expanded episode row.
 */
package com.sydevan.tv.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 剧集列表展开Viewholder
 */
public class EpisodeViewHolder {
	public TextView rtime;
	public TextView name;
	public ImageView bookmark;

}
