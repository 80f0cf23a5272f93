/*
 * Adapter that fills a grid with Business items, each showing a name and a default poster, with
 * the full image URL kept in the poster's tag. Every cell is given touch and click listeners on
 * each bind. A touch-down writes the cell's position into the parent's tag and refills one
 * FrameDetailView shared by the whole adapter with that business's id. A click opens
 * BusinessTabActivity with the id as an int extra. Both paths parse the business id with
 * Integer.parseInt, so the id must be a numeric string.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.BusinessTabActivity;
import com.sydevan.tv.utils.AnimationUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.document.EPGData;

public class BusinessAdapter extends ArrayAdapter<Business> {
    private Context mContext;
    private LayoutInflater mInflater;
    private AnimationUtil mAnimationUtil;
    /**
     * One detail view serves every cell; each touch-down refills it with the touched business.
     */
    private FrameDetailView mDetailView;

    public BusinessAdapter(Context context) {
        super(context, R.layout.media_gridview_horizontal_item);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mAnimationUtil = new AnimationUtil(context);
        mDetailView = new FrameDetailView(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.media_gridview_horizontal_item, null);
            entity.images = (ImageView) convertView.findViewById(R.id.poster);
            entity.titles = (TextView) convertView.findViewById(R.id.name);
            // The scale type is set only when the cell is inflated, because it is the same for
            // every item.
            entity.images.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }

        Business business = getItem(position);

        entity.titles.setText(business.getName());
        // A business without an image gets no image URL tag.
        String imgUrl = business.getImage() == null ? null
                : EPGData.imageBasePath + business.getImage().getSrc();
        entity.images.setTag(imgUrl);
        entity.images.setImageResource(R.drawable.index_big_default);
        // Rebinding on every call makes a recycled cell's listeners capture the business and
        // position it now shows.
        bindEvent(convertView, parent, business, position);
        return convertView;
    }

    private void bindEvent(View convertView, final ViewGroup parent, final Business business,
            final int position) {
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch action, not only for the press, so the parent's tag always
                // holds the last touched position.
                parent.setTag(position);
                int action = event.getAction();
                int child = parent.getChildCount();
                if (action == MotionEvent.ACTION_DOWN) {
                    for (int i = 0; i < child; ++i) {
                        View view = parent.getChildAt(i);
                    }

                    // A non-numeric id throws NumberFormatException here and in the click handler.
                    int prefectureId = Integer.parseInt(business.getId());
                    FrameDetailUtil.updateFrameDetailWithBusiness(mDetailView, prefectureId);
                }
                // Returning false leaves the touch unconsumed, so the normal click handling still
                // runs and the click listener below can fire.
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BusinessTabActivity.class);
                // The id goes as an int under "businessId", parsed the same way as in the touch
                // handler.
                intent.putExtra("businessId",
                        Integer.parseInt(business.getId()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 使用ViewHolder存储View
     */
    private class Entity {
        private ImageView images;
        private TextView titles;
    }
}
