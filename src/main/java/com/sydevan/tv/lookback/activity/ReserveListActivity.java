/*
 * Shows one tab's reservations inside ReserveActivity. The list is loaded on a ReserveThread and
 * filtered by the "pushState" extra. Results come back through mHandler by message code: 108
 * carries the list, 109 a load failure, 112 a successful cancel and 113 a failed operation. Each
 * message first dismisses the loading dialog. Clicking a row plays the program when pushState is
 * 1, or confirms and runs a DELETE thread when pushState is 0. Key listeners on the list, the
 * current tab view and the parent's search and buy buttons steer D-pad focus between them.
 */
package com.sydevan.tv.lookback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.adapter.ReserveListAdapter;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.lookback.service.ReserveOperateType;
import com.sydevan.tv.lookback.service.ReserveThread;
import com.sydevan.tv.lookback.widget.BespeakToast;
import com.sydevan.tv.mange.IBackLookProxyManage;
import com.sydevan.tv.mange.impl.BackLookProxyManageImpl;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ActInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约列表
 */
public class ReserveListActivity extends Activity {
	protected static final String TAG = "ReserveListActivity";
	private ReserveActivity mParentActivity;
	private ListView mListView; //预约列表模块
	private List<ReserveInfoBean> mReserveList; //预约列表数据 
	private ReserveListAdapter mReserveAdapter; //适配器数据
	private IBackLookProxyManage mProxyManage; //回看预约接口
	private int mPushState; // 推送状态
	private LoadingDialog mLoadingDlg; // loading dlg
	private NetworkErrorDialog networkErrorDlg;
	private int mCurPosition = 0;
	private View mCurTabView;

