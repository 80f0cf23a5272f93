/*
 * Builds the lookback EPG home screen: a two-column grid of recommended programs above a scrolling
 * list of channel-classification widgets. Data comes from EPGData when already cached; otherwise
 * LookBackRecommendThread and ChannelSortThread load it and report to mHandler. Each result
 * message dismisses the loading dialog, builds the matching view, resets the default focus and
 * rebinds the listeners. One key listener moves D-pad focus between the top buttons, the hot grid
 * and the channel widgets. It uses mHotGuidePosition, focusStatus and isUpComeChannelGridView to
 * remember where focus should return.
 */
package com.sydevan.tv.lookback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.lookback.adapter.HotGuideAdapter;
import com.sydevan.tv.lookback.service.ChannelSortThread;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.lookback.service.LookBackRecommendThread;
import com.sydevan.tv.lookback.widget.ChannelSortWidget;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

/*
 * Function name: Backlook EPG home page
 */
public class BacklookHomeActivity extends CommonTopActivity{
	
	/**
	 * Backlook EPG business logic interface.
	 */
	private IBackLookEPGManage mBackLookManage;
	
	/**
	 * Program recommended list data.
	 */
	private List<ActInfo> mData;

	/**
	 * "Hot recommend" view.
	 */
	private GridView mHotGuideView;
	
	/**
	 * "Channel classification list" view.
	 */
	private ScrollView mScrollView;
	
	/**
	 * "Channel classification list" 's layout.
	 */
	private LinearLayout mScrollLayout;
	
	/**
	 * "Channel classification list" view data source.
	 * Array size is decided by the number of channel classification. 
	 */
	private ChannelSortWidget[] mChannelSorWidget;

	/**
	 * "Hot recommend" image loading and data manage component.
	 */
	private ThumbnailAdapter mThumbs;

	/**
	 * Loading progress dialog.
	 */
	private LoadingDialog mLoadingDlg;
	
	/**
	 * "Hot recommend" view data adapter.
	 */
	private HotGuideAdapter mHotGuideAdapter;
	
	/**
	 * "Hot recommend" view focus position.
	 */
	private int mHotGuidePosition = -1;
	
	/**
	 * "Hot recommend" view column number.
	 */
	private int SNUM_COLUMNS = 2;
	
	/**
	 * "Channel classification list" focus position.
	 */
	private int focusStatus = -1;
	
	/**
	 * "Channel classification list" main interface flag. If come from it, the value is true.
	 */
	private boolean isUpComeChannelGridView = false;

	/**
	 * Set once the activity is destroyed; loader results arriving later are ignored.
	 */
	private boolean mDestroyed = false;

	/**
	 * The layout must be set before initWidget looks up views, and the dialog is shown before any
	 * load starts. When data is cached, the message is only queued, so the views are built after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.backlook_home);
		
		// 初始化控件
		initWidget();
		
		// 显示进度
		showLoadingInfo();
		
		// A null recommendDocument means recommendations were never loaded; otherwise message 105
		// builds the grid from existing data.
		if(EPGData.recommendDocument == null){
			// 读取节目推荐信息
			new LookBackRecommendThread(mBackLookManage, mHandler).start();
		}else{
			mHandler.sendEmptyMessage(105);
		}
		
		// Message 107 is the same code the sort thread sends on success, so cached and loaded data
		// take one path.
		if(Toolkit.isEmpty(EPGData.channelSortToValidChannels)){
			// 读取回看频道的分类信息
			new ChannelSortThread(mBackLookManage, mHandler).start();
		}else{
			mHandler.sendEmptyMessage(107);
		}
		
		// Binding now lets navigation work before any result arrives; the handler binds again
		// later and also includes mBuyButton.
		focusHandler(mHotGuideView, mSearchButton, mBespeakButton);
		bindListener();
	}
	
	/**
	 * Initialize view.
	 */
	private void initWidget() {
		// The manage object is created here because onCreate passes it to both loader threads
		// right after initWidget.
		mBackLookManage = new BackLookEPGManageImpl();
		mHotGuideView = (GridView)findViewById(R.id.hot_guide_gridview);
		mScrollView = (ScrollView)findViewById(R.id.scroll_channel);
		mScrollLayout = (LinearLayout)findViewById(R.id.channel_sroll_layout);
	}

	/**
	 * The thumbnail queue is only cleared and closed if the hot grid was built.
	 */
	@Override
	protected void onDestroy() {
		// Empty loading tasks in the queue.
		if(mThumbs != null) {
			// 清空队列里的加载任务。
			AsyncTaskEx.clearQueue();
			// 释放内存
			mThumbs.close();
		}
		
		// The flag plus removing queued messages stops late loader results from touching views of
		// a destroyed activity.
		mDestroyed = true;
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
			
		super.onDestroy();

	}
	
