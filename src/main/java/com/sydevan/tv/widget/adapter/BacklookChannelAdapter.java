/*
 * Adapter that fills a horizontal grid with Channel items for look-back playback. Each cell shows
 * the channel name and a default poster, with the full image URL kept in the poster's tag. A pay
 * icon is chosen from the channel's charge flag and from whether the look-back package mChargeId
 * is subscribed. Cells reuse their views through an Entity holder stored in the view's tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.document.EPGData;

public class BacklookChannelAdapter extends ArrayAdapter<Channel> {
    private LayoutInflater mInflater = null;
    private Context mContext;
    /**
     * Package id checked through EPGData.isBackLookSubscribed for every paid channel.
     */
    private int mChargeId;

    public BacklookChannelAdapter(Context context, int chargeId) {
        super(context, R.layout.media_gridview_horizontal_item);
        this.mContext = context;
        this.mChargeId = chargeId;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        // Views are looked up once per inflated cell; recycled cells get their Entity back from
        // the tag.
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.media_gridview_horizontal_item, null);

            entity.imageView = (ImageView) convertView.findViewById(R.id.poster);
            entity.textView = (TextView) convertView.findViewById(R.id.name);
            entity.scoreBar = (RatingBar) convertView.findViewById(R.id.media_score);
            entity.payIcon = (ImageView) convertView.findViewById(R.id.payIcon);

            entity.extraLayout = (RelativeLayout) convertView.findViewById(R.id.extraLayout);
            entity.defiIcon = (ImageView) convertView.findViewById(R.id.defiIcon);
            entity.updatedInfo = (TextView) convertView.findViewById(R.id.updatedInfo);
            entity.newIcon = (ImageView) convertView.findViewById(R.id.new_icon);

            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }

        // 回看的channel不显示评分和是否有新消息
        Channel mChannel = getItem(position);
        entity.textView.setText(mChannel.getName());

        // Stays empty when the channel has no image; otherwise it is EPGData.imageBasePath
        // followed by the image's src.
        String imgUrl = "";
        Image image = mChannel.getImage();
        if (image != null) {
            imgUrl = EPGData.imageBasePath + image.getSrc();
        }
        entity.imageView.setTag(imgUrl);
        // The default drawable is set on every bind, so a recycled cell does not keep the previous
        // channel's poster.
        entity.imageView.setImageResource(R.drawable.index_bottom_default);

        entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        showChargeIcon(entity, mChannel);
        return convertView;
    }

    private void showChargeIcon(Entity entity, Channel mChannel) {
        Integer charge = mChannel.getCharge();
        // A missing charge counts as 0, i.e. free. For example, charge 1 with the package
        // subscribed shows purchased_icon, charge 1 without it shows vip_icon, and charge 0 or 2
        // hides the icon.
        if (null == charge) {
            charge = 0;
        }
        if (charge == 1) {
            if (EPGData.isBackLookSubscribed(mChargeId)) {
                entity.payIcon.setVisibility(View.VISIBLE);
                entity.payIcon.setImageResource(R.drawable.purchased_icon);
            } else {
                entity.payIcon.setVisibility(View.VISIBLE);
                entity.payIcon.setImageResource(R.drawable.vip_icon);
            }
        } else {
            entity.payIcon.setVisibility(View.GONE);
        }
    }

    /**
     * getView reads only imageView, textView and payIcon; the other fields are looked up in the
     * layout and left as it sets them.
     */
    class Entity {
        private ImageView imageView;
        private TextView textView;

        private RelativeLayout extraLayout;
        private RatingBar scoreBar;
        private ImageView payIcon;
        private ImageView defiIcon;
        private TextView updatedInfo;
        private ImageView newIcon;
    }
}
