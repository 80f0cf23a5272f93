/*
 * Shows one channel's programme list as a grid inside a parent ChannelActivity tab, and lets the
 * user play, reserve or cancel reservations. onCreate starts a background reservation query whose
 * result reaches mHandler as message 108; the handler then builds the grid, starts a one-minute
 * refresh and binds listeners. Clicks start reservation threads or a play-permission query, and
 * each of them reports back through the same handler, which updates mReserves and mSysTime before
 * redrawing. The refresh task and onRestart read server time off the UI thread and post the redraw
 * back to it. Key listeners move focus between the parent's top buttons, the current tab and the
 * grid.
 */
package com.sydevan.tv.lookback.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.lookback.CommonConsts;
import com.sydevan.tv.lookback.adapter.ProListAdapter;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.lookback.service.ReserveOperateType;
import com.sydevan.tv.lookback.service.ReserveThread;
import com.sydevan.tv.lookback.widget.BespeakToast;
import com.sydevan.tv.mange.IBackLookProxyManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.BackLookProxyManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgramCardActivity extends KSActivity {
	private static final String TAG = "ProgramCardActivity";
	/**
	 * Refresh period of 60,000 ms, used as both the initial delay and the fixed delay of the
	 * scheduled refresh.
	 */
	private static final int INTERVAL = 60 * 1000;
	/**
	 * Cleared in onPause and set in onResume; while it is false the scheduled task keeps firing
	 * but does nothing.
	 */
	private boolean isActivityShown = true;
	private GridView mActGridView;
	private ProListAdapter mProListAdapter;
	protected TextView mNewBackLook;
	protected TextView mUpcomingBackLook;
	private IMediaPayManage mMediaPayManage;
	private List<ActInfo> mActInfo;
	private ChannelActivity mParentActivity;
	private int tabTitleNoFocusColor;
	private ProList mPro;
	private IBackLookProxyManage mProxyManage;
	/**
	 * Last grid selection, recorded by the grid key listener and restored when focus moves down
	 * from the tab into the grid.
	 */
	private int mCurSelposition;
	private View mCurTabView;
	private NetworkErrorDialog networkErrorDlg;
	private LoadingDialog mLoadingDlg;
	private List<ReserveInfoBean> mReserveList;
	/**
	 * Repertoire ids the adapter shows as reserved; rebuilt on query and onRestart, and changed
	 * one id at a time by messages 110 and 112.
	 */
	private LinkedHashSet<Integer> mReserves;
	/**
	 * Server time in seconds (the refresh multiplies it by 1000 for milliseconds); written from
	 * the handler, the refresh thread and the onRestart thread.
	 */
	private int mSysTime;
	/**
	 * Two-thread scheduler created in initView and shut down in onDestroy.
	 */
	private ScheduledExecutorService service;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			removeLoadingInfo();
			switch (msg.what) {
			// Query result: obj is the reservation list and arg2 the server time. The refresh is
			// scheduled only here, so it starts after the first data arrives; listeners are bound
			// again now that the grid has an adapter.
			case 108:
				mReserveList = (List<ReserveInfoBean>) msg.obj;
				mReserves = getReserveList(mReserveList);
				Logger.getLogger().d("mReserves:"+String.valueOf(mReserves));
				mSysTime = msg.arg2;
				createProGridView();
				service.scheduleWithFixedDelay(task, INTERVAL, INTERVAL,
						TimeUnit.MILLISECONDS);
				bindListener();
				break;
			case 109:
				// Codes 10001 and 10002 open the retry dialog; any other code is shown as its
				// mapped error text.
				if(msg.arg1==10001||msg.arg1==10002){
					showNetworkErrorDlg();
				}else{
					String errorMsg = RCMap.getJniMsg(msg.arg1);
					showErrOnClose(errorMsg);
				}
				break;
			// Add succeeded: arg1 is the programme id and arg2 the new server time; the set
			// ignores an id that is already present.
			case 110:
				Integer actId = msg.arg1;
				if (!mReserves.contains(actId)) {
					mReserves.add(actId);
				}
				mSysTime = msg.arg2;
				updateProGridView();
				String mess = RCMap.getTerminalMsg("20023");
				BespeakToast.makeText_2(ProgramCardActivity.this, mess,
						Toast.LENGTH_SHORT).show();
				break;
			case 111:
				String errorMsg = RCMap.getJniMsg(msg.arg1);
				showErrOnClose(errorMsg);
				break;
			// Delete succeeded: the id is removed and the grid is redrawn with the new time.
			case 112:
				Integer actId_del = msg.arg1;
				if (mReserves.contains(actId_del)) {
					mReserves.remove(actId_del);
				}
				mSysTime = msg.arg2;
				updateProGridView();
				mess = RCMap.getTerminalMsg("20024");
				BespeakToast.makeText_2(ProgramCardActivity.this, mess,
						Toast.LENGTH_SHORT).show();
				break;
			case 113:
				errorMsg = RCMap.getJniMsg(msg.arg1);
				showErrOnClose(errorMsg);
				break;
			// arg1 is the permission result and arg2 the clicked grid position. 0 loads and plays
			// that programme, 1045 opens the purchase flow for the channel, and anything else
			// shows the mapped error.
			case 6000:
				final int resultCode =msg.arg1;
				int position = msg.arg2;
				Logger.getLogger().d("Query play premission resultCode------------->"+resultCode);
				Logger.getLogger().d("position------------->"+position);
				if (resultCode == 0) {
					ActInfo actInfo = (ActInfo) mProListAdapter.getItem(position);
					new LoadArtAndPlayTask(ProgramCardActivity.this,actInfo).execute();
					//跳转至影片购买页面
				}else if(resultCode == 1045){
					PayUtil.buyFilm(ProgramCardActivity.this, Integer.parseInt(mPro.getCid()), 4, null,position);
				} else {
					showErrOnClose(RCMap.getJniMsg(resultCode));
				}	
				break;
				
			// queryPlayPermission threw; arg1 carries the exception's error code.
			case 6001:
				errorMsg = RCMap.getJniMsg(msg.arg1);
				showErrOnClose(errorMsg);
				break;
			}
			return false;
		}
	});
	/**
	 * Runs on a scheduler thread so the server-time call stays off the UI thread; the calendar and
	 * date only feed the log. The 1000L makes the product a long, since seconds times 1000 (for
	 * example 1,700,000,000,000) is beyond the int range.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			if (isActivityShown) {
				Logger.getLogger().d("Refurbish program list");
				mSysTime = NMSProxyHelper.newInstance().getServerTime();
				Logger.getLogger().d("get nmsproxy system second value:"+mSysTime+" s");
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(mSysTime*1000L);
				mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				Date sysDate = mCalendar.getTime();
				Logger.getLogger().d("current system time:"+sysDate);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						updateProGridView();
					}
				});
			}
		}
	};

	/**
	 * Loading starts only when the ProList extra has programmes and an integer channel id;
	 * otherwise the grid never gets an adapter, but the key listeners are still bound.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_list_gridview);
		initView();
		mPro = (ProList) this.getIntent().getSerializableExtra(
				"ProList_bundle");
		if (mPro != null && !Toolkit.isEmpty(mPro.getActInfos())) {
			Logger.getLogger().d("channel id:" + mPro.getCid());
			mActInfo = mPro.getActInfos();
			if (Toolkit.isInteger(mPro.getCid())) {
				initData();
			}
		}
		bindListener();
	}

	/**
	 * Shows the loading dialog and queries reservations for the channel in the background; the
	 * reply is message 108 or 109. The retry button of the network dialog calls this again.
	 */
	private void initData() {
		showLoadingInfo();
		new ReserveThread(mProxyManage, mHandler, Integer.parseInt(mPro
				.getCid()), ReserveOperateType.QUERY.ordinal()).start();
	}

	/**
	 * Requires the parent to be a ChannelActivity because of the cast; it clears both header
	 * labels and creates the scheduler and managers used later.
	 */
	private void initView() {
		tabTitleNoFocusColor = getResources().getColor(R.color.program_tab_text_sel);
		mActGridView = (GridView) this.findViewById(R.id.program_list_gridview);
		mParentActivity = (ChannelActivity) this.getParent();
		mCurTabView = mParentActivity.mTabHost.getCurrentTabView();
		mNewBackLook = mParentActivity.mNewBackLook;
		mUpcomingBackLook = mParentActivity.mUpcomingBackLook;
		mUpcomingBackLook.setText("");
		mNewBackLook.setText("");
		service = Executors.newScheduledThreadPool(2);
		mProxyManage = new BackLookProxyManageImpl();
		mMediaPayManage = new MediaPayManageImpl(NMSProxyHelper.newInstance());
	}

	/**
	 * Runs once per 108 message, wrapping mActInfo in a new adapter and drawing it straight away.
	 */
	private void createProGridView() {
		Toolkit.disableOverScrollMode(mActGridView);
		mProListAdapter = new ProListAdapter(this, mActInfo);
		mActGridView.setAdapter(mProListAdapter);
		updateProGridView();
	}

	/**
	 * Does nothing until the adapter exists, so a refresh before the first query result is
	 * ignored; otherwise it pushes time and reservations into the adapter and rewrites the header
	 * labels.
	 */
	private void updateProGridView() {
		if (mProListAdapter != null) {
			mProListAdapter.setSysTime(mSysTime);
			mProListAdapter.setReserveList(mReserves);
			mProListAdapter.notifyDataSetChanged();
			setLeftLookBack(mSysTime);
		}
	}

	/**
	 * Reloads server time and reservations on a plain thread when the screen comes back. If the
	 * reservation call throws, mReserves keeps its old value, but the new time is still applied
	 * and the redraw is still posted.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (mPro == null || !Toolkit.isInteger(mPro.getCid())) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mSysTime = NMSProxyHelper.newInstance().getServerTime();
				Logger.getLogger().d("onRestart get nmsproxy system second value:"+mSysTime+" s");
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(mSysTime*1000L);
				mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				Date sysDate = mCalendar.getTime();
				Logger.getLogger().d("onRestart current system time:"+sysDate);
				try {
					mReserveList = mProxyManage.findChannelReserveInfo(Integer
							.parseInt(mPro.getCid()));
					mReserves = getReserveList(mReserveList);
					Logger.getLogger().d("onRestart mReserves:"+String.valueOf(mReserves));
				} catch (NMSProxyException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						updateProGridView();
					}
				});
			}
		}).start();
	}

	protected void onResume() {
		isActivityShown = true;
		super.onResume();
	}

	protected void onPause() {
		isActivityShown = false;
		super.onPause();
	}

	/**
	 * shutdown lets a running refresh finish but starts no new ones.
	 */
	protected void onDestroy() {
		if (service != null)
			service.shutdown();
		super.onDestroy();
	}

	/**
	 * Walks the valid programmes in order; j ends as the index of the last one playable before the
	 * first that is not. Example: with three valid items, the first two playable, j is 1, so "new"
	 * shows item 1 and "upcoming" shows item 2. If j is -1 only "upcoming" shows item 0; if j is
	 * the last index only "new" shows. An empty list leaves both labels blank with their
	 * visibility unchanged.
	 */
	private void setLeftLookBack(int sysTime) {
		mNewBackLook.setText("");
		mUpcomingBackLook.setText("");
		BackLookEPGManageImpl bManage = new BackLookEPGManageImpl();
		List<ActInfo> validActInfos = bManage.filterValidActInfos(mActInfo);
		if (!Toolkit.isEmpty(validActInfos)) {
			int j = -1;
			for (int i = 0; i < validActInfos.size(); i++) {
				String time = validActInfos.get(i).getEndTime();
				// Stops at the first programme that cannot be played, so later playable ones are
				// not counted.
				if (!Toolkit.isCanPlay(sysTime, time))
					break;

				j = i;
			}
			String newLookBackStr = getString(R.string.new_lookback);
			String upcomingLookBackStr = getString(R.string.upcoming_lookback);
			if (j == -1) {
				mUpcomingBackLook.setVisibility(View.VISIBLE);
				mNewBackLook.setVisibility(View.GONE);
				ActInfo info = validActInfos.get(0);
				String upcomingLookBack = upcomingLookBackStr
						+ info.getCurrentTime() + " " + info.getName();
				mUpcomingBackLook.setText(upcomingLookBack);
			} else if (j == validActInfos.size() - 1) {
				mNewBackLook.setVisibility(View.VISIBLE);
				ActInfo info = validActInfos.get(j);
				String newLookBack = newLookBackStr + info.getCurrentTime()
						+ " " + info.getName();
				mNewBackLook.setText(newLookBack);
				
				mUpcomingBackLook.setVisibility(View.GONE);
			} else {
				mNewBackLook.setVisibility(View.VISIBLE);
				mUpcomingBackLook.setVisibility(View.VISIBLE);
				ActInfo info = validActInfos.get(j);
				String newLookBack = newLookBackStr + info.getCurrentTime()
						+ " " + info.getName();
				mNewBackLook.setText(newLookBack);

				ActInfo info2 = validActInfos.get(j + 1);
				String upcomingLookBack = upcomingLookBackStr
						+ info2.getCurrentTime() + " " + info2.getName();
				mUpcomingBackLook.setText(upcomingLookBack);
			}

		}
	}
	
	/**
	 * Keeps the ids of entries whose push state is 0, skipping entries with either value null;
	 * duplicate ids collapse, and a null or empty list gives an empty set.
	 */
	private LinkedHashSet<Integer> getReserveList(List<ReserveInfoBean> reserveList) {
		LinkedHashSet<Integer> result = new LinkedHashSet<Integer>();
		if (!Toolkit.isEmpty(reserveList)) {
			for (int i = 0; i < reserveList.size(); i++) {
				Integer repertoireId = reserveList.get(i).getRepertoireId();
				Integer pushState = reserveList.get(i).getPushSate();
				if (repertoireId != null && pushState != null&&pushState==0) {
					result.add(repertoireId);
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Puts the focus key listener on the five parent views and the grid. The click listener
	 * chooses its action from the state tag that the item layout carries; items with no tag are
	 * ignored.
	 */
	private void bindListener() {
		focusHandler(mParentActivity.mCollectButton, mCurTabView,
				mParentActivity.mBespeakButton, mParentActivity.mSearchButton,
				mParentActivity.mBuyButton, mActGridView);
		mActGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				final ActInfo actInfo = (ActInfo) mProListAdapter.getItem(position);
				LinearLayout itemLayout = (LinearLayout) view
						.findViewById(R.id.list_item_layout);
				Integer state = (Integer) itemLayout
						.getTag(R.string.pro_state);
				Logger.getLogger().d("act info state :"+state);
				if (state != null) {
					//无回看状态
					if (state == CommonConsts.ISINVALIDACTINFO) {
						String infoMsg = RCMap.getTerminalMsg("20026");
						CustomToast
								.makeText(ProgramCardActivity.this, infoMsg, Toast.LENGTH_SHORT,CustomToast.MsgType.WARN)
								.show();
					//可回看状态
					}else if(state == CommonConsts.ISCANPLAY){
						// A playable programme first needs a permission check; the reply arrives
						// as message 6000 or 6001.
						queryPlayPermission(position);
					//增加预定状态
					}else if (state == CommonConsts.ISCANADDRESERVE) {
						showLoadingInfo();
						// Reserves by programme id; the reply is message 110 or 111.
						new ReserveThread(mProxyManage, mHandler, Integer
								.parseInt(actInfo.getId()),
								ReserveOperateType.ADD.ordinal()).start();
					//取消预定状态
					}else if (state == CommonConsts.ISCANDELRESERVE) {
						showLoadingInfo();
						// Cancels by programme id; the reply is message 112 or 113.
						new ReserveThread(mProxyManage, mHandler, Integer
								.parseInt(actInfo.getId()),
								ReserveOperateType.DELETE.ordinal()).start();
					}
				}
			}
		});
	}

	/**
	 * Checks permission for the channel in the background and sends the position back with the
	 * result. The dialog is shown after the thread starts, but the reply is handled on this same
	 * UI thread, so show always runs before dismiss.
	 */
	private void queryPlayPermission(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.arg1 = mMediaPayManage.queryPlayPermission(Integer
							.parseInt(mPro.getCid()), 4);
					msg.arg2 = position;
					msg.what = 6000;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = 6001;
				}
				mHandler.sendMessage(msg);
			}

		}).start();
		showLoadingInfo();

	}

	/**
	 * Applies the single-view key listener to each given view.
	 */
	private void focusHandler(View... views) {
		for (View v : views) {
			focusHandler(v);
		}
	}

	/**
	 * A true return consumes the key and blocks the default focus move. Key codes 19, 20, 21 and
	 * 22 are the D-pad up, down, left and right keys.
	 */
	private void focusHandler(View view) {
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = true;
				// On the collect button, up, down and left are consumed; right falls through to
				// the final branch and is left to the system.
				if (v == mParentActivity.mCollectButton
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == 20 || keyCode == 21 || keyCode == 19)) {
					// swallow up/down/left on the collect button
				} else if ((v == mParentActivity.mSearchButton
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == 22 || keyCode == 19))
						|| (v == mParentActivity.mBuyButton
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == 21 || keyCode == 19))) {
					// swallow keys that would leave the top buttons
				} else if ((v == mParentActivity.mBespeakButton || v == mParentActivity.mSearchButton || v == mParentActivity.mBuyButton)
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 20) {
					// Down from the bespeak, search or buy button moves focus to the current tab
					// and restores its selector text colour.
					mCurTabView.requestFocus();
					TextView titleView = (TextView) mCurTabView
							.findViewById(R.id.tab_title);
					Toolkit.createTextColor(ProgramCardActivity.this,
							titleView, R.drawable.program_tab_text_selector);
				} else if (v == mCurTabView) {
					// Down enters the grid only when it has items, greys the tab title and
					// restores the last grid selection.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == 20) {
						if (mActGridView != null
								&& mActGridView.getCount() != 0) {
							TextView titleView = (TextView) mCurTabView
									.findViewById(R.id.tab_title);
							titleView.setTextColor(tabTitleNoFocusColor);
							mActGridView.requestFocus();
							mActGridView.setSelection(mCurSelposition);
							mActGridView.invalidateViews();
						}
					} 
					
						else	if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == 19) {
						TextView titleView = (TextView) mCurTabView
								.findViewById(R.id.tab_title);
						titleView.setTextColor(tabTitleNoFocusColor);
						mParentActivity.mBuyButton.requestFocus();
					}
				 else if (event.getAction() == KeyEvent.ACTION_DOWN
									&& keyCode == 21) {
						int index = mParentActivity.mTabHost.getCurrentTab();
						// Left leaves the first tab only for a visible collect button; if that
						// button is hidden the key is still consumed and focus stays put.
						if (index == 0) {
							if (mParentActivity.mCollectButton.isShown()) {
								TextView titleView = (TextView) mCurTabView
										.findViewById(R.id.tab_title);
								titleView.setTextColor(tabTitleNoFocusColor);
								mParentActivity.mCollectButton.requestFocus();
							}
						} else {
							consumed = false;
						}
										
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == 22) {
						int index = mParentActivity.mTabHost.getCurrentTab();
						int count = mParentActivity.mTabs.getTabCount();
						// only the last tab swallows the right key
						if (index != count - 1) {
							consumed = false;
						}
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
					} else {
						consumed = false;
					}
				
				}else if(v == mActGridView){
					// Recorded on every key event that reaches the grid, both down and up, before
					// the key is checked.
					mCurSelposition = mActGridView.getSelectedItemPosition();
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == 19&&(mCurSelposition==0||mCurSelposition==1)) {
						mCurTabView.requestFocus();
						TextView titleView = (TextView) mCurTabView
								.findViewById(R.id.tab_title);
						Toolkit.createTextColor(ProgramCardActivity.this,
								titleView, R.drawable.program_tab_text_selector);
					} else {
						consumed = false;
					}
				}
					
				
				else {
					consumed = false;
				}
				return consumed;
			}
		});
	}

	/**
	 * Creates the loading dialog once and reuses it for every background call.
	 */
	private void showLoadingInfo() {
		if (mLoadingDlg == null) {
			mLoadingDlg = new LoadingDialog(this);
		}
		mLoadingDlg.show();
	}

	private void removeLoadingInfo() {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
	}

	/**
	 * Creates the dialog once; its retry button runs the reservation query again.
	 */
	private void showNetworkErrorDlg() {
		if (networkErrorDlg == null) {
			networkErrorDlg = new NetworkErrorDialog(this,
					new NetworkErrorDialog.OnRetryBtnClickListener() {
						@Override
						public void onClick() {
							initData();
						}
					});
		}
		networkErrorDlg.show();
	}

	/**
	 * The close callback is empty, so closing the error dialog leaves the screen as it is.
	 */
	private void showErrOnClose(String msg){
AlertUtil.showErrorDlg(this, msg, new OnDialogCloseListener(){
			@Override
			public void onClose() {
				
			}
		});
		
	}
}
