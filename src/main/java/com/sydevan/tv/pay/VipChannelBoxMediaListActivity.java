/*
 * Lists the media of one VIP charge package through the MediaListActivity base, using the package
 * and a name taken from the launching intent. A worker thread builds the manager for that package
 * and then signals the inherited handler. After that, findData paging and the media count go
 * through this manager.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.activity.MediaListActivity;
import com.sydevan.tv.activity.QueryActivity;
import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

/**
 * 回看Vip影片列表
 *
 */
public class VipChannelBoxMediaListActivity extends MediaListActivity {

	private static final String TAG = VipChannelBoxMediaListActivity.class.getSimpleName();

	private IVipPrefectureManage mVipPrefectureManage;
	private ChargeTool mChargeToll;
	private Section mSection;

	private String mPlatformName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry a ChargeTool under "chargetoll". Reading it before super.onCreate
		// lets any override the base class calls during its own onCreate see these fields.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mChargeToll = (ChargeTool) bundle.getSerializable("chargetoll");
		Logger.getLogger().d(mChargeToll.getId());
		
		mPlatformName = bundle.getString("vip_prefecture_name");
		Logger.getLogger().d(mPlatformName);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public List<MediaInfo> findData(int startRow, int pageSize) {
		return mVipPrefectureManage.findData(startRow, pageSize);
	}

	@Override
	protected void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long ts = System.currentTimeMillis();
				// Built on the worker thread and assigned before message 0 goes out, so code run
				// for that message finds the manager set.
				mVipPrefectureManage = (IVipPrefectureManage) new VipPrectureManageImpl(mChargeToll);
				long te = System.currentTimeMillis();
				Logger.getLogger().d("查询引用媒资时间:" + (te - ts) + "ms");
				// 0: 数据加载完成
				mHandler.sendEmptyMessage(0);
			}

		}).start();
	}
	
	@Override
	protected void fillTitleContent() {
		setPlatformName(mPlatformName);

		IPlatformCategoryDao categoryDao = new PlatformCategoryDaoImpl();
		mSection = categoryDao.findById(mChargeToll.getPid());
		setStyle(mSection.getStyle());
		showCategoryInfo(true);
	}

	/**
	 * Shows 0 while the manager is still being built on the worker thread.
	 */
	@Override
	protected void fillWidgetContent() {
		//影片个数
		int count = (mVipPrefectureManage == null) ? 0 : mVipPrefectureManage.getMediaCount();
		Logger.getLogger().d("媒资总数：" + count);
		setCount(count);
	}

	@Override
	protected void doSearch() {
		SearchUtil.searchVipMedia(this, mChargeToll, getShowMode(), getShowType());
	}
	
	@Override
	protected void doFilter() {
		Intent intent = new Intent(this, QueryActivity.class);
		Bundle bundle = new Bundle();
		
		// Search topic 6 travels with the package and section ids parsed to int; a non-numeric id
		// throws NumberFormatException before QueryActivity opens.
		bundle.putInt("searchTopic", 6);
		bundle.putInt("chargeToolId", Integer.parseInt(mChargeToll.getId()));
		bundle.putInt("sectionId", Integer.parseInt(mSection.getId()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void doBuy() {
	}
}