	/**
	 * 
	 * Function name: createHotGuideView
	 * Description: 创建节目推荐单元
	 */
	private void createHotGuideView(){
		// The same list backs mHotGuideAdapter, which the click listener reads by position.
		mData = mBackLookManage.findProgramRecommends();
		mHotGuideAdapter = new HotGuideAdapter(this, mData);
		// Pending thumbnail loads are dropped before the new adapter starts filling
		// R.id.hot_imageView from the application cache.
		AsyncTaskEx.clearQueue();
		mThumbs = new ThumbnailAdapter(this, 
				mHotGuideAdapter, 
				((com.sydevan.tv.Application) getApplication()).getCache(), 
				new int[] {R.id.hot_imageView});
		mHotGuideView.setAdapter(mThumbs);
	}

	/**
	 * 
	 * Function name: createChannelSortView
	 * Description: 创建频道分类控件
	 */
	private void createChannelSortView() {
		// One widget per classification, each given its index i, which later becomes focusStatus;
		// with no data the array stays null.
		if(!Toolkit.isEmpty(EPGData.channelSortToValidChannels)){
			int subSize = EPGData.channelSortToValidChannels.size();
			mChannelSorWidget = new ChannelSortWidget[subSize];
			for(int i = 0; i < subSize; i ++){
				ChannelSortWidget channelWidget = new ChannelSortWidget(this, i, EPGData.channelSortToValidChannels.get(i));
				mChannelSorWidget[i] = channelWidget;
				mScrollLayout.addView(channelWidget);
			}
		}else{
			return;
		}
	}


	/**
	 * 
	 * Function name: setDefaultFocus
	 * Description: 设置焦点
	 */
	private void setDefaultFocus() {
		// Prefers the hot grid; otherwise focuses the first channel widget with data and records
		// its index so later moves return to it.
		if(mHotGuideView != null && mHotGuideView.getCount() > 0){
			mHotGuideView.requestFocus();
			mHotGuideView.setSelection(0);
		}else{
			ChannelSortWidget csw = getFirstHasDataWidget();
			if(csw != null){
				focusStatus = csw.i;
				csw.requestFocus();
				csw.getGridView().setSelection(0);
				csw.getGridView().invalidateViews();
				
			}
		}
	}
	
