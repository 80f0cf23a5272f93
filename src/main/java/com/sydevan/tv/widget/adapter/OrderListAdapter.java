/*
 * Adapts a list of maps, one per order, to rows of the order_list_item layout. Each item's id is
 * its position. The six text views of a row are looked up once and kept in an OrderViewHolder
 * tagged on the recycled view.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.model.OrderViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 我的订单 列表适配器：每行显示序号、名称、价格、代金券、费用和日期
 */
public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to the list appear on the next
	 * getView.
	 */
	private List<Map<String, Object>> mData;

	public OrderListAdapter(Context context, List<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout parameters from the XML are not
			// applied by a parent.
			convertView = mInflater.inflate(R.layout.order_list_item, null);
			holder = new OrderViewHolder();
			holder.sequence = (TextView) convertView.findViewById(R.id.sequence);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		Map<String, Object> row = mData.get(position);
		// String.valueOf turns a missing key into the text "null" rather than throwing; a row
		// without "coupon" shows null in that column.
		holder.sequence.setText(String.valueOf(row.get("sequence")));
		holder.name.setText(String.valueOf(row.get("name")));
		holder.price.setText(String.valueOf(row.get("price")));
		holder.coupon.setText(String.valueOf(row.get("coupon")));
		holder.total.setText(String.valueOf(row.get("total")));
		holder.date.setText(String.valueOf(row.get("date")));
		return convertView;
	}
}
