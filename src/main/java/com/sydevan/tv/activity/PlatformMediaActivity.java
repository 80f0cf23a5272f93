/*
 * Shows one platform category's media list and handles buying that section's charge tool. Section
 * and category IDs come from the intent extras, and the list manager is built on a worker thread
 * in initData. Buying first checks EPGData for an existing subscription, then queries play
 * permission on a worker thread and posts the result to mPayHandler. The handler reports an
 * already-paid result, starts a purchase for code 1045, shows the network dialog with a retry for
 * codes 10001 and 10002, and otherwise shows an error text from RCMap.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.IPlatformMediaManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.PlatformMediaManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class PlatformMediaActivity extends MediaListActivity {
	private final static String TAG = "PlatformMediaActivity";
	// 栏目属性
	private Category mCategory;
	// 栏目名称
	private String mCategoryName;
	
	// 平台名称
	private String mSectionName;
	// 平台、栏目ID
	private int mSectionId;
	/**
	 * Both IDs are read from the extras "sectionId" and "categoryId", and every manager query uses
	 * them.
	 */
	private int mCategoryId;
	// 影片管理接口
	private IPlatformMediaManage mPlatformMediaManage;
	// 栏目管理接口
	private IPlatformCategoryManage mPlatformCategoryManage;
	
	//计费工具ID
	private int mChargeToolId;
	//计费工具名
	private String mChargeToolName;
	// vip专区名称
	private String mVipName;
	//媒资计费接口
	private IMediaPayManage mMediaPayManage;
	//计费查询结果处理Handler
	private Handler mPayHandler;
	// 加载进度条
	private LoadingDialog mLoadingDialog;
	// 网络错误窗口
	private NetworkErrorDialog networkErrorDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras are read before super.onCreate, so these fields are already set if the base
		// class calls the overridden fill methods during its own onCreate.
		mSectionId = bundle.getInt("sectionId");
		mCategoryId = bundle.getInt("categoryId");
		mVipName = bundle.getString("vip_prefecture_name");
		
		IVipPrefectureManage vipPreManage = new VipPrectureManageImpl();
		mChargeToolId = vipPreManage.getChargeToolBySectionId(mSectionId);
		mChargeToolName = vipPreManage.getChargeToolNameBySectionId(mSectionId);
		// initHandler runs after the base class setup, so mPayHandler exists before any buy action
		// can reach queryPlayPermission.
		super.onCreate(savedInstanceState);
		//初始化回调
		initHandler();
	}

	@Override
	public List<MediaInfo> findData(int startRow, int pageSize) {
		// This works only after the initData thread has assigned mPlatformMediaManage.
		return mPlatformMediaManage.findMediaInfos(startRow, pageSize);
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// The manager is built off the UI thread, and the time it takes is logged in
				// milliseconds.
				mPlatformMediaManage = new PlatformMediaManageImpl(mSectionId,
						mCategoryId);
				long end = System.currentTimeMillis();
				Logger.getLogger().d("查询引用媒资时间:" + (end - start) + "ms");

				// This signals the base class handler once the manager exists, so list work that
				// needs it can go on.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void fillTitleContent() {
		Logger.getLogger().d(
				"mSectionId:" + mSectionId + ", mCategoryId:" + mCategoryId);
		// 填充标题
		mPlatformCategoryManage = new PlatformCategoryManageImpl();
		Section section = mPlatformCategoryManage.findSection(mSectionId);
		// If no section is found, the platform name and style stay unset, but category lookup
		// still goes ahead.
		if (section != null) {
			mSectionName = section.getName();
			setPlatformName(mSectionName);
			setStyle(section.getStyle());
		}
		// 填充栏目信息
		mCategory = mPlatformCategoryManage.findCategory(mSectionId,
				mCategoryId);
		if (mCategory != null) {
			mCategoryName = mCategory.getName();
			setCategoryName(mCategoryName);
		}
		showCategoryInfo(true);
	}

	@Override
	protected void fillWidgetContent() {
		int chargeToolId = new VipPrectureManageImpl()
				.getChargeToolBySectionId(mSectionId);
		// A charge tool ID of -1 means the section has none, so the buy button is shown only for
		// sections that have one.
		if (chargeToolId != -1) {
			showBuyBtn(true);
		}
		// This reports 0 while the worker thread has not yet built the manager.
		setCount(mPlatformMediaManage == null ? 0 : mPlatformMediaManage
				.getCount());
	}

	@Override
	protected void doSearch() {
		SearchUtil.searchPlatformMedia(this, mSectionId, mCategoryId,
				getShowMode(), getShowType());
	}

	@Override
	protected void doFilter() {
		Intent intent = new Intent(this, QueryActivity.class);
		Bundle bundle = new Bundle();
		// QueryActivity gets searchTopic 0 and only the section ID, not the category.
		bundle.putInt("searchTopic", 0);
		bundle.putInt("sectionId", mSectionId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void doBuy() {
		// When the subscription is already known locally, no network query is made.
		if (EPGData.isChargeToolSubscribed(mChargeToolId)) {
			CustomToast.makeText(this, R.string.channel_has_payed,
					Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
		} else {
				queryPlayPermission(mChargeToolId);
		}
	}
	
	
	private void initHandler() {
		mMediaPayManage = new MediaPayManageImpl(null);
		mLoadingDialog = new LoadingDialog(this);
		mPayHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message what 6000 carries a query result in arg1, and 6001 carries an exception
				// error code in arg1 plus the charge tool ID in arg2.
				switch (msg.what) {
				case 6000:
					removeLoadingInfo();
					int resultCode = msg.arg1;
					Logger.getLogger().d("Query play premission resultCode------------->"+ resultCode);
					if (resultCode == 0) {
						// 已经付费
						removeLoadingInfo();
						Logger.getLogger().d("已经付费");
						CustomToast.makeText(PlatformMediaActivity.this,
								R.string.has_charged, Toast.LENGTH_SHORT,
								CustomToast.MsgType.WARN).show();
					} else if (resultCode == 1045) {
						// 还没有付费
						buyChannelCharge();
					} else {
						showErr(RCMap.getJniMsg(resultCode));
					}
					break;
				case 6001: {
					// 无网络，显示重新连接按钮
					int errorCode = msg.arg1;
					removeLoadingInfo();
					// Only codes 10001 and 10002 get the retry dialog. Every other exception code
					// is shown as an error text.
					if (errorCode == 10001
							|| errorCode == 10002) {
						showNetworkErrorDlg(msg.arg2);
					} else {
						showErr(RCMap.getJniMsg(msg.arg1));
					}
					break;
				}
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}
	
	private void showNetworkErrorDlg(final int chargeToolId) {
		// The dialog and its retry listener are made once, so later calls keep the chargeToolId
		// that was captured first.
		if (networkErrorDlg == null) {
			networkErrorDlg = new NetworkErrorDialog(
					PlatformMediaActivity.this,
					new NetworkErrorDialog.OnRetryBtnClickListener() {

						@Override
						public void onClick() {
							queryPlayPermission(chargeToolId);
						}
					});
		}
		networkErrorDlg.show();
	}
	

	private void queryPlayPermission(final int chargeToolId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					// This blocking call runs on the worker thread. A thrown NMSProxyException is
					// turned into a 6001 message instead of a 6000 result.
					msg.arg1 = mMediaPayManage.queryPlayPermission(
							chargeToolId,
							2);
					msg.what = 6000;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					// arg2 keeps the ID so a network retry queries the same charge tool.
					msg.arg2 = chargeToolId;
					msg.what = 6001;
				}
				mPayHandler.sendMessage(msg);
			}
		}).start();
		// The loading dialog is shown on the calling UI thread right after the worker starts, and
		// either handler branch hides it.
		showLoadingInfo();
	}

	private void buyChannelCharge() {
		// The purchase uses the field mChargeToolId, not the ID the query was run with.
		PayUtil.buyFilm(this, mChargeToolId, 2, null, -1);
	}

	/**
	 * 显示加载动画
	 */
	private void showLoadingInfo() {
		// This check stops the dialog from being shown twice when a retry comes while it is still
		// up.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	/**
	 * 隐藏加载动画
	 */
	private void removeLoadingInfo() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 显示错误信息
	 * 
	 * @param msg
	 */
	private void showErr(String msg) {
		AlertUtil.showErrorDlg(PlatformMediaActivity.this, msg, null);
	}
}
