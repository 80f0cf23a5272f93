/*
 * Shows a paged grid of stars and opens a star's programs when one is clicked, with D-pad
 * navigation for a TV remote. onCreate builds the widgets and starts DataThread, which loads star
 * documents through a new StarManageImpl and reports success, parse failure or network error to
 * mHandler. On success, mHandler fills the count and calls initStarGrid, which hands the grid to
 * the pagination base and wraps StarAdapter in a thumbnail loader. A click runs a background
 * thread that waits for EPG index data, queries the star's programs and opens
 * StarProductionTabActivity or warns. mOnKeyListener moves focus between the grid and the
 * search/filter buttons, restoring the grid selection from mPosition.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.AnimationUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.StarAdapter;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class StarActivity extends PaginationActivity<Star> {

	/**
	 * Number of stars per page, set through setPageSize in initStarGrid before the pagination base
	 * is initialized.
	 */
	private static final int PAGE_SIZE = 50;
	/**
	 * The key handling treats the grid as this many columns per row: positions 0 to 4 are the top
	 * row, and a position whose remainder by 5 is 4 is the right edge.
	 */
	private static final int CLUMN_NUMS_VERTICAL = 5;
	private static final String TAG = "StarActivity";

	/**
	 * Message codes DataThread posts to mHandler, one for each outcome of loading the star
	 * documents.
	 */
	private static final int FETCH_STARDATA_SUCCESS = 1000;
	private static final int FETCH_STARDATA_FAILURE = 1001;
	private static final int FETCH_STARDATA_NETWORK_ERROR = 1002;

	private LinearLayout foregroundLayout;
	private FrameDetailView mDetailView;

	private LoadingDialog mLoading;
	private AnimationUtil mAnimationUtil;

	private IStarManage mStarManage;
	/**
	 * Grid selection saved when the grid gains or loses focus, and reapplied when LEFT or DOWN on
	 * a button sends focus back to the grid.
	 */
	private int mPosition = 0;
	private int lastPosition = -1;

	private LinearLayout mPlatformCategoryLayout;
	private LinearLayout mBtnLinear;
	private LinearLayout mMediaListLayout;
	private LinearLayout mFooterLoading;
	private LinearLayout mAlphaLinearLayout;
	private TextView mPlatformName;
	private TextView mMediaCount;
	private Button mBuyBtn;
	private Button mSearch;
	private Button mFilter;
	private GridView mStarGridView;
	private ThumbnailAdapter mThumbs;
	private NetworkErrorDialog networkErrorDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initWidget must run before initData, because initData shows foregroundLayout and the
		// handler later touches views that initWidget looks up.
		ResourceHelper.updateConfig(this);
		setContentView(R.layout.star);
		initWidget();
		initData();
		super.onCreate(savedInstanceState);
		bindWidgetListener();
	}

	@Override
	protected void onDestroy() {
		// mThumbs is only created after a successful load, so leaving before data arrives skips
		// this cleanup; queued thumbnail tasks are cleared before the adapter is closed.
		if (mThumbs != null) {
			AsyncTaskEx.clearQueue();
			mThumbs.close();
		}
		super.onDestroy();
	}

	/**
	 * Page source for the pagination base; mStarManage is only assigned by DataThread, and paging
	 * is only initialized from the success branch after that assignment.
	 */
	@Override
	public List<Star> findData(int startRow, int pageSize) {
		Logger.getLogger().d("startRow:" + startRow + ", pageSize:" + pageSize);
		return mStarManage.findStarPages(startRow, pageSize);

	}

	private void initWidget() {
		foregroundLayout = (LinearLayout) findViewById(R.id.foreground_loading);
		foregroundLayout.setPadding(0, 0, 0, 0);
		foregroundLayout.setGravity(Gravity.CENTER);
		mAlphaLinearLayout = (LinearLayout) findViewById(R.id.media_layout_Id);
		int[] layoutSize = getResources().getIntArray(R.array.layout_size);
		int heightPixels = Math.round(layoutSize[0]
				* getResources().getDisplayMetrics().density);
		mPlatformCategoryLayout = (LinearLayout) findViewById(R.id.platform_category_layout);
		mPlatformName = (TextView) findViewById(R.id.platform_name);
		mMediaCount = (TextView) findViewById(R.id.media_count);
		mPlatformName.setText(getResources().getString(R.string.star_name));
		mBtnLinear = (LinearLayout) findViewById(R.id.find_opt_layout);
		mSearch = (Button) findViewById(R.id.search_btn);
		mFilter = (Button) findViewById(R.id.filter_btn);
		mBtnLinear = (LinearLayout) findViewById(R.id.find_opt_layout);
		mSearch = (Button) findViewById(R.id.search_btn);
		mFilter = (Button) findViewById(R.id.filter_btn);
		// Pointing next-focus at the view itself blocks UP from leaving either button and RIGHT
		// from leaving the filter button.
		mSearch.setNextFocusUpId(mSearch.getId());
		mFilter.setNextFocusUpId(mFilter.getId());
		mFilter.setNextFocusRightId(mFilter.getId());
		mMediaListLayout = (LinearLayout) findViewById(R.id.media_list_layout);
		initStarListWiget();

		mDetailView = new FrameDetailView(this, Gravity.NO_GRAVITY);
		mAnimationUtil = new AnimationUtil(this);
		mLoading = new LoadingDialog(this);
		// The button bar stays hidden until FETCH_STARDATA_SUCCESS makes it visible.
		mBtnLinear.setVisibility(View.GONE);
	}

	/**
	 * Inflates the vertical grid layout into mMediaListLayout and takes the grid and its footer
	 * loading view from that inflated tree.
	 */
	private void initStarListWiget() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.media_gridview_vertical,
				null);
		mMediaListLayout.addView(view);
		mStarGridView = (GridView) view.findViewById(R.id.media_grid_view);
		Toolkit.disableOverScrollMode(mStarGridView);
		mFooterLoading = (LinearLayout) view.findViewById(R.id.loading_layout);
	}

	/**
	 * 当网络出现故障，提示用户网络故障的对话框
	 */
	private void showNetworkErrorDlg() {
		// The dialog is built once and reused; retry reruns initData, which shows the overlay
		// again and starts a fresh DataThread, while closing the dialog finishes this activity.
		if (networkErrorDlg == null) {
			networkErrorDlg = new NetworkErrorDialog(this,
					new NetworkErrorDialog.OnRetryBtnClickListener() {
						@Override
						public void onClick() {
							initData();
						}
					}, new OnDialogCloseListener() {
						@Override
						public void onClose() {
							StarActivity.this.finish();
						}
					});
		}
		networkErrorDlg.show();
	}

	private void initData() {
		foregroundLayout.setVisibility(View.VISIBLE);
		new DataThread().start();
	}

	/**
	 * Runs on the UI thread from the success branch of mHandler, with the total star count taken
	 * from the loaded documents.
	 */
	private void initStarGrid() {
		setPageSize(PAGE_SIZE);
		super.init(mStarManage.count(), mStarGridView, mFooterLoading,
				mMediaListLayout);
		StarAdapter starAdapter = new StarAdapter(this,
				R.layout.star_gridview_vertical_item);
		// Pending thumbnail tasks are dropped before a new ThumbnailAdapter wraps StarAdapter; it
		// loads images into the R.id.poster views using the application cache.
		AsyncTaskEx.clearQueue();
		mThumbs = new ThumbnailAdapter(this, starAdapter,
				((Application) getApplication()).getCache(),
				new int[] { R.id.poster });
		mStarGridView.setAdapter(mThumbs);
	}

	/**
	 * Each run replaces mStarManage with a new instance and posts one message per outcome:
	 * success, JSON parse failure, or network failure.
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			super.run();
			mStarManage = new StarManageImpl();
			try {
				mStarManage.initStarDocuments();
				mHandler.sendEmptyMessage(FETCH_STARDATA_SUCCESS);
			} catch (JsonInstanceParserException e) {
				mHandler.sendEmptyMessage(FETCH_STARDATA_FAILURE);
			} catch (NetWorkInfoException e) {
				mHandler.sendEmptyMessage(FETCH_STARDATA_NETWORK_ERROR);
			}
		}
	}

	private void bindWidgetListener() {
		mSearch.setOnClickListener(btnClickLitener);
		mFilter.setOnClickListener(btnClickLitener);
		mFilter.setOnKeyListener(mOnKeyListener);
		mSearch.setOnKeyListener(mOnKeyListener);
		bindGridViewListener();
	}

	private void bindGridViewListener() {
		mStarGridView.setOnKeyListener(mOnKeyListener);
		mStarGridView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The selected position is stored as the grid's tag and all item views are
						// redrawn so they are rebuilt against that tag before the detail frame is
						// updated for the selected star.
						parent.setTag(position);
						mStarGridView.invalidateViews();
						Star star = (Star) mStarGridView
								.getItemAtPosition(position);
						FrameDetailUtil.updateFrameDetail(mDetailView, star);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Logger.getLogger().d("onNothingSelected");
					}
				});
		mStarGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the grid gains focus its tag is set to the current selection; when it loses
				// focus the tag is cleared so no item is drawn against a stale position.
				mPosition = mStarGridView.getSelectedItemPosition();
				lastPosition = mPosition;
				if (hasFocus) {
					mStarGridView.setTag(lastPosition);
					mPosition = lastPosition;
				} else {
					mStarGridView.setTag(null);
				}
			}
		});
		
		mStarGridView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Star star = (Star) mStarGridView
						.getItemAtPosition(position);
				final int starId = star.getStarId();
			    // The loading dialog is shown on the UI thread before the query thread starts, and
			    // each path of that thread dismisses it.
			    mLoading.show();
				new Thread(){
					List<StarProgram> starPrograms;
					@Override
					public void run() {
						// Polls every 100 ms until EPGData reports index data; the loading dialog
						// stays up for the whole wait.
						while (!EPGData.hasIndexData()) {
							Logger.getLogger()
									.d("The mediaInfos file have not parse complete, wait for 100ms!");
							Toolkit.sleep(100);
						}
						try {
							starPrograms = mStarManage
									.queryStarMovieList(starId);
						} catch (NMSProxyException e) {
							e.printStackTrace();
							// On a proxy failure the dialog is dismissed and an error shown on the
							// UI thread; the return skips the success path.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoading.dismiss();
									AlertUtil.showErrorDlg(StarActivity.this,
											RCMap.getTerminalMsg("20014"), null);
								}
							});
							return;
						}
						// UI work is posted back to the main thread; the runnable reads the
						// starPrograms field set by the query above.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mLoading.dismiss();
								// A list that Toolkit.isEmpty reports as empty shows a warning
								// toast instead of opening the tab screen.
								if(!Toolkit.isEmpty(starPrograms)){
									Intent intent = new Intent(
											StarActivity.this, StarProductionTabActivity.class);
									Bundle bundle = new Bundle();
									// StarProductionTabActivity reads this starId extra and
									// queries the same program list again to build its tabs.
									bundle.putInt("starId", starId);
									intent.putExtras(bundle);
									startActivity(intent);
								}else{
									CustomToast.makeText(
											StarActivity.this, RCMap
													.getTerminalMsg("20008"),
											Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
								}
							}
						});
						super.run();
					}
				}.start();
			}
		});
	}

	/**
	 * Every message first hides and empties the loading overlay, whatever the outcome.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			StarActivity.this.foregroundLayout.setVisibility(View.GONE);
			StarActivity.this.foregroundLayout.clearAnimation();
			StarActivity.this.foregroundLayout.removeAllViews();
			switch (msg.what) {

			case FETCH_STARDATA_FAILURE:
				AlertUtil.showErrorDlg(StarActivity.this,
						RCMap.getTerminalMsg("20014"), null);
				break;
			case FETCH_STARDATA_NETWORK_ERROR:
				showNetworkErrorDlg();
				break;
			case FETCH_STARDATA_SUCCESS:
				// The media_count string is formatted with the total star count.
				mMediaCount.setText(String.format(
						getString(R.string.media_count),
						mStarManage.count()));
				mPlatformCategoryLayout.setVisibility(View.VISIBLE);
				initStarGrid();
				mBtnLinear.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The three DOWN/LEFT focus branches return false, so the default key handling still runs
	 * after focus is moved, while the early returns of true consume the event.
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (v.getId() == R.id.media_grid_view) {
				int mNumOfColumns = CLUMN_NUMS_VERTICAL;
				GridView gridView = (GridView) v;
				int position = gridView.getSelectedItemPosition();
				int count = gridView.getCount();
				// Example: with 5 columns, pressing UP at position 3 moves focus to the search
				// button instead of scrolling.
				if (position < mNumOfColumns) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						mSearch.requestFocus();
						return true;
					}
				}
				// Example: RIGHT at position 9 (9 % 5 = 4) or on the last item, say position 11 of
				// 12, sends focus to the search button.
				if ((position % mNumOfColumns == mNumOfColumns - 1)
						|| count == (position + 1)) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						mSearch.requestFocus();
						return true;
					}
				}
			} else if (v.getId() == R.id.search_btn
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Focus returns to the grid only when it has child views, and the saved mPosition
				// is selected again.
				if (mStarGridView.getChildCount() != 0) {
					mStarGridView.requestFocus();
					mStarGridView.setSelection(mPosition);
					mStarGridView.invalidateViews();
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& (v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn)) {
				// UP on either button is consumed so focus stays put.
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& (v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn)) {
				if (mStarGridView.getChildCount() != 0) {
					mStarGridView.requestFocus();
					mStarGridView.setSelection(mPosition);
					mStarGridView.invalidateViews();
				}
			}
			return false;
		}
	};
	
	/**
	 * Search is delegated to SearchUtil; filter opens StarQueryActivity.
	 */
	private View.OnClickListener btnClickLitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_btn:
				Logger.getLogger().d("Search btn click");
				SearchUtil.searchStar(StarActivity.this);
				break;

			case R.id.filter_btn:
				Logger.getLogger().d("Filter btn click");
				Intent intents = new Intent(StarActivity.this,
						StarQueryActivity.class);
				startActivity(intents);
				break;

			default:
				break;
			}
		}
	};

}
