/*
 * Child activity shown in a CommonTabActivity tab that lists FAQ questions in pages and shows the
 * selected question's solution beside the list. onCreate finds the widgets and the parent's views,
 * then initData either shows a retry dialog when offline or starts FAQDataThread, which loads the
 * FAQ document off the UI thread and posts success or failure to mHandler. The handler wires the
 * list listeners, removes the loading overlay and, on success, fills the count and sets up paging,
 * with findData supplying pages from the FAQ manager. Key listeners on the tab view and the list
 * move focus between them and collapse or open the parent frame.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IFAQManage;
import com.sydevan.tv.mange.impl.FAQManageImpl;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.adapter.FAQuestionAdapter;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.xml.Question;

import java.util.List;

public class FAQActivity extends PaginationActivity<Question> {
	private static final String TAG = "FAQActivity";
	/**
	 * Rows fetched per page, passed to setPageSize before paging starts.
	 */
	private static final int PAGE_SIZE = 50;
	private static final int INIT_FAQ_SUCCESS = 0;
	private static final int INIT_FAQ_FAIL = 1;
	private ListView mListView;
	private FAQuestionAdapter mFaqAdapter;
	private TextView mFaqSolution;
	private IFAQManage mFaqManage;
	private View mFooterView;
	private TabItemLayout mCurrView;
	private TextView mTotal;
	private CommonTabActivity mParentActivity;
	private LinearLayout mLoadingLayout;
	private int mCurPosition = 0;
	private TextView mHeadName;
	private NetworkErrorDialog networkErrorDlg;
	/**
	 * Set in onDestroy so that a worker result arriving afterwards is dropped by the handler.
	 */
	private boolean mDestroyed = false;
    private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The worker may finish after the activity is destroyed, so the message is treated as
			// handled and no views are touched.
			if (mDestroyed) {
				return true;
			}
			// List listeners are bound only after loading ends, whatever the outcome.
			bindWidgetListener();
			removeLoadingInfo();
			switch (msg.what) {
				case INIT_FAQ_SUCCESS:
					initListView();
					// With no questions the tab tag is set to false, so the parent's hide and show
					// no longer slide the frame for this tab.
					if (mListView.getCount() == 0) {
						mCurrView.setTag(false);
					}
					break;
				case INIT_FAQ_FAIL:
					// Failure covers a null manager and either parse or network exception from the
					// worker.
					AlertUtil.showErrorDlg(FAQActivity.this, RCMap.getTerminalMsg("20014"), null);
					break;
				default:
					break;
			}
			return false;
		}
	});
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and widgets, including the parent lookup through getParent, are set up before
		// super.onCreate runs.
		setContentView(R.layout.question);
		initWidget();
		mFaqManage = new FAQManageImpl();
		initData();
		super.onCreate(savedInstanceState);
		// Key handling is attached at once so a right press on the tab is ignored while loading;
		// bindWidgetListener attaches it again after loading.
		focusHandler(mCurrView, mListView);
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		if (networkErrorDlg != null) {
			networkErrorDlg.dismiss();
		}
		if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
			removeLoadingInfo();
		}
		if (mFooterView != null) {
			mFooterView.clearAnimation();
		}
		if (mHandler != null) {
			// Drops any pending worker message so nothing is handled after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void initWidget() {
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setItemsCanFocus(true);
		Toolkit.disableOverScrollMode(mListView);
		mFaqSolution = (TextView) findViewById(R.id.faq_solution);
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFooterView = lif.inflate(R.layout.common_abslistview_loading, null, false);
		// The loading footer is added as not selectable, so selection and clicks stay on question
		// rows.
		mListView.addFooterView(mFooterView, null, false);
		mParentActivity = (CommonTabActivity) getParent();
		TabHost tabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
		mCurrView = (TabItemLayout) tabHost.getCurrentTabView();
		mTotal = (TextView) mParentActivity.findViewById(R.id.media_count);
		// The count header shows a blank placeholder until the FAQ total is known.
		mTotal.setText(String.format(getString(R.string.head_count_text), "  "));
	}

	
	private void initListView() {
		// The total comes first so the header and the paging setup both use it.
		int size = mFaqManage.countfaq();
		String text = String.format(getString(R.string.head_count_text), size);
		mTotal.setText(text);
		setPageSize(PAGE_SIZE);
		mFaqAdapter = new FAQuestionAdapter(this);
		mListView.setAdapter(mFaqAdapter);
		init(size, mListView, null, findViewById(R.id.question_list));
	}

	private void initData() {
		// Offline, one dialog is kept and reused; its retry calls initData again, which rechecks
		// the network.
		if(!Toolkit.isNetworkAvailable(FAQActivity.this)) {
			if (networkErrorDlg == null) {
				networkErrorDlg = new NetworkErrorDialog(FAQActivity.this, new NetworkErrorDialog.OnRetryBtnClickListener() {

					@Override
					public void onClick() {
						initData();
					}
				});
			}
			networkErrorDlg.show();
		} else {
			FAQDataThread faqDataThread = new FAQDataThread(mFaqManage, mHandler);
			faqDataThread.start();
			// showLoadingInfo sets the parent's loading flag, which blocks frame drags until
			// removeLoadingInfo clears it.
			showLoadingInfo();
		}
    }

	private void bindWidgetListener() {
		mListView.setOnItemSelectedListener(mItemSelected);
		mListView.setOnItemClickListener(mItemClicked);
		focusHandler(mCurrView, mListView);
	}

	
	@Override
	protected void onResume() {
		mTotal.setVisibility(View.VISIBLE);
		
		// Listeners are installed on each resume: when the frame collapses by touch, focus moves
		// into the list at the remembered row, and when it opens, focus returns to the tab.
		if (mCurrView != null) {
			mCurrView.setOnTabHideListener(new TabItemLayout.OnTabHideListener(){
				public void onHide(View v) {
					if (mListView.getCount() != 0) {
						mListView.requestFocusFromTouch();
						mListView.setSelection(mCurPosition);
						mListView.invalidateViews();
					}
				}
			});
			mCurrView.setOnTabShowListener(new TabItemLayout.OnTabShowListener() {
				public void onShow(View v) {
					mCurrView.requestFocus();
					mListView.invalidateViews();
				}
			});
		}

		super.onResume();
	}
	

	private AdapterView.OnItemSelectedListener mItemSelected = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Both selection and click show the chosen question's solution in the side text view.
			Question question = (Question) mListView.getItemAtPosition(position);
			mFaqSolution.setText(question.getSolution());
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemClickListener mItemClicked = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Question question = (Question) mListView.getItemAtPosition(position);
			mFaqSolution.setText(question.getSolution());
		}

	};

	private void focusHandler(View... views) {
		for (View view : views) {
			focusHandler(view);
		}
	}

	private void focusHandler(final View view) {
		view.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (mListView != null) {
					// The selected row is recorded on every key event before handling, so
					// mCurPosition holds the list position from before the key acts.
					mCurPosition = mListView.getSelectedItemPosition();
				}
				boolean handled = true;
				// A right press on the tab is consumed but ignored while loading or when the list
				// is empty; otherwise it collapses the frame and moves focus into the list at the
				// remembered row.
				if (v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (isIsLoading() || mListView == null || mListView.getCount() == 0) {
						return handled;
					}
					mParentActivity.hide();
					mListView.requestFocus();
					mListView.setSelection(mCurPosition);
					mListView.invalidateViews();
				} else if ((v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) || (v == mListView && mListView.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)){
					// consume the key without further action
				} else if (v == mListView && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					// A left press in the list returns focus to the tab and opens the frame again.
					mCurrView.requestFocus();
	        		mParentActivity.show();
				} else {
					handled = false;
				}
				return handled;
			}
		});
	}
	
	private void showLoadingInfo() {
		mParentActivity.setIsLoading(true);
		// The overlay is looked up here, so removeLoadingInfo relies on showLoadingInfo having run
		// first.
		mLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	private void removeLoadingInfo() {
		mLoadingLayout.setVisibility(View.GONE);
		mLoadingLayout.clearAnimation();		
		mParentActivity.setIsLoading(false);
	}
	
	
	@Override
	public List<Question> findData(int startRow, int pageSize) {
		Logger.getLogger().d("startRow:" + startRow + ", pageSize:" + pageSize);
		return mFaqManage.findfaq(startRow, pageSize);
	}
	
	class FAQDataThread extends Thread {

		private IFAQManage faqManage;
		private Handler handler;

		public FAQDataThread(IFAQManage faqManage, Handler handler) {
			this.faqManage = faqManage;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Exactly one message is sent per run, failure when the manager is null or either
			// exception is thrown.
			Message msg = new Message();
			try {
				if (faqManage != null) {
					faqManage.initFAQDocument();
					msg.what = INIT_FAQ_SUCCESS;
				} else {
					msg.what = INIT_FAQ_FAIL;
				}
			} catch (JsonInstanceParserException e) {
				e.printStackTrace();
				msg.what = INIT_FAQ_FAIL;
			} catch (NetWorkInfoException e) {
				e.printStackTrace();
				msg.what = INIT_FAQ_FAIL;
			}
			handler.sendMessage(msg);
			super.run();
		}
	}

}
