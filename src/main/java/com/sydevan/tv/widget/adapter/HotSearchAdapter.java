/*
 * Binds a list of HotSearch entries to item views that each show one keyword in a TextView,
 * reusing inflated rows through a tag-held holder. A null list reads as empty: getCount returns 0,
 * so no item is requested.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.HotSearch;

import java.util.List;

/**
 * @类名		： HotSearchAdapter
 * @包名		： com.sydevan.tv.widget.adapter
 * @描述		： 热点搜索适配器
 *
 */
public class HotSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private Context mContext;
	
	private List<HotSearch> mHotSearchs;

	public HotSearchAdapter(Context context, List<HotSearch> hotSearchs){
		this.mContext = context; 
		this.mHotSearchs = hotSearchs;
        mInflater = LayoutInflater.from(context);      
	}
	
	@Override
	public int getCount() {
		if (mHotSearchs == null) return 0;
		return mHotSearchs.size();
	}


	@Override
	public Object getItem(int position) {
		if (mHotSearchs  == null) return null ;
		return mHotSearchs.get(position);
	}


	@Override
	public long getItemId(int position) {
		if(mHotSearchs == null) return 0;
		// Ids come from the element's hashCode, so two entries can share an id, and ids do not
		// follow positions.
		return mHotSearchs.get(position).hashCode();
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Entity entity = null;
		if(convertView == null){
			entity = new Entity();
			// Inflated with a null root, so the parent does not apply its layout params to the row
			// at inflation time.
			convertView = mInflater.inflate(R.layout.search_hot_gridview_item, null);
			entity.hotSearch = (TextView) convertView.findViewById(R.id.hot_search_item);
			
			// The holder is stored on the row so a recycled row skips the findViewById lookup.
			convertView.setTag(entity);
		}else{
			entity = (Entity) convertView.getTag();
		}
		
		HotSearch hotSearch = (HotSearch) getItem(position);
		// The text is overwritten on every call, so a recycled row never keeps the previous
		// keyword.
		entity.hotSearch.setText(hotSearch.getKeyWord());
		
		return convertView;
	}

	
	private class Entity {
		private TextView hotSearch;
	}
}
