/*
 * Binds Channel objects to the second tab of the channel overlay, showing each channel name in a
 * recycled row. The holder in each view's tag saves the view lookups. The row at
 * ChannelOverlayWindow.mCurTab2SelPosition gets the larger selected size, and every other row gets
 * the normal size.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.widget.ChannelOverlayWindow;
import com.sydevan.tv.xml.Channel;

import java.util.List;

public class ChannelSortTab2Adapter extends ArrayAdapter<Channel> {

    private LayoutInflater mInflater = null;

    private Context mContext;

    private int bigText;

    private int smallText;

    public ChannelSortTab2Adapter(Context context, List<Channel> objects) {
        super(context, R.layout.channel_overlay_tab2_indicator, objects);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The sizes are whole pixels from dimension resources and are applied with
        // COMPLEX_UNIT_PX, so they are not scaled again.
        bigText = (int) context.getResources().getDimensionPixelSize(
                R.dimen.channel_overlay_text_sel);
        smallText = (int) context.getResources().getDimensionPixelSize(
                R.dimen.channel_overlay_text_nor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(
                    R.layout.channel_overlay_tab2_indicator, null);
            entity.textView = (TextView) convertView.findViewById(R.id.tab_title);
            entity.imageView = (ImageView) convertView
                    .findViewById(R.id.right_arrowhead);
            convertView.setTag(entity);
            
        } else {
            entity = (Entity) convertView.getTag();
            
        }
        // The name is set as returned; unlike the first tab, it is not trimmed.
        Channel model = (Channel) getItem(position);
        entity.textView.setText(model.getName());
        // Both branches set a size because a recycled row may still carry the size from the
        // position it showed before.
        if (position == ChannelOverlayWindow.mCurTab2SelPosition) {
        	entity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
        } else {
        	entity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
        }
        return convertView;
    }

   

    private static class Entity {
        private TextView textView;
        private ImageView imageView;
    }

}
