/*
 * Fills a grid of channel cells, each holding two images built from the channel's image src and
 * icon paths, plus a pay badge for charged channels. Only one of the two images is visible in a
 * cell: the cell at the position reported by the ChannelSortWidget shows the icon image, and every
 * other cell shows the src image. For charged channels, the badge uses the purchased drawable when
 * EPGData.isBackLookSubscribed reports the charge tool for section 20000 as subscribed, and the
 * VIP drawable otherwise.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.widget.ChannelSortWidget;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class ChannelWidgetAdapter extends ArrayAdapter<Channel> {
    private LayoutInflater mInflater;

    private Context mContext;

    private ChannelSortWidget mWidget;

    public ChannelWidgetAdapter(Context context, ChannelSortWidget widget,
            List<Channel> data) {
        super(context, R.layout.channel_gridview_item, data);
        mInflater = LayoutInflater.from(context);
        mWidget = widget;
        mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater
                    .inflate(R.layout.channel_gridview_item, null);
            entity.imageLayout = (RelativeLayout) convertView.findViewById(R.id.channel_image_layout);
            entity.imageView = (ImageView) convertView.findViewById(R.id.channel_image);
            entity.imageView2 = (ImageView) convertView.findViewById(R.id.channel_image2);
            entity.payIcon = (ImageView) convertView.findViewById(R.id.pay_icon);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }
        Channel model = (Channel) getItem(position);
        // Each image view keeps its full path in its tag while showing the default drawable, so a
        // recycled cell does not keep the previous channel's picture.
        String path = EPGData.imageBasePath + model.getImage().getSrc();
        entity.imageView.setTag(path);
        entity.imageView.setImageResource(R.drawable.index_big_default);
        entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        String path2 = EPGData.imageBasePath +model.getImage().getIcon();
        entity.imageView2.setTag(path2);
        entity.imageView2.setImageResource(R.drawable.index_big_default);
        entity.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        
        int sectionId = 20000;
        Integer isCharge = model.getCharge();
        // A missing charge flag counts as free; only the value 1 shows a badge, and any other
        // value hides it.
        isCharge = isCharge == null ? 0 : isCharge;
        if (isCharge == 1) {
            // A new VipPrectureManageImpl is created for each charged row bound, to look up the
            // charge tool id for the fixed section.
            int chargeToolId = new VipPrectureManageImpl().getChargeToolBySectionId(sectionId);
            if (EPGData.isBackLookSubscribed(chargeToolId)) {
                entity.payIcon.setVisibility(View.VISIBLE);
                entity.payIcon.setImageResource(R.drawable.purchased_icon);
            } else {
                entity.payIcon.setVisibility(View.VISIBLE);
                entity.payIcon.setImageResource(R.drawable.vip_icon);
            }
        } else {
            // GONE rather than INVISIBLE gives the badge no space and clears a badge left over
            // from the cell's earlier use.
            entity.payIcon.setVisibility(View.GONE);
        }
        
        // getCurPos is read at bind time, so when the current position moves, the grid must be
        // bound again for the images to swap.
        switchImage(entity, position, mWidget.getCurPos());
        
        return convertView;
    }

    /**
     * Uses INVISIBLE rather than GONE, so both images keep their space and the cell does not
     * change size when the current position moves.
     */
    private void switchImage(Entity entity , int pos , int curPos){
        if(pos == curPos){
            entity.imageView2.setVisibility(View.VISIBLE);
            entity.imageView.setVisibility(View.INVISIBLE);
        }else{
            entity.imageView.setVisibility(View.VISIBLE);
            entity.imageView2.setVisibility(View.INVISIBLE);
        }
        
    }
    private class Entity {
        private RelativeLayout imageLayout;
        private ImageView imageView;
        private ImageView imageView2;
        private ImageView payIcon;
    }
}
