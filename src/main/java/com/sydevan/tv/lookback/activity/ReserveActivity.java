/*
 * Builds the reservation screen as a tab host whose tabs are stacked vertically. There are two
 * tabs, and each one hosts a ReserveListActivity started with a different "pushState" extra: 1 for
 * tab "0" and 0 for tab "1". onCreate inflates the layout, hides the bespeak control, sets the
 * title and then calls createTabs. createTabs adds both tabs through createTabHost and then
 * focuses and selects the first tab. Search opens the channel search, and goBespeak is left empty.
 */
package com.sydevan.tv.lookback.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.SearchUtil;

//预约
public class ReserveActivity extends CommonTopActivity {
	private static final String TAG = "ReserveActivity";
	protected TabHost mTabHost;
	protected TabWidget mTabs;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve);

		setBespeakVisible(View.GONE);
		setTitleName(R.string.bespeak);
		mTabHost = (TabHost) findViewById(R.id.reserve_host);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		// setup() must run before any tab is added; createTabHost calls setup again with the local
		// activity manager so that tabs can take an Intent as their content.
		mTabHost.setup();
		
		// Vertical orientation puts the indicators in a column, and the child list sends focus
		// back to that column when DPAD_LEFT is pressed.
		mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		createTabs();
	}

	private void createTabs() {
		Intent awokeIntent = new Intent(this, ReserveListActivity.class);
		// With pushState 1 the child list shows entries whose push state is 1, and clicking an
		// entry plays that program.
		awokeIntent.putExtra("pushState", 1);
		awokeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空其上的所有activity
		createTabHost("0",
				getString(R.string.reserve_awoke), awokeIntent);

		Intent noAwokeIntent = new Intent(this, ReserveListActivity.class);
		noAwokeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With pushState 0 the child list shows entries whose push state is 0, and clicking an
		// entry offers to cancel that reservation.
		noAwokeIntent.putExtra("pushState", 0);
		createTabHost("1",
				getString(R.string.reserve_no_awoke), noAwokeIntent);
		setDefaultFocus();
	}
	/**
	 * Runs only after both tabs exist, because getChildAt(0) returns null while the widget has no
	 * indicators.
	 */
	private void setDefaultFocus() {
		View view = mTabs.getChildAt(0);
		if (view != null) {
			view.requestFocus();
		}
		mTabHost.setCurrentTab(0);
	}

	public void createTabHost(String tag, String tabTitle, Intent intent) {
		mTabHost.setup(getLocalActivityManager());
		mTabHost.addTab(mTabHost.newTabSpec(tag)
				.setIndicator(createIndicatorView(tabTitle.trim())).setContent(intent));
	}

	private View createIndicatorView(String tabTitle) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(R.layout.reserve_tab_indicator,
				mTabHost.getTabWidget(), false);
		TextView titleView = (TextView) tabIndicator
				.findViewById(R.id.tab_title);
		titleView.setText(tabTitle.trim());
		return tabIndicator;
	}

	@Override
	protected void goSearch() {
		SearchUtil.searchChannel(this);

	}
	@Override
	protected void goBespeak() {

	}

}
