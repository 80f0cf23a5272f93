/*
 * Shows the user's subscriptions as a paged list inside a tab page. onCreate builds the widgets
 * and creates the subscription manager, then starts ProxyThread, which calls initSubscription off
 * the UI thread and sends a success or error message to mProxyHandler. Only on success does
 * initListView read the total, attach the adapter and start paging; findData then fetches each
 * page from the manager. Pressing right on this page's tab view moves focus into the first list
 * row.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.ISubscriptionManage;
import com.sydevan.tv.mange.impl.SubscriptionManageImpl;
import com.sydevan.tv.model.Subscription;
import com.sydevan.tv.model.SubscriptionViewHolder;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.SubscriptionListAdapter;

import java.util.List;

/**
 * 查询我的订购
 */
public class SubscriptionActivity extends PaginationActivity<Subscription> {
	public static final String TAG = "SubscriptionActivity";

	private ISubscriptionManage mSubManage;
	private SubscriptionListAdapter mSubAdapter;
	private TextView mSubTotal;// 总数
	private LinearLayout mInitLoadingLayout;// 进入页面初始化过程中显示加载信息的容器
	private ListView mListView;// 订购节目列表
	private CommonTabActivity mParentActivity; // 父Activity

	private FrameDetailView mDetailView;//节目简要介绍
	private TextView mHeadName;// 页面头部文字
	private View mCurrView; // 此页面包含的子界面
	private View mFooterView;// List底部添加的界面
	
	/**
	 * Created in onCreate on the UI thread, so its callback and the list setup it triggers run on
	 * that thread.
	 */
	private Handler mProxyHandler;//初始化订购关系的Handler
	private ProxyThread mProxyThread;
	
	private static final int PAGE_SIZE = 50;
	private static final int INIT_SUB_SUCCESS = 1; //初始化订购关系成功
	private static final int INIT_SUB_ERROR = 0;//初始化订购关系失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.subscription);
		initWidget();
		//初始化订购关系
		mProxyHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// An error message leaves the list without an adapter, and the total keeps its
				// blank placeholder.
				if(msg.what == INIT_SUB_SUCCESS){
					initListView();
				}
				return false;
			}
		});
		// If the constructor throws, mSubManage stays null; ProxyThread then reports
		// INIT_SUB_ERROR without calling the manager.
		try {
			mSubManage = new SubscriptionManageImpl();
		} catch (NMSProxyException e) {
			e.printStackTrace();			
			AlertUtil.showErrorDlg(this, RCMap.getJniMsg(e.getErrorCode()), null);
		}
		mProxyThread = new ProxyThread(mSubManage,mProxyHandler);
		mProxyThread.start();
		super.onCreate(savedInstanceState);
		// Installs the right-key handler on this page's tab view.
		focusHandler(mCurrView);
	}
	
	private void initWidget(){
		mListView = (ListView) findViewById(android.R.id.list);
		mSubTotal = (TextView) findViewById(R.id.head_total);
		// Fills the count with blanks until initSubscription succeeds and the real total is known.
		mSubTotal.setText(String.format(getString(R.string.head_count_text), "  "));
		mHeadName = (TextView) findViewById(R.id.head_title);
		mHeadName.setText(R.string.subscription);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mFooterView = inflater.inflate(R.layout.common_abslistview_loading, null,false);
		mListView.addFooterView(mFooterView, null, false);
		// Assumes the parent is a CommonTabActivity; the current tab view is later used for the
		// right-key focus hand-off.
		mParentActivity = (CommonTabActivity) getParent();
		TabHost tabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
		mCurrView = tabHost.getCurrentTabView();
	}
	
	private void initListView() {
		// The total is read only after initSubscription has succeeded on the worker thread.
		int totalRows = mSubManage.countSubscription();
		String totalText = String.format(getString(R.string.head_count_text),totalRows);
		mSubTotal.setText(totalText);
		setPageSize(PAGE_SIZE);
		mSubAdapter = new SubscriptionListAdapter(this,mDetailView);
		mListView.setItemsCanFocus(true);
		mListView.setAdapter(mSubAdapter);
		// Paging is initialised with the total after the adapter is attached, so that an empty
		// list drops its loading footer.
		init(totalRows, mListView, null, findViewById(R.id.subscription_list));
	}

	
	private void showLoadingInfo(){
		// removeLoadingInfo uses the layout found here, so showLoadingInfo must be called first.
		mInitLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading);
		mInitLoadingLayout.setVisibility(View.VISIBLE);
	}
	
	private void removeLoadingInfo(){
		mInitLoadingLayout.setVisibility(View.GONE);
	}

	@Override
	public List<Subscription> findData(int startRow, int pageSize) {
		Logger.getLogger().d("startRow:" + startRow +", pageSize:" + pageSize);
		return mSubManage.finSubscription(startRow,pageSize);
	}
	
	/**
	 * Runs initSubscription off the UI thread and reports the outcome to the given handler as
	 * INIT_SUB_SUCCESS or INIT_SUB_ERROR.
	 */
	public class ProxyThread extends Thread {

		private Handler mHandler;
		private ISubscriptionManage mSubManage;

		public ProxyThread(ISubscriptionManage subManage, Handler handler) {
			this.mSubManage = subManage;
			this.mHandler = handler;
		}

		@Override
		public void run() {
			Message msg = new Message();
			try {
				if (mSubManage != null) {
					mSubManage.initSubscription();
					msg.what = INIT_SUB_SUCCESS;
				} else {
					msg.what = INIT_SUB_ERROR;
				}

			} catch (NMSProxyException ex) {
				ex.printStackTrace();
				msg.what = INIT_SUB_ERROR;
				AlertUtil.showErrorDlg(SubscriptionActivity.this, RCMap.getJniMsg(ex.getErrorCode()), null);
			}
			// Sent in every case, so the handler always receives an outcome.
			mHandler.sendMessage(msg);
			super.run();
		}
	}
	
	private void focusHandler(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				Logger.getLogger().d("in onKey");
				// Handles only right presses on this page's tab view.
				if(v == mCurrView 
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					Logger.getLogger().d("in right");
					// With no visible rows, focus stays on the tab, but the key is still consumed.
					if(mListView.getChildCount() != 0){
						mParentActivity.hide();
						
						View view = mListView.getChildAt(0);
						if(view!=null){
							// Rows carry a SubscriptionViewHolder tag; focus goes to the first
							// visible row's inner layout after the tab bar is hidden.
							SubscriptionViewHolder svh = (SubscriptionViewHolder) view.getTag();
							svh.subListLayout.requestFocus();
						}
					}
					ret = true;
				}
				return ret;
			}
		});
	}
}
