/*
 * Shows a focusable list of twenty generated bank-card entries through AccountCardListAdapter.
 * findData builds one map per row, with the keys id, cardId, cardNum, bank and cardType, which the
 * adapter is given.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.sydevan.tv.R;
import com.sydevan.tv.widget.adapter.AccountCardListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountCardActivity extends Activity
{
	private ListView mListView;
	private List<Map<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_card);
		mData = this.findData();
		// The layout must contain a ListView with the id android.R.id.list.
		mListView = (ListView)findViewById(android.R.id.list);
		AccountCardListAdapter fileListAdapter = new AccountCardListAdapter(AccountCardActivity.this, mData);
		// Items can take focus so that views inside each row can be reached with the remote.
		mListView.setItemsCanFocus(true);
		mListView.setAdapter(fileListAdapter);
	}

	// builds placeholder card entries
	private List<Map<String, Object>> findData()
	{
		int i = 0, id = 0;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		while (i < 20) {
			// id is random in 0..99, so the "id" key (i+id) can repeat across rows: i=1 with id=5
			// and i=3 with id=3 both give 6. cardId is id+1, a string from "1" to "100".
			id = (int)(Math.random() * 100);
			map = new HashMap<String, Object>();
			map.put("id", i+id);
			map.put("cardId", (id+1) +"");
			map.put("cardNum", "6007 0229 2080 **** 118");
			// Even rows get the first bank label and odd rows the second.
			map.put("bank", i%2==0? "\u5efa\u8bbe\u94f6\u884c": "\u62db\u5546\u94f6\u884c");
			map.put("cardType", "\u501f\u8bb0\u5361");
			list.add(map);
			i++;
		}
		return list;
	}
}
