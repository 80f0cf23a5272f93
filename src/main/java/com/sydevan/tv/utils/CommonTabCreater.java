/*
 * Adds tabs to a TabHost whose content comes from Intents launched inside a LocalActivityManager,
 * each with an indicator inflated from common_frame_tab_indicator. The constructor prepares the
 * host and stacks the tab widget vertically. Each createTabHost overload calls setup with the
 * activity manager, then adds a tab whose indicator shows the trimmed title, optionally a count,
 * and carries the enabled flag as its view tag. Overloads without an isEnable parameter mark the
 * tab enabled.
 */
package com.sydevan.tv.utils;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;

public class CommonTabCreater {
	private TabHost mTabHost;
	private LocalActivityManager mGroup;
	private Context mContext;
	
	public CommonTabCreater(Context context, TabHost host, LocalActivityManager group) {
		mContext = context;
		mTabHost = host;
		mTabHost.setup();
		mTabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
		
		mGroup = group;
	}
	
	public void createTabHost(String tag, int count, String tabTitle, Intent intent) {
		// TabHost needs setup with the activity manager before it can add a tab whose content is
		// an Intent, and this call repeats it on every add.
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag)
                .setIndicator(createIndicatorView(tabTitle.trim(), count, true)).setContent(intent));
	}
	
	public void createTabHost(String tag, String tabTitle, Intent intent) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag)
                .setIndicator(createIndicatorView(tabTitle.trim(), true)).setContent(intent));
	}

	public void createTabHost(String tag, String tabTitle, Intent intent, boolean isEnable) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag)
                .setIndicator(createIndicatorView(tabTitle.trim(), isEnable)).setContent(intent));
	}
	
	public void createTabHost(String tag, String tabTitle, int count, Intent intent, boolean isEnable) {
		mTabHost.setup(mGroup);
		mTabHost.addTab(mTabHost.newTabSpec(tag)
                .setIndicator(createIndicatorView(tabTitle.trim(), count, isEnable)).setContent(intent));
	}
	
	private View createIndicatorView(String tab, boolean isEnable){
	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View tabIndicator = inflater.inflate(R.layout.common_frame_tab_indicator ,
	            mTabHost.getTabWidget(), false );
	    TextView title = (TextView) tabIndicator.findViewById(R.id.tab_title); //id.tab_title非系统自带
	    title.setText( tab.trim());
	    // The Boolean tag lets code that reads the indicator later tell whether the tab is
	    // enabled; this class only stores it.
	    tabIndicator.setTag(isEnable);
	    return tabIndicator;
	}
	
	private View createIndicatorView(String tab,int count, boolean isEnable){
	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View tabIndicator = inflater.inflate(R.layout.common_frame_tab_indicator , mTabHost.getTabWidget(), false);
	    TextView title = (TextView) tabIndicator.findViewById(R.id.tab_title); //id.tab_title非系统自带
	    TextView tabCount = (TextView) tabIndicator.findViewById(R.id.tab_title_count); //id.tab_title_count非系统自带
	    tabCount.setVisibility(View.VISIBLE);
	    title.setText(tab.trim());
	    // The count is formatted into the media_time_text string, so that resource must contain a
	    // placeholder that accepts an int.
	    tabCount.setText(String.format(mContext.getString(R.string.media_time_text), count));
	    tabIndicator.setTag(isEnable);
	    return tabIndicator;
	}
}
