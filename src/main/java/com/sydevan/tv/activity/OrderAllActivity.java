/*
 * Lists twenty locally generated order rows through OrderListAdapter. A key listener on the list
 * sends a left D-pad press two activity levels up, to the current tab of the main TabHost, so this
 * activity must run inside OrderActivity, which itself runs inside CommonTabActivity.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.sydevan.tv.R;
import com.sydevan.tv.widget.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单 所有订单列表
 */
public class OrderAllActivity extends Activity {
	private List<Map<String, Object>> mData;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_listview);
		mData = getData();
		mListView = (ListView) this.findViewById(android.R.id.list);
		ListAdapter listAdapter = new OrderListAdapter(this, mData);
		// Lets focus move into focusable children of each row instead of stopping on the row
		// itself.
		mListView.setItemsCanFocus(true);
		mListView.setAdapter(listAdapter);
		focusHandler(mListView);
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;
		// Rows alternate by index: i = 0 gives sequence "1." with price and total 5.00, and i = 1
		// gives "2." with 10.00.
		for (int i = 0; i < 20; i++) {
			map = new HashMap<String, Object>();
			map.put("sequence", (i + 1) + ".");
			map.put("name", (i % 2 == 0) ? "阿凡达" : "变形金刚");
			map.put("price", (i % 2 == 0) ? "5.00" : "10.00");//当前价格
			map.put("coupon", "--");//代金券金额
			map.put("total", (i % 2 == 0) ? "5.00" : "10.00");//费用
			map.put("date", "2011.11.08");
			list.add(map);
		}
		return list;
	}

	private void focusHandler(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isConsume = true; 
				// Only the press of left on the list itself is consumed; key releases and other
				// keys return false.
				if(v==mListView&&event.getAction() == KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
						// Both casts assume the exact nesting described above, and they throw if
						// that nesting differs.
						OrderActivity parentActivity = (OrderActivity)OrderAllActivity.this.getParent();
						CommonTabActivity activityHomeActivity = (CommonTabActivity)parentActivity.getParent();
						TabHost activityTabHost = (TabHost)activityHomeActivity.findViewById(R.id.main_tab_host);
						View currView = activityTabHost.getCurrentTabView();
						currView.requestFocus();
				}else{
					isConsume = false;
				}
				return isConsume;
			}
		});
	}
}
