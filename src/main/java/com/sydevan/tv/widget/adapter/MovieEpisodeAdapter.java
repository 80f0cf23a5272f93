/*
 * Lists ContentNode episodes by name, using ArrayAdapter storage and a tag-held holder so recycled
 * rows skip findViewById.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.ContentNode;

import java.util.List;

public class MovieEpisodeAdapter extends ArrayAdapter<ContentNode> {

	private LayoutInflater mInflater = null;
	private int mShowMode;
	private Context mContext;

	public MovieEpisodeAdapter(Context context, List<ContentNode> episodes) {
		super(context, R.layout.movie_episode_item, episodes);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Entity entity = null;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.movie_episode_item, null);
			entity.name = (TextView) convertView.findViewById(R.id.episode_name);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}
		
		ContentNode cn = getItem(position);
		// The name is reset on each bind so a recycled row shows the current episode.
		entity.name.setText(cn.getName());
		
		Object v = parent.getTag();
		

		return convertView;
	}

	class Entity {
		private TextView name;
	}
	
}
