/*
 * Builds one UpcomingActivity tab per upcoming section, but only when started with sectionId -102.
 * Any other value creates no tabs.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IUpcomingManage;
import com.sydevan.tv.mange.impl.UpcomingManageImpl;
import com.sydevan.tv.utils.CommonTabCreater;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.Section;

import java.util.List;

public class UpcomingTabActivity extends CommonTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void parseMainTab(CommonTabCreater tabCreater) {
		Intent intent = this.getIntent();
		int sectionIdtest = intent.getIntExtra("sectionId", 0);
		if(sectionIdtest == -102){
			Bundle bundel = new Bundle();
			IUpcomingManage mIUpcomingManage = new UpcomingManageImpl();
			List<Section> sections = mIUpcomingManage.findSections();
			// With no sections, a warning toast is shown and the activity leaves through
			// onBackPressed.
			if(sections == null || sections.isEmpty()){
				CustomToast.makeText(UpcomingTabActivity.this, 
						R.string.upcoming_no_data, 
						Toast.LENGTH_SHORT, 
						CustomToast.MsgType.WARN).show();
				UpcomingTabActivity.this.onBackPressed();
			}
			else{
				for (Section section : sections) {
					intent = new Intent(UpcomingTabActivity.this, UpcomingActivity.class);
					// One bundle is reused; putInt overwrites the id and putExtras copies it into
					// each new intent, so every tab gets its own section. A non-numeric id throws
					// NumberFormatException.
					bundel.putInt("sectionId", Integer.parseInt(section.getId()));
					intent.putExtras(bundel);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The section id string is the tab tag and its name is the label.
					tabCreater.createTabHost(section.getId(), section.getName(), intent);
				}
			}
		}
	}
}
