/*
 * Binds programme entries to list rows that show a time and a title. Each row is put into one of
 * four states, stored on the row layout under the R.string.pro_state key: invalid, playable,
 * reserved or reservable. Playable is decided by Toolkit.isCanPlay from the system time and the
 * entry's end time; otherwise the reservation set decides between the two reserve states. Both
 * inputs come from outside through setSysTime and setReserveList, so they should be set before the
 * list is drawn, and the rows must be bound again after either changes.
 */
package com.sydevan.tv.lookback.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.CommonConsts;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ActInfo;

import java.util.LinkedHashSet;
import java.util.List;

public class ProListAdapter extends ArrayAdapter<ActInfo> {

    private LayoutInflater mInflater = null;

    private Context mContext;

    /**
     * This stays 0 until setSysTime is called, and every row is compared against it.
     */
    private int sysTime;

    private LinkedHashSet<Integer> reserveList;
    
    private int grayColor;

    public ProListAdapter(Context context, List<ActInfo> data) {
        super(context, R.layout.program_list_gridview_item, data);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        grayColor = mContext.getResources().getColor(android.R.color.darker_gray);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = null;
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.program_list_gridview_item,
                    null);
            entity.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
            entity.bespeakView = (ImageView)convertView.findViewById(R.id.bespeak_image);
            entity.programTime = (TextView)convertView.findViewById(R.id.program_time);
            entity.programTitle = (TextView)convertView.findViewById(R.id.program_title);
            // The title colors are saved from the freshly inflated layout, so a valid row can undo
            // the gray applied when the same view last showed an invalid entry.
            entity.titleColors = entity.programTitle.getTextColors();
            
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }
        ActInfo model = (ActInfo) getItem(position);
        entity.programTime.setText(model.getCurrentTime());
        entity.programTitle.setText(model.getName());
        
        Integer visible = model.getVisibility();
        // Only a visibility of exactly 0 counts as valid; null or any other value marks the entry
        // invalid and grays both texts.
        if (visible != null && visible == 0) {
            // 判断是否可播
            String time = model.getEndTime();
            entity.programTitle.setTextColor(entity.titleColors);
            // Playable rows hide the reservation icon and get the normal time selector; the other
            // branch uses the reservation time selector.
            boolean isCanPlay = Toolkit.isCanPlay(sysTime, time);
            if (isCanPlay) {
                entity.bespeakView.setVisibility(View.INVISIBLE);
                Toolkit.createTextColor(mContext, entity.programTime, R.drawable.program_time_text_selector);
                entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANPLAY);
            } else {
                Toolkit.createTextColor(mContext, entity.programTime, R.drawable.program_bespeak_time_text_selector);
                // The id must be a numeric string, or parseInt throws NumberFormatException and
                // the row is never bound.
                boolean isHasResrve = isHasResrve(reserveList , Integer.parseInt(model.getId()));
                if (isHasResrve) {
                    // 可以取消预约播放
                    entity.bespeakView.setVisibility(View.VISIBLE);
                    entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANDELRESERVE);
                } else {
                    // 可以预约播放
                    entity.bespeakView.setVisibility(View.INVISIBLE);
                    entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISCANADDRESERVE);
                }
            } 
        } else {
            // 无效节目
            entity.bespeakView.setVisibility(View.INVISIBLE);
            entity.itemLayout.setTag(R.string.pro_state, CommonConsts.ISINVALIDACTINFO);
            entity.programTime.setTextColor(grayColor);
            entity.programTitle.setTextColor(grayColor);
        }
        return convertView;
    }
    
    // 判断该节目是否已经预约
    private boolean isHasResrve(LinkedHashSet<Integer> reserveList ,int rId) {
        // Returns false when Toolkit.isEmpty reports the set as empty; otherwise the id's
        // membership in the set decides.
        boolean is = false;
        if (!Toolkit.isEmpty(reserveList)) {
            is = reserveList.contains(rId);
        }
        return is;
    }

    

    public void setSysTime(int sysTime) {
        this.sysTime = sysTime;
    }

    /**
     * The set is held by reference, not copied, so later changes to it show up at the next bind.
     */
    public void setReserveList(LinkedHashSet<Integer> reserveList) {
        this.reserveList = reserveList;
    }




    private static class Entity {
        private LinearLayout itemLayout;
        private ImageView bespeakView;
        private TextView programTime;
        private TextView programTitle;
        private ColorStateList titleColors;
    }

}
