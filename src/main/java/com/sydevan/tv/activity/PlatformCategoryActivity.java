/*
 * Builds one main tab for each category found for the intent's sectionId. Every tab launches
 * PlatformMediaActivity with sectionId, categoryId and the VIP area name as extras. When the
 * intent's vip_flag is 111111, requestDefaultFocus focuses and selects the tab of a category whose
 * type is 1 rather than the default tab. A null category list shows an error dialog that finishes
 * the activity.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CommonTabCreater;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Category;

import java.util.List;

/**
 * 平台细类界面，类型：电影、电视剧、综艺、轻松一刻、沙发剧场..
 * 
 */
public class PlatformCategoryActivity extends CommonTabActivity {

	private IPlatformCategoryManage platformCategoryManage;
	private int mVipFlag;
	private String mVipName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// parseMainTab dereferences this field, so it has to be assigned before any call to it.
		platformCategoryManage = new PlatformCategoryManageImpl();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stays 0 when no category has type 1, so tab 0 is then focused.
	 */
	private int mIndex = 0;

	@Override
	protected void parseMainTab(CommonTabCreater tabCreater) {
		Intent intent = getIntent();
		int sectionId = intent.getIntExtra("sectionId", 0);
		mVipName = intent.getStringExtra("vip_prefecture_name");
		mVipFlag = intent.getIntExtra("vip_flag", 0);
		List<Category> categories = platformCategoryManage.findCategories(sectionId);
		if (categories != null) {
			for (Category category : categories) {
				if (category.getType() != null && category.getType() == 1) {
					// When several categories have type 1, each one overwrites mIndex, so the last
					// one in the list wins.
					if (mVipFlag == 111111) {
						mIndex = categories.indexOf(category);
					}
				}
				Intent bundle = new Intent(PlatformCategoryActivity.this, PlatformMediaActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("sectionId", sectionId);
				// A category id that is not numeric makes parseInt throw; the raw id string is
				// also used as the tab tag.
				mBundle.putInt("categoryId", Integer.parseInt(category.getId()));
				mBundle.putString("vip_prefecture_name", mVipName);
				bundle.putExtras(mBundle);
				tabCreater.createTabHost(category.getId(), category.getName(), bundle);
			}
		} else {
			showError();
		}

	}

	@Override
	protected void requestDefaultFocus() {
		if (mVipFlag == 111111) {
			// getChildAt returns null for an index with no tab, and in that case neither focus nor
			// selection changes.
			View view = mTabs.getChildAt(mIndex);
			if (view != null) {
				view.requestFocus();
				mTabHost.setCurrentTab(mIndex);
			}
		} else {
			setDefaultFoucus();
		}
	}

	// 没有获取到任何数据，返回错误界面...
	private void showError() {
		// The dialog's close callback finishes this activity, returning to the previous screen.
		AlertUtil.showErrorDlg(PlatformCategoryActivity.this, R.string.error, new OnDialogCloseListener() {
			@Override
			public void onClose() {
				PlatformCategoryActivity.this.finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		Logger.getLogger().e("===========PlatformCategoryActivity.onDestroy()");
		super.onDestroy();
	}

}
