/*
 * Supplies the account container's two tabs, with their titles read from resources.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.CommonTabCreater;

/**
 * Tab container with an "order" tab that hosts OrderActivity and a "subscription" tab that hosts
 * SubscriptionActivity.
 */
public class AccountActivity extends CommonTabActivity {
	private Resources res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// res is set before super.onCreate, so getName works even if the base onCreate calls
		// parseMainTab.
		res = getResources();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void parseMainTab(CommonTabCreater tabCreater) {
		Intent intent = new Intent(this, OrderActivity.class);
		tabCreater.createTabHost("order", getName(R.string.account_order), intent);
		tabCreater.createTabHost("subscription", getName(R.string.subscription),
				new Intent(this, SubscriptionActivity.class));
	}

	private String getName(int resId) {
		return res.getString(resId);
	}
}
