/*
 * Binds ActInfo items to grid cells that each show one poster image. The image view gets as its
 * tag the item's full image path, built from EPGData.imageBasePath and the image src. It shows the
 * default drawable with FIT_XY scaling.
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
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class HotGuideAdapter extends ArrayAdapter<ActInfo> {

    private LayoutInflater mInflater = null;

    private Context mContext;

    private ImgLoader mImgLoader;

    public HotGuideAdapter(Context context, List<ActInfo> data) {
        super(context, R.layout.hot_guide_girdview_item, data);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImgLoader = new ImgLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        // Views are inflated only for new cells; recycled cells reuse the holder stored in their
        // tag.
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.hot_guide_girdview_item,
                    null);
            entity.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.hot_guide_item_layout);
            entity.imageView = (ImageView) convertView
                    .findViewById(R.id.hot_imageView);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }
        ActInfo model = (ActInfo) getItem(position);
        String path = EPGData.imageBasePath + model.getImage().getSrc();

        // Resetting to the default drawable on every bind stops a recycled cell from showing the
        // previous item's picture.
        entity.imageView.setTag(path);
        entity.imageView.setImageResource(R.drawable.index_big_default);
        entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return convertView;
    }

    class Entity {
        private RelativeLayout relativeLayout;
        private ImageView imageView;
    }

}
