/*
 * Service screen that builds one tab for each ServiceSort constant it handles, in enum order, and
 * hides the buy, filter and search buttons. The upgrade tab is added only when an upgrade server
 * path is set. An optional "selectedTab" extra picks which tab gets focus first.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.sydevan.tv.R;
import com.sydevan.tv.ServiceSort;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.utils.CommonTabCreater;

import java.io.Serializable;
import java.util.EnumSet;

/**
 * 服务界面
 * 
 * 常见问题(question)，协议(agreement)，关于我们(aboutus)，版本更新(upgrade)
 *
 */
public class ServiceActivity extends CommonTabActivity {
	private Resources mRes;
	
	/**
	 * 应该选中的TAB
	 */
	private ServiceSort mSelectedTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mRes is assigned before super.onCreate so that getName works if the base class builds
		// tabs during that call.
		mRes = getResources();
		
		super.onCreate(savedInstanceState);
		
		mBuyBtn.setVisibility(View.GONE);
		mFilterBtn.setVisibility(View.GONE);
		mSearchBtn.setVisibility(View.GONE);
	}
	
	@Override
	protected void parseMainTab(CommonTabCreater tabCreater){
		mPlatformName.setText(getName(R.string.service));
		
		// init data
		Intent intentFrame = getIntent();
		Serializable obj = intentFrame.getSerializableExtra("selectedTab");
		if(obj != null){
			mSelectedTab = (ServiceSort)obj;
		}
		
		// EnumSet iterates in ordinal order. Constants with no case in the switch add no tab.
		EnumSet<ServiceSort> es = EnumSet.allOf(ServiceSort.class);
		if(es != null){
			for(ServiceSort o : es){
				switch(o){
				case ABOUTUS:
					Intent intent5 = new Intent(ServiceActivity.this, AboutUsActivity.class);
					tabCreater.createTabHost(getName(R.string.aboutus), getName(R.string.aboutus), intent5, false);
					break;
				case AGREEMENT:
					Intent intent2 = new Intent(ServiceActivity.this, AgreementActivity.class);
					tabCreater.createTabHost(getName(R.string.agreement), getName(R.string.agreement), intent2);
					break;
				case FAQ:
					Intent intent1 = new Intent(ServiceActivity.this, FAQActivity.class);
					tabCreater.createTabHost(getName(R.string.question), getName(R.string.question), intent1);
					break;
				case UPGRADE:
					if(Product.getUpgradeServerPath() != null){
						Intent intent4 = new Intent(ServiceActivity.this, UpgradeActivity.class);
						tabCreater.createTabHost(getName(R.string.upgrade), getName(R.string.upgrade), intent4, false);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 默认获取焦点
	 */
	@Override
	protected void requestDefaultFocus(){
		// The ordinal is used as both the child index and the tab index. They match only while
		// every earlier constant has added a tab.
		if(mSelectedTab != null){
			View view = mTabs.getChildAt(mSelectedTab.ordinal());
			// A null child, when the ordinal is beyond the tabs that exist, leaves focus
			// unchanged.
			if(view != null){
				view.requestFocus();
				mTabHost.setCurrentTab(mSelectedTab.ordinal());
			}
		}else{
			// With no requested tab, the default focus is used and the category label shows the
			// current tab's tag.
			setDefaultFoucus();
			mCategoryName.setText(mTabHost.getCurrentTabTag());
		}
	}
	
	private String getName(int resId){
		return mRes.getString(resId);
	}
}
