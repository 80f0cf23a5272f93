/*
 * Builds one tab per section of the business whose id arrives in the launching intent. Each tab
 * hosts a BusinessSectionActivity that receives the business id and that section's id. When no
 * section list can be obtained, an error dialog is shown and the activity finishes once it closes.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CommonTabCreater;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Section;

import java.util.List;

public class BusinessTabActivity extends CommonTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void parseMainTab(CommonTabCreater tabCreater) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		int businessId = bundle.getInt("businessId");
		IBusinessManage businessManage = new BusinessManageImpl();
		// A null list triggers the error dialog; an empty list just creates no tabs and shows no
		// error.
		List<Section> sections = businessManage.findSection(businessId);
		if (sections != null) {
			for (Section section : sections) {
				Intent sectionIntent;
				sectionIntent = new Intent(this, BusinessSectionActivity.class);
				Bundle sectionBundle = new Bundle();
				sectionBundle.putInt("businessId", businessId);
				// Section ids are strings; parseInt throws NumberFormatException for a non-numeric
				// id. The raw string is also used as the tab's tag.
				sectionBundle.putInt("sectionId", Integer.parseInt(section
						.getId()));
				sectionIntent.putExtras(sectionBundle);
				sectionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tabCreater.createTabHost(section.getId(), section.getName(),
						sectionIntent);
			}
		} else {
			showError();
		}
	}

	private void showError() {
		AlertUtil.showErrorDlg(this, R.string.error, new OnDialogCloseListener() {
			@Override
			public void onClose() {
				finish();
			}
		});
	}

}
