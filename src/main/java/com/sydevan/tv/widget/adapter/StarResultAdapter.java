/*
 * Lists Star search results in rows inflated from search_list_item, showing each star's user name.
 * Each row's TextViews are found once and cached in an Entity kept in the row's tag. The adapter
 * can start empty or from a given list.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Star;

import java.util.List;

/**  
 * 明星item
 */
public class StarResultAdapter extends ArrayAdapter<Star> {
    private LayoutInflater mInflater = null;
    
    /**
    * @Title: StarResultAdapter
    * @Description: 构造函数
    * @param context
    */
   public StarResultAdapter(Context context) {
        // Starts with no items; they must be added through ArrayAdapter before the list shows
        // anything.
        super(context, R.layout.search_list_item);
        mInflater = LayoutInflater.from(context);
    }
    
    public StarResultAdapter(Context context, List<Star> stars) {
        super(context, R.layout.search_list_item, stars);
		mInflater = LayoutInflater.from(context);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity;
        // Logs the position on every bind, including for recycled rows.
        Logger.getLogger().d("position:----" + position);
        // A new row is inflated only when no recycled view is offered.
        if (convertView == null) {
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.search_list_item, null);
            entity.mName = (TextView) convertView.findViewById(R.id.episode_name);
            entity.mRtime = (TextView) convertView.findViewById(R.id.episode_time);
            convertView.setTag(entity);
        } else {
            entity = (Entity) convertView.getTag();
        }
        
        Star star = getItem(position);
        
        // The star's user name goes into the episode_name view of the row.
        entity.mName.setText(star.getUserName());
        return convertView;
    }
    /**
     * 
     * <br>功能简述:设置显示模式<br>
     * @param position
     * @param parent
     * @param holder
     */
    private void setEllipsizeMode(int position, View parent, Entity holder){
        Object v = parent.getTag();
        int pos = -1;
        if(v!=null && Toolkit.isInteger(v.toString())){
            pos = Integer.parseInt(v.toString());
        } else {
            holder.mName.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(pos == position){
            holder.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.mName.setMarqueeRepeatLimit(-1);
        } else {
            holder.mName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
    
    /**
     * Holds the row's views so getView skips findViewById for recycled rows.
     */
    class Entity {
        private TextView mName;
        private TextView mRtime;
    }
    
}
