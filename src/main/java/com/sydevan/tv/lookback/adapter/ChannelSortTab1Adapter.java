/*
 * Binds a list of maps to the tab rows of the channel overlay, showing in each row the trimmed
 * name of the ChannelSort stored under the key "channelsort". A row is inflated once and then
 * recycled through a holder kept in its view tag. The row whose index equals the shared static
 * ChannelOverlayWindow.mCurTab1SelPosition is drawn at the larger selected text size.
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
import com.sydevan.tv.xml.ChannelSort;

import java.util.List;
import java.util.Map;

public class ChannelSortTab1Adapter extends ArrayAdapter<Map<String, Object>> {

    private int mResource;

    private LayoutInflater mInflater = null;

    private Context mContext;

    private int bigText;

    private int smallText;

    public ChannelSortTab1Adapter(Context context,
            List<Map<String, Object>> objects) {
        super(context, R.layout.channel_overlay_tab1_indicator, objects);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Both sizes are read once as whole pixels, so setTextSize below must use COMPLEX_UNIT_PX
        // or they would be scaled a second time.
        bigText = (int) context.getResources().getDimensionPixelSize(
                R.dimen.channel_overlay_text_sel);
        smallText = (int) context.getResources().getDimensionPixelSize(
                R.dimen.channel_overlay_text_nor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(
                    R.layout.channel_overlay_tab1_indicator, null);
            entity.textView = (TextView) convertView.findViewById(R.id.tab_title);
            entity.imageView = (ImageView) convertView
                    .findViewById(R.id.right_arrowhead);
            convertView.setTag(entity);
            
        } else {
            entity = (Entity) convertView.getTag();
            
        }
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        // Each map must hold a ChannelSort under "channelsort" with a non-null name, or the cast
        // or the trim throws.
        String channelName = ((ChannelSort) map.get("channelsort")).getName().trim();
        entity.textView.setText(channelName);
        
        // The selected index is read at bind time, so a change to it shows only after the rows are
        // bound again.
        if (position == ChannelOverlayWindow.mCurTab1SelPosition) {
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
