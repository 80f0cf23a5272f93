/*
 * Binds ActInfo items to overlay grid cells that show a poster image and the item name. Each image
 * view gets its full path as its tag and shows the default drawable. The name goes into a text
 * view that is found once at inflation and kept in the holder.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class HotGuideOverLayAdapter extends ArrayAdapter<ActInfo> {

    private LayoutInflater mInflater = null;

    private Context mContext;

    public HotGuideOverLayAdapter(Context context, List<ActInfo> ids) {
        super(context, R.layout.hot_guide_overlay_girdview_item, ids);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.hot_guide_overlay_girdview_item,
                    null);
            entity.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.hot_guide_item_layout);
            entity.imageView = (ImageView) convertView
                    .findViewById(R.id.hot_imageView);
            entity.textView= (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }
        ActInfo model = (ActInfo) getItem(position);
        // getImage must not return null; the path is the base path followed by the item's image
        // src.
        String path = EPGData.imageBasePath + model.getImage().getSrc();
        entity.imageView.setTag(path);
        entity.imageView.setImageResource(R.drawable.index_big_default);
        entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The name is set on every bind, so a recycled cell never keeps the previous item's text.
        entity.textView.setText(model.getName());
        return convertView;
    }



    class Entity {
        private ImageView imageView;
        private TextView textView;
        private RelativeLayout relativeLayout;
    }

}
