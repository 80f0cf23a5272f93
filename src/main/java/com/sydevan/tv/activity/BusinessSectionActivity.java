/*
 * Shows one section of one business as a paged media list, with the business and section ids read
 * from the launching intent's extras. initData loads that section's media into the
 * BusinessManageImpl instance on a background thread, then signals the inherited mHandler. After
 * that, findData pages through the loaded set, fillWidgetContent reports its size, and
 * fillTitleContent labels the screen from the business and section records. Search and filter hand
 * the same two ids to other screens.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public class BusinessSectionActivity extends MediaListActivity {
    private static final String TAG = "BusinessSectionActivity";

    private int mBusinessId;
    private int mSectionId;
    private IBusinessManage mBusinessManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both ids are read and the manager is built before super.onCreate, so any override the
        // base class calls during its own onCreate already sees them set.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mBusinessId = bundle.getInt("businessId");
        mSectionId = bundle.getInt("sectionId");
        mBusinessManage = new BusinessManageImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<MediaInfo> findData(int startRow, int pageSize) {
        Logger.getLogger().d("startRow:" + startRow + ", pageSize:" + pageSize);
        List<MediaInfo> result = mBusinessManage.mediaInfoPages(startRow, pageSize);
        return result;
    }

    @Override
    protected void initData() {
        // Loading runs off the UI thread, and the empty message 0 tells the UI thread the data is
        // ready.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                long start = System.currentTimeMillis();
                mBusinessManage.initMediaInfos(mBusinessId, mSectionId);
                long end1 = System.currentTimeMillis();
                Logger.getLogger().d("end1-start=" + (end1 - start));
                mHandler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    @Override
    protected void fillTitleContent() {
        Business business = mBusinessManage.getBusiness(mBusinessId);
        // Each label is set only when its record is found; a missing business or section leaves
        // the default title text.
        if (business != null) {
            setPlatformName(business.getName());
        }
        Section section = mBusinessManage.getSection(mBusinessId, mSectionId);
        if (section != null) {
            setCategoryName(section.getName());
            setStyle(section.getStyle());
        }
        showCategoryInfo(true);
    }

    @Override
    protected void fillWidgetContent() {
        setCount(mBusinessManage.mediaInfoCount());
    }

    @Override
    protected void doSearch() {
        SearchUtil.searchBusinessMedia(this, mBusinessId, mSectionId);

    }

    @Override
    protected void doFilter() {
        Intent intent = new Intent(this, QueryActivity.class);
        Bundle bundle = new Bundle();
        // The filter screen gets topic code 3 together with both ids, so it can scope its query to
        // this section.
        bundle.putInt("searchTopic", 3);
        bundle.putInt("sectionId", mSectionId);
        bundle.putInt("businessId", mBusinessId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void doBuy() {
    }

}
