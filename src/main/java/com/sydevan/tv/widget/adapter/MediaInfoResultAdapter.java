/*
 * Lists search results as rows showing each MediaInfo's name and formatted release time, with
 * items stored by ArrayAdapter. Rows reuse a tag-held holder, and setEllipsizeMode picks marquee
 * scrolling for the row whose position matches the parent's tag.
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

import java.util.List;

/**
 *
 * @包名		： com.sydevan.tv.widget.adapter
 * @描述		： 搜索结果列表适配器
 *
 */
public class MediaInfoResultAdapter extends ArrayAdapter<MediaInfo> {

	private LayoutInflater mInflater = null;

	public MediaInfoResultAdapter(Context context) {
		super(context, R.layout.search_list_item);
		mInflater = LayoutInflater.from(context);
	}
	
	public MediaInfoResultAdapter(Context context, List<MediaInfo> mediaInfos) {
		super(context, R.layout.search_list_item, mediaInfos);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity entity = null;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.search_list_item, null);
			entity.mName = (TextView) convertView.findViewById(R.id.episode_name);
			entity.mRtime = (TextView) convertView.findViewById(R.id.episode_time);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}
		
		MediaInfo mediaInfo = getItem(position);
		entity.mName.setText(mediaInfo.getName());
		String rtime = Toolkit.formatDate(mediaInfo.getRtime());
		// A null formatted date becomes an empty string so a recycled row drops the previous date.
		entity.mRtime.setText(rtime != null ? rtime : "");
		
		return convertView;
	}

	/**
	 * 设置剧集名称跑马灯 marquee
	 * @param position
	 * @param parent
	 * @param entity
	 */
	private void setEllipsizeMode(int position, View parent, Entity entity) {
		// The parent's tag is expected to hold the selected position as an integer string.
		Object v = parent.getTag();
		int pos = -1;
		if (v != null && Toolkit.isInteger(v.toString())) {
			pos = Integer.parseInt(v.toString());
		}else {
			entity.mName.setEllipsize(TextUtils.TruncateAt.END);
		}
		// Example: with tag "3", position 3 gets a marquee that repeats without end (limit -1) and
		// every other row is cut with an ellipsis; a missing or non-integer tag leaves pos at -1,
		// which matches no position.
		if (pos == position) {
			entity.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			entity.mName.setMarqueeRepeatLimit(-1);
		}else {
			entity.mName.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
	
	class Entity {
		
		//视频名称
		private TextView mName;
		//更新时间
		private TextView mRtime;
		
	}

	
}
