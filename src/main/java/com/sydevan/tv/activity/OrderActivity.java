/*
 * Shows an order screen with four tabs, and every tab hosts OrderAllActivity. Each tab gets a
 * label view inflated by createIndicatorView. All four specs reuse the one Intent returned by
 * getIntent(), because setClass returns the same object. Once the tabs are built, onCreate casts
 * the parent to CommonTabActivity and hides it, so this screen must be embedded in one. Key
 * listeners on the first tab view and the card button then steer D-pad focus between the card
 * button, the first order tab and the parent's main tab bar.
 */
package com.sydevan.tv.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;

/**
 * 使用TabHost控件展示我的订单列表数据
 */
public class OrderActivity extends TabActivity {
	private static final String TAG = "OrderActivity";
	private TabHost mTabHost;
	private TabHost.TabSpec mSpec;
	private TabWidget mTabs;
	private FrameLayout mTabContent;
	private Button mCardButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.order);
		mCardButton = (Button) this.findViewById(R.id.account_card);
		super.onCreate(savedInstanceState);
		this.getResources();
		mTabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		mTabContent = (FrameLayout) mTabHost
				.findViewById(android.R.id.tabcontent);
		Intent intent;
		View indicator;
		// setClass changes the activity's own launch Intent and returns it, so every tab below
		// gets this same object pointed at OrderAllActivity.
		intent = getIntent()
				.setClass(OrderActivity.this, OrderAllActivity.class);
		indicator = createIndicatorView("所有");
		mSpec = mTabHost.newTabSpec("all").setIndicator(indicator)
				.setContent(intent);
		mTabHost.addTab(mSpec);

		intent = getIntent()
				.setClass(OrderActivity.this, OrderAllActivity.class);
		indicator = createIndicatorView("三月内");
		mSpec = mTabHost.newTabSpec("three_month").setIndicator(indicator)
				.setContent(intent);
		mTabHost.addTab(mSpec);

		intent = getIntent()
				.setClass(OrderActivity.this, OrderAllActivity.class);
		indicator = createIndicatorView("一月内");
		mSpec = mTabHost.newTabSpec("one_month").setIndicator(indicator)
				.setContent(intent);
		mTabHost.addTab(mSpec);

		intent = getIntent()
				.setClass(OrderActivity.this, OrderAllActivity.class);
		indicator = createIndicatorView("本周");
		mSpec = mTabHost.newTabSpec("currweek").setIndicator(indicator)
				.setContent(intent);
		mTabHost.addTab(mSpec);
		// Focus is cleared before tab 0 is selected; the key listeners below then decide where
		// D-pad moves go.
		mTabHost.clearFocus();
		mTabHost.setCurrentTab(0);
		// This cast throws if the parent is not a CommonTabActivity, and the call fails if the
		// activity has no parent at all.
		CommonTabActivity parent = (CommonTabActivity)getParent();
		parent.hide();
		// Both views share one listener body, which tells them apart by identity with v.
		focusHandler(mTabs.getChildTabViewAt(0),mCardButton);
		mCardButton.setOnClickListener(cardBtnClick);
	}

	/**
	 * Set as a field initializer, so it already exists when onCreate attaches it; at present it
	 * only logs.
	 */
	private View.OnClickListener cardBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==mCardButton){
				Logger.getLogger().d("点击了常用卡按钮");
			}

		}
	};

	private View createIndicatorView(String label) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing the tab widget as parent with attach false keeps its layout params while leaving
		// the attaching to TabHost.
		View tabIndicator = inflater.inflate(R.layout.order_tab_indicator,
				mTabHost.getTabWidget(), // tab widget
				false /* attach to root */
		);
		TextView view = (TextView) tabIndicator
				.findViewById(R.id.order_tab_title);
		view.setText(label);
		return tabIndicator;
	}


 
	private void focusHandler(View... views){
		for(View item:views)
			focusHandler(item);
	}
	@SuppressWarnings("static-access")
	private void focusHandler(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handled branches return true so the framework's default focus search is skipped;
				// everything else returns false and is left to it.
				boolean isConsume = true; 
				int count = mTabs.getTabCount();
				// This branch only consumes the key press, which stops focus leaving the card
				// button upward.
				if(v==mCardButton&&keyCode==KeyEvent.KEYCODE_DPAD_UP&&event.getAction() == KeyEvent.ACTION_DOWN){
					// 屏蔽常用卡按钮向上移动焦点
				}else if(v==mCardButton&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction() == KeyEvent.ACTION_DOWN&&count!=0){
					mTabs.getChildTabViewAt(0).requestFocus();
				}else if(v==mTabs.getChildTabViewAt(0)&&event.getAction() == KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
						CommonTabActivity parentActivity = (CommonTabActivity)OrderActivity.this.getParent();
						TabHost activityTabHost = (TabHost)parentActivity.findViewById(R.id.main_tab_host);
						View currView = activityTabHost.getCurrentTabView();
						currView.requestFocus();
				}else{
					isConsume = false;
				}
				return isConsume;
			}
		});
	}
	private void setTabTextColor() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			// A new parser is opened for each tab because createFromXml reads the parser through
			// to its end.
			XmlResourceParser colors = this.getResources().getXml(
					R.drawable.order_tab_font_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(
						this.getResources(), colors);
				TextView titleView = (TextView) mTabs.getChildAt(i)
						.findViewById(R.id.order_tab_title);
				titleView.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.getLogger().e("改变我的订单TAB页中标题文字颜色异常");
			}
		}
	}

}
