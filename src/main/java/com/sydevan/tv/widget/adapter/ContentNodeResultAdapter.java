/*
 * Lists ContentNode search results in search_list_item rows, showing each node's topic and its
 * formatted expected time. Text color comes from the visited-record store: nodes with a record use
 * the recorded color, the others the item's selector color list. A helper picks marquee or end
 * ellipsis for the title from a position kept in the parent view's tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;

import java.util.List;

public class ContentNodeResultAdapter extends ArrayAdapter<ContentNode>{
	
	private LayoutInflater mInflater = null;
	private Context mContext;
	private VisitedRecordManageImpl mPlayRecordManage;
	
	/**
	 * Starts empty; items are added later through the ArrayAdapter methods.
	 */
	public ContentNodeResultAdapter(Context context) {
		super(context, R.layout.search_list_item);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mPlayRecordManage = new VisitedRecordManageImpl(mContext);
	}

	/**
	 * Backed by the given list through ArrayAdapter.
	 */
	public ContentNodeResultAdapter(Context context,List<ContentNode> mediaInfos){
		super(context,R.layout.search_list_item,mediaInfos);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mPlayRecordManage = new VisitedRecordManageImpl(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Entity entity;
		if(convertView == null){
			entity = new Entity();
			convertView = mInflater.inflate(R.layout.search_list_item, null);
			entity.mName = (TextView) convertView.findViewById(R.id.episode_name);
			entity.mRtime = (TextView) convertView.findViewById(R.id.episode_time);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}

        ContentNode mediaInfo = getItem(position);
        // Colors are set on every bind because a recycled row may still carry the previous node's
        // visited color.
        wrapRecordText(mediaInfo.getId(),entity);
		
		entity.mName.setText(mediaInfo.getTopic());
		String time = Toolkit.formatExpectTime(mediaInfo.getExpect());
		entity.mRtime.setText(time);
        return convertView;
	}
	
	private void wrapRecordText(int cid,Entity entity) {
		
		boolean isExist = mPlayRecordManage.isExist(cid);
		ColorStateList normal = mContext.getResources().getColorStateList(R.drawable.search_list_item_text_color);
        int recordColor = mContext.getResources().getColor(R.color.recorded_text);
        if (isExist) {
            if (entity.mName != null) entity.mName.setTextColor(recordColor);
            if (entity.mRtime != null) entity.mRtime.setTextColor(recordColor);
        } else {
        	if (entity.mName != null) entity.mName.setTextColor(normal);
            if (entity.mRtime != null) entity.mRtime.setTextColor(normal);
        }
	}

	/**
	 * 设置省略的方式，标题被选中为“Marquee”否则为“End”
	 * 
	 * @param position
	 * @param parent
	 * @param holder
	 */
	private void setEllipsizeMode(int position, View parent, Entity holder) {
		Object v = parent.getTag();
		int pos = -1;
		// The parent's plain tag is read as an integer position; a missing or non-numeric tag
		// leaves pos at -1, so no row matches and every row uses END.
		if (v != null && Toolkit.isInteger(v.toString())) {
			pos = Integer.parseInt(v.toString());
		} else {
			holder.mName.setEllipsize(TextUtils.TruncateAt.END);
		}

		if (pos == position) {
			// A repeat limit of -1 makes the marquee repeat without end; e.g. a tag of "3" makes
			// row 3 scroll while every other row ends with an ellipsis.
			holder.mName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.mName.setMarqueeRepeatLimit(-1);
		} else {
			holder.mName.setEllipsize(TextUtils.TruncateAt.END);
		}
	}
	
	class Entity {
		private TextView mName;
		private TextView mRtime;
	}
}
