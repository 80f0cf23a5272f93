/*
 * Lists recommended media for one section, taken from the sectionId extra. initData loads that
 * section's media on a worker thread and then sends an empty message to the base class's mHandler.
 * findData pages through the loaded media, and the fill methods supply the title, style and total.
 * Search and filter both pass the same section on.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.mange.IUpcomingManage;
import com.sydevan.tv.mange.impl.UpcomingManageImpl;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

/**
 * 近期推荐节目
 */
public class UpcomingActivity extends MediaListActivity {
	private static final String TAG = "UpcomingActivity";

	private IUpcomingManage mUpcomingManage;

	private int sectionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requires an extras bundle holding sectionId; this and the manager are set before
		// super.onCreate.
		sectionId = this.getIntent().getExtras().getInt("sectionId");	
		mUpcomingManage = new UpcomingManageImpl();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public List<MediaInfo> findData(int startRow, int pageSize) {
		Logger.getLogger().d("startRow:" + startRow + ", pageSize:" + pageSize);
		return mUpcomingManage.mediaInfoPages(startRow, pageSize);
	}
	
	@Override
	protected void initData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mUpcomingManage.initMediaInfo(sectionId);
				// Signals the base class only after initMediaInfo has returned.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void fillTitleContent() {
		Section section = mUpcomingManage.getSection(sectionId);
		setPlatformName(mUpcomingManage.getUpComingName());
		// If the section is not found, only the platform name is set and the category info is
		// still shown.
		if(section!=null){
			setCategoryName(section.getName());
			setStyle(section.getStyle()); //设置显示背景
		}
		showCategoryInfo(true);
	}

	@Override
	protected void fillWidgetContent() {
		setCount(mUpcomingManage.count());
	}

	@Override
	protected void doSearch() {
		SearchUtil.searchUpcomingMedia(this, sectionId);
	}
	
	@Override
	protected void doFilter() {
		Intent intent = new Intent(this, QueryActivity.class);
		Bundle bundle = new Bundle();
		// Opens the query screen on this section.
		bundle.putInt("searchTopic", 4);
		bundle.putInt("sectionId", sectionId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void doBuy() {
	}
}
