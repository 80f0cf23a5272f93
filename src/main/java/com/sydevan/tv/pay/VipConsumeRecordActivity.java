/*
 * Shows the user's subscription records inside one tab of a parent CommonTabActivity and drives
 * remote-control focus between the parent's tab, a row of state filter titles, the card and
 * clear-all buttons, and the record list. Loading always goes through initData: it shows the
 * full-screen overlay, and ConsumeRecordProxyThread fetches the records off the UI thread and
 * posts the result back. sortByState splits the full list into three filtered lists and builds the
 * filter titles, each tagged with its state id. The first load creates the adapter. Later loads,
 * triggered on resume after a pause or after deletes, reuse the adapter and may restore a filter
 * chosen through the public flag setters.
 */
package com.sydevan.tv.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.Constants;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.quavorix.ChinaTvCardList;
import com.sydevan.tv.mange.IConsumeRecordManage;
import com.sydevan.tv.mange.impl.ConsumeRecordManageImpl;
import com.sydevan.tv.model.OrderStatebean;
import com.sydevan.tv.model.SubscribeInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.adapter.AutoScrollListener;
import com.sydevan.tv.widget.adapter.VipConsumeRecordListAdapter;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class VipConsumeRecordActivity extends KSActivity implements Constants {

	private static final String TAG = "VipConsumeRecordActivity";
	private LinearLayout mLoadingLayout, mContainer, mInitLoadingLayout;
	private LayoutInflater mInflater;
	private CommonTabActivity mParentActivity;
	private TextView mHeadTotal;
	private TabHost mTabHost;
	private TabItemLayout mCurrView;
	private ListView mVipComsumeRecordListView;
	/**
	 * State id of the last filter title that sortByState added; a right key on that title is left
	 * unconsumed so default focus search moves on.
	 */
	private int mLastStateId;
	/**
	 * mIsLoading mirrors the overlay and makes the parent tab swallow the right key. mIsFirst
	 * stays true until the first adapter is built or the first pause. mIsShown gates the header
	 * count update.
	 */
	private boolean mIsLoading = false, mIsFirst = true, mIsShown = true,mIsAllOrder,
			mIsExpiratedOrder, mIsUsefulOrder,mIsNoPayOrder;
	private int mTotalRows, mListViewFocusChange, mIndex = -1;
	/**
	 * Full record list from the server plus the three filtered lists that sortByState rebuilds on
	 * every load.
	 */
	private List<SubscribeInfo> mSubscribeInfos, mExpirationInfos,
			mUsefulInfos, mNoPayInfos;
	private ChinaTvCardList mChinaCardList;
	private List<OrderStatebean> mSortStates;
	public LinearLayout mSortLayout;
	/**
	 * Holds the state id (the tag) of the selected filter title, not its position; 0 is the
	 * all-orders title.
	 */
	private Integer mSortTitleSel;
	/**
	 * Filter title that focus returns to from the card button, the clear-all button or the parent
	 * tab.
	 */
	private View mSortView2ListView;
	private VipConsumeRecordListAdapter mConsumeListAdapter;
	private IConsumeRecordManage mConsumeRecordManage;
	private Button mCardMgrBtn, mClearAllBtn;
	private NetworkErrorDialog networkErrorDlg;
	private RelativeLayout mTitleLayout;
	private TextView mTitle;
	/**
	 * Set from outside before a reload; showDeleteSuccess shows one toast and resets it.
	 */
	private boolean mDeleteSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_comsumer_record);
		// Views must be looked up before initData, because the loading thread's UI callback uses
		// them right away.
		initWidget();
		initData();
		bindSelectedEvent();
		bindWidgetListener();
	}

	private void bindWidgetListener() {
		mCardMgrBtn.setOnKeyListener(mOnKeyListener);
		mCardMgrBtn.setOnClickListener(mOnClickListener);

		mClearAllBtn.setOnKeyListener(mOnKeyListener);
		mClearAllBtn.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onRestart() {
		Logger.getLogger().d("onRestart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// Stops header updates while paused and clears mIsFirst, so the next onResume reloads
		// through the reuse path.
		mIsShown = false;
		mIsFirst = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化U部件
	 */
	private void initWidget() {
		mTitleLayout = (RelativeLayout) findViewById(R.id.search_all_sorts_layout_out);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVipComsumeRecordListView = (ListView) findViewById(android.R.id.list);
		// The cast requires this activity to be hosted by a CommonTabActivity; several views below
		// live in the parent's layout.
		mParentActivity = (CommonTabActivity) getParent();
		mParentActivity.destoryCurrActivity();
		mTabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
		mCurrView = (TabItemLayout) mTabHost.getCurrentTabView();
		mHeadTotal = (TextView) mParentActivity.findViewById(R.id.media_count);
		// The header shows a blank count until initListView fills in the total.
		mHeadTotal.setText(String.format(getString(R.string.head_count_text),
				" "));
		mContainer = (LinearLayout) findViewById(R.id.frame_detail_container);
		mChinaCardList = new ChinaTvCardList(this);
		// The card button belongs to the parent layout, so onResume makes it visible again each
		// time this tab comes back.
		mCardMgrBtn = (Button) mParentActivity.findViewById(R.id.card_btn);
		mClearAllBtn = (Button) findViewById(R.id.clear_all_btn);
		mSortLayout = (LinearLayout) findViewById(R.id.sorts_layout);
		mTitle = (TextView) findViewById(R.id.title);
	}

	/**
	 * 显示网络错误对话框
	 */
	private void showNetworkErrorDlg() {
		// Created once and reused; its retry button reruns the whole load through initData.
		if (networkErrorDlg == null) {
			networkErrorDlg = new NetworkErrorDialog(this,
					new NetworkErrorDialog.OnRetryBtnClickListener() {

						public void onClick() {
							initData();
						}
					});
		}
		networkErrorDlg.show();
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// Each call starts a new thread, and that thread also replaces mConsumeRecordManage.
		showLoadingInfo();
		new ConsumeRecordProxyThread().start();
	}

	/**
	 * 绑定列表滚动与选中事件
	 * */
	private void bindSelectedEvent() {
		mVipComsumeRecordListView
				.setOnScrollListener(new AutoScrollListener(this, findViewById(R.id.comsume_record_list_Layout), null));
		mVipComsumeRecordListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is stored under a keyed tag that the parent tab's right-key
						// handler reads back, and also as the plain tag.
						mVipComsumeRecordListView.setTag(
								R.string.vip_center_mListView_tag, position);
						mVipComsumeRecordListView.setTag(position);
						Logger.getLogger().d("当前选中位置：" + position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	/**
	 * 显示加载信息
	 */
	public void showLoadingInfo() {
		setIsLoading(true);
		// The overlay view is looked up here, so removeLoadingInfo depends on showLoadingInfo
		// having run first.
		mInitLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading);
		mInitLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 移除加载信息
	 */
	public void removeLoadingInfo() {
		setIsLoading(false);
		mInitLoadingLayout.setVisibility(View.GONE);
	}

	private void setIsLoading(boolean isLoading) {
		mIsLoading = isLoading;
	}

	/**
	 * 初始化ListView数据
	 */
	private void initListView(boolean isFirst) {
		// The header total comes from countSubscribes on the manager, not from the size of
		// mSubscribeInfos.
		mTotalRows = mConsumeRecordManage.countSubscribes();
		if (mIsShown) {
			mHeadTotal.setText(String.format(
					getString(R.string.head_count_text), mTotalRows));
		}
		// On a reload the existing adapter is reused. An empty result hides the list and filter
		// areas and returns focus to the parent tab.
		if (!isFirst && mConsumeListAdapter != null) {
			Logger.getLogger().d(
					"mSubscribeInfos-------------->" + mSubscribeInfos);
			if (Toolkit.isEmpty(mSubscribeInfos)) {
				mCurrView.requestFocus();
				mParentActivity.show();
				mContainer.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.GONE);
				mTitle.setVisibility(View.INVISIBLE);
				mSortLayout.setVisibility(View.INVISIBLE);
			}
			mConsumeListAdapter.setSubscribeInfos(mSubscribeInfos);
			mConsumeListAdapter.notifyDataSetChanged();
			removeLoadingInfo();
			showDeleteSuccess();
		} else {
			// First load: mIsFirst was true, so the adapter is created and attached once, and
			// mIsFirst is cleared.
			mConsumeListAdapter = new VipConsumeRecordListAdapter(this,
					mSubscribeInfos, mContainer);
			mVipComsumeRecordListView.setAdapter(mConsumeListAdapter);
			mVipComsumeRecordListView.setItemsCanFocus(true);
			mIsFirst = false;
			removeLoadingInfo();
		}
	}

	public void showProxyErrMsg(int resultCode) {
		AlertUtil.showErrorDlg(this, RCMap.getJniMsg(resultCode), null);

	}

	@Override
	protected void onResume() {
		mCardMgrBtn.setVisibility(View.VISIBLE);
		Logger.getLogger().d("onResume");
		// Only reloads after a pause, because onCreate already started the first load; a stale
		// network dialog is closed first.
		if (!mIsFirst) {
			if (networkErrorDlg != null) {
				networkErrorDlg.dismiss();
			}
			initData();
			mIsShown = true;
		}
		// The parent's current tab view is shared, so its key listener is reattached each time
		// this tab resumes.
		mCurrView.setOnKeyListener(mOnKeyListener);
		super.onResume();
	}

	/**
	 * 将排序视图添加至排序布局
	 */
	private void showAllSortsView() {
		// Rebuilds the filter titles from scratch. Each title's tag is its state id, which is used
		// by refreshListView and findViewWithTag.
		mSortLayout.removeAllViews();
		sortByState();
		for (int i = 0; i < mSortStates.size(); i++) {
			LinearLayout itemLayout = (LinearLayout) mInflater.inflate(
					R.layout.search_all_sort_item, null);
			TextView item = (TextView) itemLayout
					.findViewById(R.id.search_all_sort_item);
			item.setText(mSortStates.get(i).getStateName());
			item.setTag(mSortStates.get(i).getStateId());
			// The first title (all orders) becomes the default selection and the focus-return
			// target, with the unfocused-selected background.
			if (i == 0) {
				mTitleLayout.setVisibility(View.VISIBLE);
				mTitle.setVisibility(View.VISIBLE);
				mSortLayout.setVisibility(View.VISIBLE);
				mSortTitleSel = 0;
				mSortView2ListView = item;
				View bg = itemLayout
						.findViewById(R.id.search_all_sorts_down_bg);
				bg.setBackgroundResource(R.drawable.sorts_item_bg_nor);
			}
			mSortLayout.addView(itemLayout);
			item.setOnFocusChangeListener(mTitleFocusChangeListener);
			item.setOnClickListener(mOnClickListener);
			item.setOnKeyListener(mOnKeyListener);
		}
		// With no records, sortByState adds no states, so the title area is hidden.
		if (Toolkit.isEmpty(mSortStates)) {
			mTitleLayout.setVisibility(View.GONE);
			mTitle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 按订单状态分类
	 * */
	private void sortByState() {
		// For example, records with states 1, 3 and 4 give the titles 0, 1 and 3 in that order,
		// with mLastStateId = 3. Titles are always added as all, 2, 1, 3, skipping empty groups.
		mUsefulInfos = new ArrayList<SubscribeInfo>();
		mExpirationInfos = new ArrayList<SubscribeInfo>();
		mNoPayInfos = new ArrayList<SubscribeInfo>();
		mSortStates = new ArrayList<OrderStatebean>();
		for (SubscribeInfo info : mSubscribeInfos) {
			switch (info.getState()) {
			case 1:
				mExpirationInfos.add(info);
				break;
			case 2:
				mUsefulInfos.add(info);
				break;
			case 3:
				mNoPayInfos.add(info);
				break;
			// States 3 and 4 both go to the no-pay list; any other state appears only under the
			// all-orders title.
			case 4:
				mNoPayInfos.add(info);
				break;
			default:
				break;
			}
		}
		if (!Toolkit.isEmpty(mSubscribeInfos)) {
			mSortStates.add(new OrderStatebean(0, getName(R.string.all_orders)));
			mLastStateId = 0;
		}
		if (!Toolkit.isEmpty(mUsefulInfos)) {
			OrderStatebean state = new OrderStatebean(2,
					getName(R.string.useful_order));
			mSortStates.add(state);
			mLastStateId = state.getStateId();
		}
		if (!Toolkit.isEmpty(mExpirationInfos)) {
			OrderStatebean state = new OrderStatebean(1,
					getName(R.string.expiration_order));
			mSortStates.add(state);
			mLastStateId = state.getStateId();
		}
		if (!Toolkit.isEmpty(mNoPayInfos)) {
			OrderStatebean state = new OrderStatebean(3,
					getName(R.string.no_pay_order));
			mSortStates.add(state);
			mLastStateId = state.getStateId();
		}
	}

	/**
	 * 根据本地资源，动态改变排序标签的背景
	 */
	private void changeSortBgIfLeave(View v) {
		// The title's grandparent is the inflated item layout that holds the background view. This
		// background marks the title to return to while focus is elsewhere.
		LinearLayout parent = (LinearLayout) v.getParent().getParent();
		View bg = parent.findViewById(R.id.search_all_sorts_down_bg);
		bg.setBackgroundResource(R.drawable.sorts_item_bg_nor);
	}

	/**
	 * 排序标签获得焦点时改变背景
	 */
	private void changeSortBgIfHasFoucs(View v) {
		// Background for the title that currently has focus.
		LinearLayout parent = (LinearLayout) v.getParent().getParent();
		View bg = parent.findViewById(R.id.search_all_sorts_down_bg);
		bg.setBackgroundResource(R.drawable.sorts_item_bg_sel);
	}

	/**
	 * 清除排序标签所在布局的背景
	 */
	@SuppressWarnings("deprecation")
	private void clearSortBg(View v) {
		// Removes any background; a null check guards against layouts without the background view.
		LinearLayout parent = (LinearLayout) v.getParent().getParent();
		View bg = parent.findViewById(R.id.search_all_sorts_down_bg);
		if (bg != null) {
			bg.setBackgroundDrawable(null);
		}
	}

	private void clearSelSortBg(View v) {
		// Finds the previously selected title by its state-id tag rather than by the clicked view.
		TextView sortTitle = (TextView) mSortLayout.findViewWithTag(mSortTitleSel);
		clearSortBg(sortTitle);
	}

	/**
	 * 刷新列表信息
	 */
	private void refreshListView(View v) {
		// The tag picks the list: 0 all, 1 expiration, 2 useful, 3 no-pay. The first row's detail
		// is shown, and the overlay is removed in every case.
		switch ((Integer) v.getTag()) {
		case 0:
			mConsumeListAdapter.setSubscribeInfos(mSubscribeInfos);
			mConsumeListAdapter.notifyDataSetChanged();
			mConsumeListAdapter.showOrderDetail(0);
			break;
		case 1:
			mConsumeListAdapter.setSubscribeInfos(mExpirationInfos);
			mConsumeListAdapter.notifyDataSetChanged();
			mConsumeListAdapter.showOrderDetail(0);
			break;
		case 2:
			mConsumeListAdapter.setSubscribeInfos(mUsefulInfos);
			mConsumeListAdapter.notifyDataSetChanged();
			mConsumeListAdapter.showOrderDetail(0);
			break;
		case 3:
			mConsumeListAdapter.setSubscribeInfos(mNoPayInfos);
			mConsumeListAdapter.notifyDataSetChanged();
			mConsumeListAdapter.showOrderDetail(0);
			break;

		default:
			break;
		}
		removeLoadingInfo();
	}

	/**
	 * 排序标签item选中监听
	 */
	private View.OnFocusChangeListener mTitleFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Only reloads the list when focus lands on a different title; the title is then
				// remembered and highlighted.
				if (mSortTitleSel != (Integer) v.getTag()) {
					showLoadingInfo();
					refreshListView(v);
				}
				mSortTitleSel = (Integer) v.getTag();
				changeSortBgIfHasFoucs(v);
			}
		}
	};

	/**
	 * 排序item、卡管理及清空按钮点击监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.search_all_sort_item) {
				// A click also clears the old title's highlight, because a click need not follow a
				// focus change.
				clearSelSortBg(v);
				if (mSortTitleSel != (Integer) v.getTag()) {
					showLoadingInfo();
					refreshListView(v);
				}
				mSortTitleSel = (Integer) v.getTag();
				changeSortBgIfHasFoucs(v);
			} else if (v.getId() == R.id.card_btn) {
				mChinaCardList.doCardListAction();
			}else if (v.getId()==R.id.clear_all_btn) {
				AlertUtil.showAlert(VipConsumeRecordActivity.this, getName(R.string.confirm_clear_all), getResources().getString(R.string.ok),
						new AlertDialog.OnOkBtnClickListener() {

							public void onClick() {
								showLoadingInfo();
								// The delete runs off the UI thread; only the UI updates are
								// posted back.
								new Thread() {
									@Override
									public void run() {
										try {
											mConsumeRecordManage.deleteAllOrderRecord();
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// Reloads through initData, hides the filter and
													// list areas, and returns focus to the parent tab.
													initData();
													CustomToast.makeText(
															VipConsumeRecordActivity.this,
															VipConsumeRecordActivity.this.getName(R.string.clear_all_success),
															Toast.LENGTH_SHORT,
															CustomToast.MsgType.SUCCESS).show();
													mSortLayout.setVisibility(View.INVISIBLE);
													mContainer.setVisibility(View.GONE);
													mCurrView.requestFocus();
													mParentActivity.show();
												}
											});
										} catch (NMSProxyException e) {
											Logger.getLogger().e(e.getMessage());
											final int errorCode = e.getErrorCode();
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													// On failure, the overlay is removed and the error
													// code is mapped to a message through RCMap.
													removeLoadingInfo();
													showProxyErrMsg(errorCode);
												}
											});
										}

									}
								}.start();

							}
						}, getResources().getString(R.string.cancel),
						null);
			}
		}
	};
	
	/**
	 * 排序item key 监听
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Key handling on the parent's tab view.
			if (v == mCurrView) {
				boolean ret = false;
				View view = null;
				if (mVipComsumeRecordListView != null
						&& mVipComsumeRecordListView.getChildCount() > 0) {
					view = mVipComsumeRecordListView.getSelectedView();
					if (view != null) {
						ImageView deleteRecord = (ImageView) view.findViewById(R.id.delete_order_record);
						// Makes the selected row's delete icon unfocusable, so that entering the
						// list lands on the row itself.
						deleteRecord.setFocusable(false);
					}
				}
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (mIsLoading) {
						ret = true;
					} else {
						if (mVipComsumeRecordListView != null
								&& mVipComsumeRecordListView.getChildCount() > 0) {
							// Restores the last selected row (0 if none was recorded), hides the
							// parent menu and keeps that row's on-screen offset.
							Integer pos = (Integer) mVipComsumeRecordListView
									.getTag(R.string.vip_center_mListView_tag);
							if (pos == null || pos < 0) {
								pos = 0;
							}
							mParentActivity.hide();
							mVipComsumeRecordListView.requestFocus();
							if (view != null) {
								mVipComsumeRecordListView.setSelectionFromTop(
										pos, view.getTop());
							} else {
								mVipComsumeRecordListView.setSelection(pos);
							}
							ret = true;
						} else {
							if (mVipComsumeRecordListView != null
									&& mVipComsumeRecordListView.getChildCount() >= 1) {
								ret = false;
							} else {
								// With no rows shown, the right key jumps to the card button
								// instead.
								mCardMgrBtn.requestFocus();
								ret = true;
							}
						}
					}
				} else {
					// Every other key on the parent tab goes to the parent's default handling.
					ret = mParentActivity.dispatchDefaultKey(v, keyCode, event);
				}
				return ret;
			} else if (v.getId() == R.id.card_btn) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					// Left from the card button goes back to the parent tab when there are no
					// records, otherwise to the remembered filter title.
					if (Toolkit.isEmpty(mSubscribeInfos)) {
						mCurrView.requestFocus();
					} else {
						mSortView2ListView.requestFocus();
					}
					return true;
				}
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
								|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
					// Right, up and down are swallowed only when there are no records; otherwise
					// default focus search runs.
					return Toolkit.isEmpty(mSubscribeInfos);
				}
			}else if (v.getId()==R.id.clear_all_btn) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					mCardMgrBtn.requestFocus();
					return true;
				}
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					mSortView2ListView.requestFocus();
					return true;
				}
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// Down enters the selected row's layout; the key is consumed even when the
					// list is empty.
					if (mVipComsumeRecordListView != null&&mVipComsumeRecordListView.getCount()!=0) {
						View selectedView = mVipComsumeRecordListView.getSelectedView();
						LinearLayout cosumeRecordListLayout = (LinearLayout) selectedView
								.findViewById(R.id.comsume_record_item_list_layout);
						cosumeRecordListLayout.requestFocus();
					}
					return true;
				}
			} else {
				if (v.getId() == R.id.search_all_sort_item) {
					
					// Before focus leaves the titles upward or downward, this title is remembered
					// and drawn with the unfocused-selected background.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						mSortView2ListView = v;
						changeSortBgIfLeave(v);
						mCardMgrBtn.requestFocus();
						return true;
					}

					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (mVipComsumeRecordListView != null&&mVipComsumeRecordListView.getCount()!=0) {
							mSortView2ListView = v;
							changeSortBgIfLeave(v);
							View selectedView = mVipComsumeRecordListView.getSelectedView();
							Logger.getLogger().d("selectedView------------------>"+selectedView);
							LinearLayout cosumeRecordListLayout = (LinearLayout) selectedView
									.findViewById(R.id.comsume_record_item_list_layout);
							cosumeRecordListLayout.requestFocus();
							return true;
						}
					// Down is consumed even when the list is empty, so focus stays on the titles.
					return true;
					}
					if (mSortTitleSel == mLastStateId
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						changeSortBgIfLeave(v);
						mSortView2ListView = v;
						return false;
					}
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
									|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
						// Moving sideways clears this title's background; the newly focused
						// title's focus listener then draws its own highlight.
						clearSortBg(v);
					}
					// Left on the all-orders title returns to the parent tab and shows the parent
					// menu.
					if ((Integer) v.getTag() == 0
							&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						changeSortBgIfLeave(v);
						mSortView2ListView = v;
						mCurrView.requestFocus();
						mParentActivity.show();
						return true;
					}
				}
			}
			return false;
		}
	};
	/**
	 * 获取排序标签所在列表的焦点标签
	 * */
	public View getSortView2ListView() {
		return mSortView2ListView;
	}

	public Button getClearAllBtn() {
		return mClearAllBtn;
	}

	public boolean isIsFirst() {
		return mIsFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.mIsFirst = isFirst;
	}

	public boolean isIsAllOrder() {
		return mIsAllOrder;
	}

	public void setIsAllOrder(boolean isAllOrder) {
		this.mIsAllOrder = isAllOrder;
	}

	public boolean isIsNoPayOrder() {
		return mIsNoPayOrder;
	}

	public void setIsNoPayOrder(boolean isNoPayOrder) {
		this.mIsNoPayOrder = isNoPayOrder;
	}

	public boolean isIsUsefulOrder() {
		return mIsUsefulOrder;
	}

	public void setIsUsefulOrder(boolean isUsefulOrder) {
		this.mIsUsefulOrder = isUsefulOrder;
	}

	public boolean isIsExpiratedOrder() {
		return mIsExpiratedOrder;
	}

	public void setIsExpiratedOrder(boolean isExpiratedOrder) {
		this.mIsExpiratedOrder = isExpiratedOrder;
	}
	

	/**
	 * Unboxes mSortTitleSel, so it must not be called before showAllSortsView has set a selection.
	 */
	public int getStateIdSel() {
		return mSortTitleSel;
	}

	public void setStateIdSel(int stateIdSel) {
		this.mSortTitleSel = stateIdSel;
	}
	
	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		this.mIndex = index;
	}

	public boolean isDeleteSuccess() {
		return mDeleteSuccess;
	}

	public void setDeleteSuccess(boolean deleteSuccess) {
		this.mDeleteSuccess = deleteSuccess;
	}

	class ConsumeRecordProxyThread extends Thread {

		@Override
		public void run() {
			// A new manager is created on each run, and later calls such as countSubscribes and
			// deleteAllOrderRecord use it.
			mConsumeRecordManage = new ConsumeRecordManageImpl();
			try {
				mSubscribeInfos = mConsumeRecordManage.initSubscribeInfos();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!Toolkit.isEmpty(mSubscribeInfos)) {
							mContainer.setVisibility(View.VISIBLE);
						}
						// The first load builds the titles. A reload regroups the records and, if
						// a flag set from outside matches a non-empty list, shows that list and
						// returns early without rebuilding the titles or calling initListView.
						if (mIsFirst) {
							showAllSortsView();
						}else{
							sortByState();
							if (mIsExpiratedOrder&&!Toolkit.isEmpty(mExpirationInfos)) {
								mConsumeListAdapter.setSubscribeInfos(mExpirationInfos);
								mConsumeListAdapter.notifyDataSetChanged();
								Logger.getLogger().d("notifyDataSetChanged11------------>");
								mIsExpiratedOrder = false;
								removeLoadingInfo();
								showDeleteSuccess();
								return;
							}else if (mIsUsefulOrder&&!Toolkit.isEmpty(mUsefulInfos)) {
								mConsumeListAdapter.setSubscribeInfos(mUsefulInfos);
								mConsumeListAdapter.notifyDataSetChanged();
								Logger.getLogger().d("notifyDataSetChanged22------------>");
								mIsUsefulOrder = false;
								removeLoadingInfo();
								showDeleteSuccess();
								return;
							}else if (mIsNoPayOrder&&!Toolkit.isEmpty(mNoPayInfos)) {
								mConsumeListAdapter.setSubscribeInfos(mNoPayInfos);
								mConsumeListAdapter.notifyDataSetChanged();
								Logger.getLogger().d("notifyDataSetChanged33------------>");
								mIsNoPayOrder = false;
								removeLoadingInfo();
								showDeleteSuccess();
								return;
							}else{
								showAllSortsView();
							}
						}
						initListView(mIsFirst);
					}
				});
			} catch (NMSProxyException e) {
				Logger.getLogger().e(e.getMessage());
				final int errorCode = e.getErrorCode();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Tells the adapter that any pending delete is finished, so it can accept
						// the next one.
						if (mConsumeListAdapter!=null&&mConsumeListAdapter!=null) {
							mConsumeListAdapter.setFinishDelete(true);
						}
						removeLoadingInfo();
						// 10001 / 10002: network errors, offer a retry
						if (errorCode == 10001 || errorCode == 10002) {
							showNetworkErrorDlg();
						} else {
							showProxyErrMsg(errorCode);
						}
					}
				});
			}
		}
	}
	
	private String getName(int id){
		return getResources().getString(id);
	}
	
	private void showDeleteSuccess(){
		// One-shot: the toast appears once per delete, then the flag resets and the adapter is
		// told the delete has finished.
		if (mDeleteSuccess) {
			CustomToast.makeText(this, getName(R.string.delete_record_success), Toast.LENGTH_SHORT, CustomToast.MsgType.SUCCESS).show();
			mDeleteSuccess = false;
			mConsumeListAdapter.setFinishDelete(true);			
		}
	}
	public void setNextSelection(int position, int keyCode) {
		// Requires a selected row, whose height sets the step. For example, a selected row with
		// top 100 and height 80 moving down places the target row at y = 180, then smooth-scrolls
		// to it.
		View view = mVipComsumeRecordListView.getSelectedView();
		int item_height = view.getHeight();
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Down only moves within the last index, and up only moves when the position is not
			// negative.
			if (position<=mVipComsumeRecordListView.getCount()-1) {
				int y = view.getTop() + item_height;
				mVipComsumeRecordListView.setSelectionFromTop(position, y);
				mVipComsumeRecordListView.smoothScrollToPosition(position);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (position>=0) {
				int y = view.getTop() - item_height;
				mVipComsumeRecordListView.setSelectionFromTop(position, y);
				mVipComsumeRecordListView.smoothScrollToPosition(position);
			}
		}
	}
}
