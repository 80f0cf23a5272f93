/*
 * Lists the media of one program for one star, using the MediaListActivity layout. onCreate reads
 * starId and sectionId from the intent extras that StarProductionTabActivity sets for each tab.
 * initData loads that program's media on a background thread and posts message 0 to the inherited
 * mHandler; findData then pages through the loaded list and fillWidgetContent shows its size. The
 * title uses the section style, the star's user name and the program name, and the search, filter
 * and buy hooks do nothing while the option layout is hidden.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Star;

import java.util.List;

public class StarProductionActivity extends MediaListActivity {
	private static final String TAG = "StarProductionActivity";

	private IStarManage mStarManage;
	private int mStarId;
	private int mProgramId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the intent carries no extras, getExtras returns null and reading starId throws.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.mStarId = bundle.getInt("starId");
		this.mProgramId = bundle.getInt("sectionId");
		mStarManage = new StarManageImpl();
		super.onCreate(savedInstanceState);
		showOptLayout(false);
	}

    @Override
    public List<MediaInfo> findData(int startRow, int pageSize) {
        Logger.getLogger().d("startRow:"+startRow+", pageSize:" + pageSize );
        return mStarManage.findStarMediaInfo(startRow, pageSize);
    }

    @Override
	protected void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// This activity's own StarManageImpl loads the program's media, separately from
				// the instance the tab screen used for counting; the load time is logged.
				mStarManage.initMediaInfos(mProgramId);
				long end1 = System.currentTimeMillis();
				Logger.getLogger().d("end1-start=" + (end1 - start));
				mHandler.sendEmptyMessage(0);
			}

		}).start();
	}

	/**
	 * Each title part is set only when its lookup finds a match, so a missing section, star or
	 * program leaves that part unset.
	 */
	@Override
	protected void fillTitleContent() {
		IPlatformCategoryManage platformCategotryManage = new PlatformCategoryManageImpl();
		Section section = platformCategotryManage.findSection(mProgramId);
		if (section != null) {
			setStyle(section.getStyle());
		}
		Star star = mStarManage.getStar(mStarId);
		if(star != null){
			setPlatformName(star.getUserName());
		}
		StarProgram starProgram = mStarManage.findStarProgram(mProgramId);
		if(starProgram != null){
			setCategoryName(starProgram.getProgramName());
		}
		showCategoryInfo(true);
	}
	@Override
	protected void doSearch() {

	}

	@Override
	protected void doFilter() {

	}

	@Override
	protected void doBuy() {

	}



	@Override
	protected void fillWidgetContent() {
		// The count reflects the media loaded by initMediaInfos for mProgramId.
		setCount(mStarManage.countStarMedia());
	}

}
