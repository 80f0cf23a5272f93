/*
 * Lists Channel search results in search_list_item rows, showing each channel's name and leaving
 * the time field blank. Rows reuse their two TextViews through an Entity holder kept in the view's
 * tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.Channel;

public class ChannelResultAdapter extends ArrayAdapter<Channel> {
    private Context mContext;
    private LayoutInflater mInflater = null;

    public ChannelResultAdapter(Context context) {
        super(context, R.layout.search_list_item);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        // The layout is inflated and searched only for new rows; recycled rows return their holder
        // from the tag.
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.search_list_item, null);
            entity.mName = (TextView) convertView.findViewById(R.id.episode_name);
            entity.mRtime = (TextView) convertView.findViewById(R.id.episode_time);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }

        Channel mediaInfo = getItem(position);
        entity.mName.setText(mediaInfo.getName());
        // Cleared on every bind, so a recycled row never shows text left over from an earlier
        // item.
        entity.mRtime.setText("");

        return convertView;
    }

    class Entity {
        private TextView mName;
        private TextView mRtime;
    }
}