	private void bindListener(){

		// On losing focus the selected position is saved; on regaining it the saved value
		// (initially -1) is put in the tag.
		mHotGuideView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					mHotGuidePosition = mHotGuideView.getSelectedItemPosition();
					mHotGuideView.setTag(null);
				}else{
					mHotGuideView.setTag(Integer.valueOf(mHotGuidePosition));
				}
			}
		});
		
		mHotGuideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked recommendation is passed to LoadArtAndPlayTask, which runs in the
				// background.
				ActInfo actInfo = (ActInfo) mHotGuideAdapter.getItem(position);
				new LoadArtAndPlayTask(BacklookHomeActivity.this, actInfo).execute();
			}
		});
		
	}
	
	@Override
	protected void goBespeak() {
		Intent intent = new Intent(this, ReserveActivity.class);
		startActivity(intent);
	}

	@Override
	protected void goSearch() {
		SearchUtil.searchChannel(BacklookHomeActivity.this);
	}
	
	/**
	 * Applies the same key listener to each given view; calling it again replaces earlier
	 * listeners.
	 */
	private void focusHandler(View... views) {
		for(View view: views) {
			focusHandler(view);
		}
	}
	
	private void focusHandler(View view) {
		view.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Consuming DPAD_LEFT on the buy button keeps focus from leaving it.
				if(v == mBuyButton && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					return true;
				}else if((v == mSearchButton || v == mBespeakButton || v == mBuyButton)
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					// With an empty grid and no channel widgets there is nothing below, so the key
					// is consumed.
					if(mHotGuideView.getCount() == 0 && (mChannelSorWidget == null || mChannelSorWidget.length == 0)){
						return true;
					}else{
						// Set through setFlag when focus came up from a channel widget;
						// focusStatus must then be a valid index into mChannelSorWidget.
						if(isUpComeChannelGridView){
							isUpComeChannelGridView= false;
							
							int lastPos = mChannelSorWidget[focusStatus].getLastPos();
							mChannelSorWidget[focusStatus].requestFocus();
							mChannelSorWidget[focusStatus].getGridView().setSelection(lastPos);
							mChannelSorWidget[focusStatus].getGridView().invalidateViews();
							
							return true;
						}else{
							// Returning false when the grid is empty leaves the move to Android's
							// default focus search.
							if(mHotGuideView != null && mHotGuideView.getCount() > 0){
								mHotGuideView.requestFocus();
								mHotGuideView.setSelection(mHotGuidePosition);
								mHotGuideView.invalidateViews();
								
								return true;
							}else{
								return false;
							}
						}
					}
				}else if(v == mHotGuideView){
					int pos = mHotGuideView.getSelectedItemPosition();
					int count = mHotGuideView.getCount();
					if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
						// Positions below SNUM_COLUMNS are the top row, e.g. 0 and 1, so UP jumps
						// to the bespeak button.
						if(pos < SNUM_COLUMNS){
							mBespeakButton.requestFocus();
							return true;
						}else{
							return false;
						}
					}else if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
						// Rows are count divided by the column count, rounded up: for count 5 that
						// is 3 rows, and the last row starts at (3-1)*2 = 4.
						int subHeight = 0;
						if(count % SNUM_COLUMNS == 0){
							subHeight = count / SNUM_COLUMNS;
						}else{
							subHeight = (count / SNUM_COLUMNS) + 1;
						}
						
						// For count 5 any pos above 3 is on the bottom row, so DOWN is consumed
						// and focus stays in the grid.
						if(pos > (subHeight - 1) * SNUM_COLUMNS - 1){
							return true;
						}else{
							return false;
						}
					}else if(event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
						// RIGHT leaves the grid from the right column (pos 1, 3) or from the last
						// item, e.g. pos 4 of 5.
						if((pos + 1) % SNUM_COLUMNS == 0
								||pos == count - 1){
							
							// 设置首次点击 向右跳转至有数据的一级频道分类中
							if(focusStatus == -1){
								
								// 获取有数据的一级频道分类
								ChannelSortWidget widget = getFirstHasDataWidget();
								// On the first RIGHT, focusStatus is still -1, so the first widget
								// with data is chosen; with none the key is consumed.
								if(widget == null){
									return true;
								}else{
									focusStatus = widget.i;
								}
								
							}
							
							// Restores the selection the widget last reported through getLastPos.
							int lastPos = mChannelSorWidget[focusStatus].getLastPos();
							mChannelSorWidget[focusStatus].requestFocus();
							mChannelSorWidget[focusStatus].getGridView().setSelection(lastPos);
							mChannelSorWidget[focusStatus].getGridView().invalidateViews();
							
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				}else{
					return false;
				}
			}
		});
	}
	
	/**
	 * The dialog is created once and reused on later calls.
	 */
	private void showLoadingInfo(){
		if(mLoadingDlg == null){
			mLoadingDlg = new LoadingDialog(BacklookHomeActivity.this);
		}
		mLoadingDlg.show();
	}
	
	/**
	 * 
	 * Function name: getFirstHasDataWidget
	 * Description: 获取第一个有数据的一级频道分类控件，没有则返回null
	 */
	private ChannelSortWidget getFirstHasDataWidget(){
		// Returns null when the array is null, empty, or no widget reports data.
		ChannelSortWidget widget = null;
		
		if(mChannelSorWidget == null || mChannelSorWidget.length == 0){
			return widget;
		}else{
			for (int i = 0; i < mChannelSorWidget.length; i++){
				boolean isHas = mChannelSorWidget[i].isHasData();
				if(isHas){
					widget = mChannelSorWidget[i];
					break;
				}else{
					continue;
				}
			}
			return widget;
		}
	}
	
	/**
	 * The loading progress dialog disappears.
	 */
	private void removeLoadingInfo(){
		if(mLoadingDlg != null){
			mLoadingDlg.dismiss();
		}
	}
	
	/**
	 * Handles the results of the recommend and channel classification loading threads.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		// Codes: 105 recommendations ready, 104 recommendation failure, 107 classifications ready,
		// 106 classification failure. Results after onDestroy are dropped.
		public boolean handleMessage(Message msg) {
			if(mDestroyed){
				return true;
			}
			
			String errorMsg = "";
			// Every result dismisses the dialog, so the first of the two loaders to finish hides
			// it.
			removeLoadingInfo();
			
			if(msg.what == 105){
				// 显示节目推荐列表
				createHotGuideView();
			}else if(msg.what == 104){
				//节目推荐信息获取异常
				errorMsg = RCMap.getTerminalMsg("20014");
				CustomToast.makeText(BacklookHomeActivity.this, 
						errorMsg, 
						0, 
						CustomToast.MsgType.ERROR).show();
			}else if(msg.what == 107){
				// 显示频道分类列表
				createChannelSortView();
			}else if(msg.what == 106){
				//频道分类获取异常
				errorMsg = RCMap.getTerminalMsg("20014");
				// Both failure codes show the same terminal message looked up by "20014".
				CustomToast.makeText(BacklookHomeActivity.this, 
						errorMsg, 
						0, 
						CustomToast.MsgType.ERROR).show();
			}
			
			// This runs for every message, so default focus is reset once per loader result.
			setDefaultFocus();
			focusHandler(mHotGuideView, mSearchButton, mBespeakButton, mBuyButton);
			bindListener();
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
	/**
	 * Records which channel widget index focus should return to.
	 */
	public void setFocusStatus(int focusStatus) {
		this.focusStatus = focusStatus;
	}

	/**
	 * When true, the next DOWN from a top button returns to the channel widget at focusStatus
	 * instead of the hot grid; that branch clears it.
	 */
	public void setFlag(boolean flag) {
		this.isUpComeChannelGridView = flag;
	}

}
