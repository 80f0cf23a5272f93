/*
 * Shows the star library search: a condition widget picks the criteria, and each change runs
 * StarManageImpl.queryStar on a worker thread. The full result list is kept in mResultList, and
 * the paging base class asks findData for 50-row slices of it. Selecting a row fills a detail
 * frame. Clicking a row loads that star's programs in the background and opens
 * StarProductionTabActivity only if any exist. The left and down keys, plus the saved list
 * position, pass focus between the condition widget and the result list.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.model.StarQueryBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.StarQueryConditonWidget;
import com.sydevan.tv.widget.adapter.QueryResultAdapter;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.Star;

import java.util.Collections;
import java.util.List;

/**
 * 明星库查询结果
 */
public class StarQueryActivity extends PaginationActivity<Star> {
	private static final String TAG = "QueryActivity";
	private StarQueryConditonWidget mCondition;
	private TextView mTotalResultTextView;
	private TextView mQueryTitleTextView;
	private ListView mResultListView;
	private LinearLayout mQueryResultLayout;// 整个查询结果的layout
	private LoadingDialog mLoading;
	private boolean mIsFirst = true;
	private List<Star> mResultList;
	private IStarManage mStarManage;
	private FrameDetailView mDetailView;
	private int mListViewPosition;
	private View mQueryResultTitleLayout;
	/**
	 * Counts condition updates; a query's result is applied only if its number is still the latest
	 * when the worker finishes.
	 */
	private int mQueryGeneration = 0;

