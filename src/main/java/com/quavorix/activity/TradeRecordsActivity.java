/*
 * Shows the user's recharge records one page at a time, fetched from a server. onResume resets
 * paging and calls doGetInfo, which shows loading dialog 1 and starts a worker thread. The thread
 * builds a GET query from Consts values and the current page, parses the XML reply into
 * tradeRecordList, orderInfoList and totalPage, then posts message 3 to handler. The handler runs
 * on the UI thread, rebinds the list, sets previous/next visibility and the "n/total" text, and
 * dismisses the dialog. The paging listener changes currentPageIndex and repeats the fetch.
 */
package com.quavorix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorix.adapter.TradeRecordsAdapter;
import com.quavorix.http.HttpConnection;
import com.quavorix.model.TradeRecordInfo;
import com.quavorix.model.TradeRecordList;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class TradeRecordsActivity extends ParentActivity {

	private static final MyLogger logger = MyLogger.getLogger();

	private ListView recordListView;

	private Button nextPageButton, upPageButton;
	private Button pageOkBtn, midBtn;
	private EditText pageIndexView;

	private TextView pageInfoView;

	private TradeRecordList tradeRecordList;

	/**
	 * Stays null until a reply parses; the handler checks its size to decide between refreshing
	 * the page and hiding both paging buttons.
	 */
	private ArrayList<TradeRecordInfo> orderInfoList = null;
	/** 当前分页页码（从0开始） */
	private int currentPageIndex = 0;

	/** 每一页显示的充值记录条数 */
	private final int eatchPageNums = 5;
	/** 总页数 */
	private int totalPage = 0;
	/** 当前页中默认选中项 */
	private int indexInCurrentPage = 0;
	/** 所有充值记录条数 */
	private int orderInfoNum = 0;

	/**
	 * 分页按钮监听
	 */
	private View.OnClickListener pagingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logger.d("----pagingClickListener---View ==" + v);
			// Previous and next move only inside 0..totalPage-1, so clicks at either end do
			// nothing.
			if (v.equals(upPageButton)) {
				if (currentPageIndex > 0) {
					currentPageIndex--;
					doGetInfo();
				}
			} else if (v.equals(nextPageButton)) {
				if (currentPageIndex < (totalPage - 1)) {
					currentPageIndex++;
					doGetInfo();
				}
			} else if (v.equals(pageOkBtn)) {
				// The typed page is 1-based: "3" with totalPage 5 sets currentPageIndex to 2,
				// while "0", "6" or non-numeric text (NumberFormatException, caught below) only
				// shows the warning toast.
				String pageIndex = pageIndexView.getText().toString();
				if (pageIndex == null || "".equals(pageIndex)) {
					showTost("请输入正确页码", R.drawable.jinggao);
				} else {
					try {
						int index = Integer.parseInt(pageIndex);
						if (index > 0 && index <= totalPage) {
							currentPageIndex = index - 1;
							doGetInfo();
						} else {
							showTost("请输入正确页码", R.drawable.jinggao);
						}

					} catch (Exception e) {
						showTost("请输入正确页码", R.drawable.jinggao);
					}
				}
			} else if (v.equals(midBtn)) {
				finish();
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.p_trade_records);
		recordListView = (ListView) findViewById(R.id.trade_record_list);
		// Must run before the listeners at the end of this method are attached, because it is what
		// assigns upPageButton, nextPageButton and midBtn.
		initTwoBtn(R.string.textNextPage, R.string.textPrevPage,
				R.string.textReturn);
		pageInfoView = (TextView) findViewById(R.id.share_bottom_text);
		pageInfoView.setVisibility(View.VISIBLE);
		pageIndexView = (EditText) findViewById(R.id.trade_record_page_index);
		pageOkBtn = (Button) findViewById(R.id.trade_record_page_ok);
		pageOkBtn.setOnClickListener(pagingClickListener);

		midBtn.setOnClickListener(pagingClickListener);
		upPageButton.setOnClickListener(pagingClickListener);
		nextPageButton.setOnClickListener(pagingClickListener);
	}

	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// getTradeRecords sends this message whether or not the request succeeded, so the
			// dialog is dismissed in both branches.
			case 3:
				if (orderInfoList != null && orderInfoList.size() > 0) {

					refreshUiByPageIndex(currentPageIndex);

				} else {
					nextPageButton.setVisibility(View.INVISIBLE);
					upPageButton.setVisibility(View.INVISIBLE);

				}
				dismissLoadingDialog(1);

				break;

			default:
				break;
			}
		}
	};

	private void getTradeRecords() {
		StringBuilder localStringBuilder = new StringBuilder(
				String.valueOf(Consts.tradeRecords)).append("?");
		localStringBuilder.append("termUnitNo=").append(Consts.termUnitNo);
		localStringBuilder.append("&userId=").append(Consts.userId);
		localStringBuilder.append("&startDate=");
		localStringBuilder.append("&endDate=");
		// The zero-based index is sent unchanged, with eatchPageNums (5) records per page.
		localStringBuilder.append("&pageNo=").append(currentPageIndex);
		localStringBuilder.append("&pageCount=").append(eatchPageNums);

		byte[] data = null;
		try {
			data = HttpConnection.getHttpConnection().doHttpRequest(0,
					localStringBuilder.toString(), null);
			// When data is null or an exception is thrown, the earlier tradeRecordList,
			// orderInfoList and totalPage are left as they were.
			if (data != null) {
				String retStr = new String(data, "UTF-8");
				tradeRecordList = MyXmlPullParser.parse_TradeRecordList(retStr);
				if (tradeRecordList != null) {
					orderInfoList = tradeRecordList.getOrderInfoList();
					// A non-numeric total page throws into the catch below after orderInfoList has
					// already been replaced.
					totalPage = Integer
							.parseInt(tradeRecordList.getTotalPage());
				} else {
					orderInfoList = null;
					totalPage = 0;
				}
			}
		} catch (Exception localUnsupportedEncodingException) {
			logger.e("card list manager Activity test Http  err:"
					+ localUnsupportedEncodingException);
		}

		// Called on the worker thread; the handler was created on the UI thread, so handleMessage
		// runs there.
		Message msg = handler.obtainMessage(3);

		handler.sendMessage(msg);

	}

	public void onResume() {
		super.onResume();

		// Reset on every resume, so returning to this screen always starts again at the first
		// page.
		currentPageIndex = 0;
		totalPage = 0;
		indexInCurrentPage = 0;
		orderInfoNum = 0;
		doGetInfo();

		nextPageButton.requestFocus();
	}

	private void doGetInfo() {
		showDialog(1);

		new Thread() {
			public void run() {
				try {
					sleep(100);
					getTradeRecords();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The list comes from tradeRecordList; the parameter only drives button visibility and the
	 * page text. Example: index 0 with totalPage 3 shows next, hides previous and displays "1/3".
	 */
	private void refreshUiByPageIndex(int currentPageIndex) {

		TradeRecordsAdapter recordsAdapter = new TradeRecordsAdapter(
				tradeRecordList.getOrderInfoList(), context);

		recordListView.setAdapter(recordsAdapter);

		/** 调整控制显示 */
		if (totalPage <= 1) {
			nextPageButton.setVisibility(View.INVISIBLE);
			upPageButton.setVisibility(View.INVISIBLE);

		} else {
			if (currentPageIndex == 0) {
				nextPageButton.setVisibility(View.VISIBLE);
				upPageButton.setVisibility(View.INVISIBLE);
				nextPageButton.requestFocus();

			} else if (currentPageIndex == totalPage - 1) {
				nextPageButton.setVisibility(View.INVISIBLE);
				upPageButton.setVisibility(View.VISIBLE);
				upPageButton.requestFocus();

			} else {
				nextPageButton.setVisibility(View.VISIBLE);
				upPageButton.setVisibility(View.VISIBLE);
			}
		}
		/** 显示页码*/
		pageInfoView.setText("" + (currentPageIndex + 1) + "/" + totalPage);
	}

	/**
	 * Texts are crossed: upPageButton gets rightTextId and nextPageButton gets leftTextId, so the
	 * call in onCreate puts the previous-page text on the left button.
	 */
	private void initTwoBtn(int leftTextId, int rightTextId, int middleTextId) {
		upPageButton = (Button) findViewById(R.id.share_btn_left);
		nextPageButton = (Button) findViewById(R.id.share_btn_right);
		midBtn = (Button) findViewById(R.id.share_btn_middle);

		midBtn.setText(middleTextId);
		upPageButton.setText(rightTextId);
		nextPageButton.setText(leftTextId);
	}

}