	/**
	 * The callback returns false, so the Handler's own handleMessage also runs after it; that
	 * method is not overridden here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			removeLoadingInfo(); //移出loading图标
			switch (msg.what) {
			case 108:
				// 预约列表加载成功
				mReserveList = (List<ReserveInfoBean>) msg.obj;
				Logger.getLogger().d("mReserveList:" + mReserveList);
				createListView(); //创建预约列表
				break;
			case 109:
				// 加载失败（网络连接不上，网络异常等）
				int errorCodeInt = msg.arg1;
				// These two codes open the retry dialog. Any other code is turned into text by
				// RCMap.getJniMsg, and closing that dialog finishes the parent screen.
				if (errorCodeInt == 10001
						|| errorCodeInt == 10002) {
					showNetworkErrorDlg(); //网络错误提示
				} else {
					String errorMsg = RCMap.getJniMsg(errorCodeInt);
					showErrOnClose(errorMsg, true); //展示错误提示
				}
				break;
			case 113:
				// 操作预约失败
				int errorCode = msg.arg1;
				String errorMsg = RCMap.getJniMsg(errorCode);
				// false keeps the screen open after a failed cancel, because the list already
				// shown is still valid.
				showErrOnClose(errorMsg, false); //展示错误提示
				break;
			case 112:
				// 取消预约成功
				updateListView();
				String mess = RCMap.getTerminalMsg("20024");
				BespeakToast.makeText_2(ReserveListActivity.this, mess,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_list);
		mListView = (ListView) findViewById(android.R.id.list);
		// The activity must be hosted by a ReserveActivity, since both the cast and the later
		// reads of its tab host and buttons depend on it.
		mParentActivity = (ReserveActivity) getParent();
		// Read at creation, while this list's tab is the current tab, so mCurTabView is the
		// indicator this list returns focus to.
		mCurTabView = mParentActivity.mTabHost.getCurrentTabView();
		mListView.setItemsCanFocus(true);
		// 关闭滚动边框阴影
		Toolkit.disableOverScrollMode(mListView);
		mProxyManage = new BackLookProxyManageImpl();
		mPushState = getIntent().getIntExtra("pushState", 0);
		initData(); //初始化数据
	}

	protected void initData() {
		showLoadingInfo();
		// The id argument is unused for a query, so 0 is passed; the result arrives as message 108
		// or 109.
		new ReserveThread(mProxyManage, mHandler, 0,
				ReserveOperateType.QUERY.ordinal()).start();
		// Each retry from the network dialog runs initData again and replaces these key listeners.
		focusHandler(mListView, mCurTabView, mParentActivity.mSearchButton,
				mParentActivity.mBuyButton);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops pending thread results so the handler never touches views or dialogs of a
			// destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 创建预约列表
	 */
	private void createListView() {
		List<ReserveInfoBean> result = filterReserveState(mReserveList,
				mPushState);
		// Click positions index the filtered list held by the adapter, not mReserveList.
		mReserveAdapter = new ReserveListAdapter(this, mPushState, result);
		mListView.setAdapter(mReserveAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReserveInfoBean bean = (ReserveInfoBean) mReserveAdapter
						.getItem(position);
				Logger.getLogger().d("ReserveInfoBean:" + bean);
				if (mPushState == 1) {
					final ActInfo actInfo = new ActInfo();
					actInfo.setCid("" + bean.getChannelId());
					actInfo.setId("" + bean.getRepertoireId());
					new LoadArtAndPlayTask(ReserveListActivity.this, actInfo)
							.execute();
				} else if (mPushState == 0) {
					final Integer actId = bean.getRepertoireId();
					if (actId != null) {
						// Saved so updateListView can remove this row once code 112 arrives.
						mCurPosition = position;
						deleteReserve(actId);
					}
				}
			}
		});
	}

	/**
	 * 取消预约后，更新列表
	 * 
	 */
	private void updateListView() {
		ReserveInfoBean bean = mReserveAdapter.getItem(mCurPosition);
		mReserveAdapter.remove(bean);
		mReserveAdapter.notifyDataSetChanged();
		int count = mReserveAdapter.getCount();
		// Once the last row is removed, focus goes back to the tab so it does not land on an empty
		// list.
		if (count == 0) {
			mCurTabView.requestFocus();
		}
	}

	/**
	 * 取消预约
	 * 
	 * @param actId
	 *            预约Id
	 */
	private void deleteReserve(final int actId) {

		// The cancel button has no listener, so it only closes the dialog and nothing is sent.
		AlertUtil.showAlert(this, RCMap.getTerminalMsg("20025"),
				getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {
					@Override
					public void onClick() {
						showLoadingInfo();
						new ReserveThread(mProxyManage, mHandler, actId,
								ReserveOperateType.DELETE.ordinal()).start();
					}
				}, getString(R.string.cancel), null);
	}

	/**
	 * 过滤预约状态
	 * 
	 * @param list
	 *            节目列表数据
	 * @param state
	 *            状态
	 * @return
	 */
	private List<ReserveInfoBean> filterReserveState(List<ReserveInfoBean> list,
			int state) {
		// A null or empty list yields an empty result. Entries with a null push state are skipped
		// before unboxing. For example, states [1, 0, null, 1] with state 1 keep two entries.
		List<ReserveInfoBean> result = new ArrayList<ReserveInfoBean>();
		if (!Toolkit.isEmpty(list)) {
			Integer pushState;
			for (ReserveInfoBean infoBean : list) {
				pushState = infoBean.getPushSate();
				if (pushState != null && pushState == state) {
					result.add(infoBean);
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Gives each view the same listener, so one onKey can branch on which view got the key.
	 */
	private void focusHandler(View... views) {
		for (View view : views) {
			focusHandler(view);
		}
	}

	private void focusHandler(View view) {
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every key on any watched view refreshes mCurPosition from the list selection.
				// The value can be -1 when the list has no selected row.
				if (mListView != null) {
					mCurPosition = mListView.getSelectedItemPosition();
				}
				// 处理列表
				if (v == mListView) {
					int count = mListView.getCount();
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						// UP on the top row jumps to the search button instead of leaving the list
						// in the default direction.
						if (mCurPosition == 0) {
							mParentActivity.mSearchButton.requestFocus();
							return true;
						}
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						// DOWN on the last row is consumed, so focus stays in the list.
						if (mCurPosition == count - 1) {
							return true;
						}
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						mCurTabView.requestFocus();
						return true;
					}
				}
				// 处理搜索按钮
				if (v == mParentActivity.mSearchButton) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Returning false lets default focus movement go left to the buy button
						// when it is visible; otherwise the key is consumed.
						if (mParentActivity.mBuyButton.isShown()) {
							return false;
						}
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						mCurTabView.requestFocus();
						return true;
					}
				}
				// 处理购物按钮
				if (v == mParentActivity.mBuyButton) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// LEFT is consumed on the buy button, so focus cannot move past it.
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						mCurTabView.requestFocus();
						return true;
					}
				}
				//处理左侧列表
				if (v == mCurTabView) {
					// RIGHT enters the list only when it has rows and restores the saved
					// selection; it is consumed either way. Confirm keys on the tab are consumed
					// as well.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (mListView != null && mListView.getCount() != 0) {
							mListView.requestFocus();
							mListView.setSelection(mCurPosition);
							mListView.invalidateViews(); // 刷新列表，更新已经呈现的列
						}
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN
							&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
						// 拦截确认键
						return true;
					}
				}
				return false;
			}
		});
	}

	private void showLoadingInfo() {
		// The dialog is created lazily and reused for every load and cancel.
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

	private void showErrOnClose(String msg, final boolean isClose) {
		AlertUtil.showErrorDlg(this, msg, new OnDialogCloseListener() {
			@Override
			public void onClose() {
				if (isClose) {
					mParentActivity.finish();
				}
			}
		});
	}

	/**
	 * 网络错误提示
	 */
	private void showNetworkErrorDlg() {
		// The dialog is built once; its retry button calls initData, which shows loading and
		// queries again.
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

}