	public StarQueryActivity() {
		if (mStarManage == null) {
			mStarManage = new StarManageImpl();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated and every widget is set up before super.onCreate is called.
		setContentView(R.layout.query);
		initWidget();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		Logger.getLogger().d("onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.getLogger().d("onResume");
		
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// mIsFirst makes setDefaultItem run only on the first focus gain, so coming back from a
		// detail page does not reset the chosen conditions.
		if (mIsFirst && hasFocus) {
			mIsFirst = false;
			if (mCondition != null) {
				mCondition.setDefaultItem();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void initWidget() {
		mLoading = new LoadingDialog(this);
		mResultListView = (ListView) findViewById(R.id.query_result_listView);
		Toolkit.disableOverScrollMode(mResultListView);
		mTotalResultTextView = (TextView) findViewById(R.id.result_sum);
		mQueryTitleTextView = (TextView) findViewById(R.id.query_title_text1);
		
		mQueryResultLayout = (LinearLayout) findViewById(R.id.query_list_layout);
		mQueryResultTitleLayout = findViewById(R.id.result_title_layout);
		TextView resultTitleTextView = (TextView) mQueryResultTitleLayout.findViewById(R.id.result_title_c1);
		resultTitleTextView.setText(R.string.result_title_starName);
		TextView resultSortTitleTextView = (TextView) mQueryResultTitleLayout.findViewById(R.id.result_title_c2);	
		resultSortTitleTextView.setText("");
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Non-focusable loading footer; the key handler and onFocusListView subtract it when
		// counting data rows.
		View footView = inflater.inflate(R.layout.common_abslistview_loading, null, false);
		mResultListView.addFooterView(footView, null, false);
		QueryResultAdapter<Star> resultAdapter = new QueryResultAdapter<Star>(this);
		mResultListView.setAdapter(resultAdapter);
		
		mResultListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int position = mResultListView.getSelectedItemPosition();
				// Counts data rows only. Example: 50 stars plus one footer gives getCount 51 and
				// globalCount 50.
				int globalCount = mResultListView.getCount()
						- mResultListView.getFooterViewsCount()
						- mResultListView.getHeaderViewsCount();
				if (v.getId() == R.id.query_result_listView
						&& event.getAction() == KeyEvent.ACTION_DOWN &&
						KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
					// Left hands focus back to the condition widget, which calls back with the
					// grid and position to select; the key is not consumed here.
					mCondition.focusListenerBack(new StarQueryConditonWidget.OnGridViewFocusListener() {
						
						@Override
						public void viewFocus(AbsListView absView, int position) {
							absView.requestFocus();
							absView.setSelection(position);
						}
					});
				}
				// Consumes DPAD_DOWN on the last data row (position 49 of 50 in the example), so
				// focus cannot move onto the footer.
				return (event.getAction() == KeyEvent.ACTION_DOWN
						&& KeyEvent.KEYCODE_DPAD_DOWN == keyCode && position == globalCount - 1);
			}
		});
		mDetailView = new FrameDetailView(this, 1);
		mResultListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Saves the selection when the list loses focus, so onFocusListView can later
					// restore the same row.
					mListViewPosition = mResultListView.getSelectedItemPosition();
				}
			}
		});
		mResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection change refreshes the shared detail frame with the selected star.
				Star resultBean = (Star) mResultListView.getAdapter().getItem(position);
				FrameDetailUtil.updateFrameDetail(mDetailView, resultBean);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Star star = (Star) parent.getAdapter().getItem(position);
				final int starId = star.getStarId();
				mLoading.show();
				// The program list is fetched off the UI thread, and the result is handled on the
				// UI thread. If the query throws, an error dialog is shown instead of the detail
				// page.
				Thread getStarFilmThread = new Thread() {
					// Holds the worker's result so the UI runnable posted afterwards can read it.
					List<StarProgram> starPrograms;
					@Override
					public void run() {
						try {
							starPrograms = mStarManage.queryStarMovieList(starId);
						} catch (NMSProxyException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoading.dismiss();
									AlertUtil.showErrorDlg(StarQueryActivity.this,
											RCMap.getTerminalMsg("20014"), null);
								}
							});
							// Returns after posting the error, so the success runnable below is
							// not posted as well.
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mLoading.dismiss();
								// An empty or missing program list gives a warning toast instead
								// of opening a page with nothing to show.
								if (!Toolkit.isEmpty(starPrograms)) {
									Intent intent = new Intent(StarQueryActivity.this, StarProductionTabActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("starId",starId);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									CustomToast.makeText(StarQueryActivity.this, RCMap.getTerminalMsg("20008"), Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
								}
							}
						});
						super.run();
					}
				};
				getStarFilmThread.start();
			}
		});
		initData();
	}

	/**
	 * 初始条件
	 */
	private void initData() {
		mQueryTitleTextView.setText("明星库");
		mCondition = new StarQueryConditonWidget(this);
		mCondition.build();
		mCondition.setOnConditionUpdateListener(new StarQueryConditonWidget.OnConditionUpdateListener() {
			@Override
			public void update(StarQueryBean starQueryBean) {
				// Every condition change hides the detail frame of the old selection.
				mDetailView.hideView();
				// Puts the loading footer back if it was removed, so the footer can show again
				// during the new query.
				if (mResultListView.getFooterViewsCount() == 0) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					View footView = inflater.inflate(R.layout.common_abslistview_loading, null, false);
					mResultListView.addFooterView(footView, null, false);
				}
				// A null bean from the widget is replaced by a default StarQueryBean, so queryStar
				// always receives an object.
				final StarQueryBean queryBean = starQueryBean == null ? new StarQueryBean() : starQueryBean;
				
				final int generation = ++mQueryGeneration;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// mResultList is replaced on the UI thread before paging starts, and only
						// for the latest query, because findData reads it to slice each page.
						final List<Star> allResult = mStarManage
								.queryStar(queryBean);
						final int size = allResult.size();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Drops stale results: if queries 1 and 2 overlap and query 1
								// finishes last, generation 1 no longer equals 2 and nothing
								// changes.
								if (generation != mQueryGeneration) {
									return;
								}
								mResultList = allResult;
								mLoading.dismiss();
								mTotalResultTextView.setText(String.format(getString(R.string.query_result_sum),size));
								QueryResultAdapter<Star> resultAdapter = new QueryResultAdapter<Star>(
										StarQueryActivity.this);
								// A fresh adapter clears the previous query's rows before paging
								// restarts.
								mResultListView.setAdapter(resultAdapter);
								setPageSize(50);
								// Restarts paging with the full count; pages are then fetched
								// through findData.
								init(size, mResultListView, null, mQueryResultLayout);
								
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public List<Star> findData(int startRow, int pageSize) {
		// Serves pages from the in-memory list. Example: 120 results, startRow 100, pageSize 50
		// gives endRow 150, clamped to 120, so 20 rows are returned.
		List<Star> resultList = null;
		if (mResultList == null) {
			// Before any query has finished, every page is empty.
			resultList = Collections.<Star>emptyList();
		} else {
			int size = mResultList.size();
			int endRow = startRow + pageSize;
			if (endRow > size){
				endRow = size;		
			}
			// subList returns a view backed by mResultList.
			resultList = mResultList.subList(startRow, endRow);
		}

		return resultList;
	}
	/**
	 * Callback through which the condition widget is handed the result list and the row to focus.
	 */
	public interface OnListViewFocus {
		void onFocus(AbsListView listView, int position);
	}
	
	public void onFocusListView(OnListViewFocus mOnListViewFocus) {
		// Focus is offered only when at least one data row exists; header and footer views are not
		// counted.
		if (mResultListView != null 
				&& mResultListView.getCount() > 0
				&& (mResultListView.getCount() - mResultListView.getHeaderViewsCount()
						- mResultListView.getFooterViewsCount() > 0
						)
				) {
			// Passes the row saved when the list last lost focus.
			mOnListViewFocus.onFocus(mResultListView, mListViewPosition);
		}
	}
	/**
	 * Exposes the loading dialog to code outside this activity.
	 */
	public LoadingDialog getLoading() {
		return mLoading;
	}
}
