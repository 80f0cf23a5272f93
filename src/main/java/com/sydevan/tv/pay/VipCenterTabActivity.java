/*
 * Builds a tab host with one tab, keyed "vipcomsumerecord" and labelled with the order-record
 * string, that shows VipConsumeRecordActivity; CLEAR_TOP drops any activities stacked above an
 * existing instance.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.utils.CommonTabCreater;

/**
 * VIP中心标签页
 */
public class VipCenterTabActivity extends CommonTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void parseMainTab(CommonTabCreater tabCreater) {
		Intent intent =null;
		intent = new Intent(this,VipConsumeRecordActivity.class);
		//清除栈中位于目标Activity之上的Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		tabCreater.createTabHost("vipcomsumerecord", getName(R.string.order_record), intent);
	}
	
	String getName(int resId){
		return getResources().getString(resId);
	}
}
