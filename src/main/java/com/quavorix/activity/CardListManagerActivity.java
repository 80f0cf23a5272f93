/*
 * Shows the user's cards five per page, with previous and next buttons and a button that opens
 * CardBindingActivity. onCreate parses "termInfoXml" from the extras into shared Consts values and
 * reads "IsBoundList". Each onResume resets the paging counters and calls doGetInfo. doGetInfo
 * loads the list on a worker thread and then posts message 0 to the handler. The handler works out
 * the page count and draws the current page, so the list is fetched again every time the screen
 * comes back to the front, for example after a binding.
 */
package com.quavorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavorix.adapter.CardBingAdapter;
import com.quavorix.model.CardInfo;
import com.quavorix.model.UserInfo;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;
import com.quavorix.util.Util;
import com.quavorix.util.xml.MyXmlPullParser;
import com.sydevan.tv.R;

import java.util.ArrayList;
import java.util.List;

public class CardListManagerActivity extends ParentActivity {

	private static final MyLogger logger = MyLogger.getLogger();
	
	private TextView titleView;
	private Button upPageButton;//上一页
	private Button nextPageButton;//下一页
	private Button newBindingButton;//我要绑定按钮
	private Button backhomeButton;
	/**
	 * Page size used both for slicing in initShowByPageIndex and for the page count in the
	 * handler.
	 */
	final int eatchPageNums = 5;//每页5条记录
	private ListView listView;
	int currentPageIndex = 0;   //当前页索引
	int allPageNum = 0;   //总页数
	int allCardInfoNum = 0;   //总卡号数目
	int indexInCurrentPage = 0;    //当前页面的索引
	/**
	 * Remainder of cards divided by page size; when it is non-zero, one extra partial page is
	 * added.
	 */
	int yushu = 0;  //余数
	Bundle bundle = new Bundle();
	UserInfo userInfo = new UserInfo();
	/**
	 * True shows every card; false keeps only cards of type "0" and changes the title.
	 */
	private boolean isBoundList = true;
	/**
	 * Written on the worker thread and read on the main thread only after message 0 arrives.
	 */
	ArrayList<CardInfo> cardInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cardlistmanager);
		// 获取传来的termInfoXml
		bundle = this.getIntent().getExtras();
		rootLayout = (LinearLayout) findViewById(R.id.rootLayoutall);
		rootLayout.setBackgroundResource(R.drawable.bg123);
		if (bundle != null) {
			String tmpStr = bundle.getString("termInfoXml");

			userInfo = MyXmlPullParser.parse_UserInfo(tmpStr);
			// Sets the process-wide user and terminal identifiers by prefixing Consts.biaoshou,
			// and clears the stored back-navigation target.
			Consts.userId = Consts.biaoshou + userInfo.getGuestID();
			Consts.termUnitNo = Consts.biaoshou + userInfo.getDeviceID();
			Consts.packagenameforback = null;
			Consts.classnameforback = null;
		}
		if(getIntent()!=null){
			// The extra defaults to true, so a caller that omits it gets the full list.
			isBoundList = getIntent().getBooleanExtra("IsBoundList", true);
		}
		titleView = (TextView) findViewById(R.id.p3_title_view);
		if(titleView != null){
			if(isBoundList){
				titleView.setText("管理银行卡");
			} else {
				titleView.setText("余额查询");
			}
		}
		listView = (ListView) findViewById(android.R.id.list);

		upPageButton = (Button) findViewById(R.id.card_list_manager_previous);
		nextPageButton = (Button) findViewById(R.id.card_list_manager_next);
		newBindingButton = (Button) findViewById(R.id.card_list_manager_bindnewcard);
		backhomeButton=(Button) findViewById(R.id.card_list_manager_back_home);
		upPageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 向上翻页
				if (CardListManagerActivity.this.currentPageIndex > 0) {
					// Decrements only while above page 0, so the index never goes negative.
					--currentPageIndex;
					initShowByPageIndex(currentPageIndex);
				}
			}
		});
		nextPageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// allPageNum stays 0 until the handler has run, so this condition fails before the
				// first load completes.
				if (currentPageIndex < allPageNum - 1) {
					++currentPageIndex;
					initShowByPageIndex(currentPageIndex);
				}
			}
		});
		newBindingButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				
				intent.setClass(CardListManagerActivity.this, CardBindingActivity.class);
				startActivity(intent);					
			
			}
		});
		backhomeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();//finish 掉本activity				
			}
		});
	
	}
	
	/*
	 * 只保留卡类型为"0"的卡
	 */
	private ArrayList<CardInfo> getJJkList(ArrayList<CardInfo> cardInfoList){
		// Keeps cards whose type equals "0". Comparing from the literal side means a card with a
		// null type is dropped rather than throwing. Null input gives an empty list.
		ArrayList<CardInfo> jjkList = new ArrayList<CardInfo>();
		if(cardInfoList != null){
			int num = cardInfoList.size();
			for (int i = 0; i < num; i++) {
				CardInfo cardInfo = cardInfoList.get(i);
				if("0".equals(cardInfo.getCardType())){
					jjkList.add(cardInfo);
				}
			}
			return jjkList;
		}
		return jjkList;
	}

	private void getAllCardInfo() {
		cardInfoList = Util.getCardList();
		// Applied after every fetch, so the filtered list replaces the full one whenever
		// isBoundList is false.
		if(!isBoundList){// 非绑定列表需要把信用卡从中去掉
			cardInfoList = getJJkList(cardInfoList);
		}
	}

	public void initShowByPageIndex(int index) {
		
		// Example with 12 cards and index 2: start is 10, end is 15 and is clamped to 12, so the
		// page shows 2 cards.
		int startCardNum = index * eatchPageNums;
		int endCardNum = startCardNum + eatchPageNums;
		if (endCardNum > cardInfoList.size()) {
			endCardNum = cardInfoList.size();
		}
		// subList is a view backed by cardInfoList, so the adapter sees that list's elements.
		List<CardInfo> cardInfos = cardInfoList.subList(startCardNum,endCardNum);
		CardBingAdapter cardBingAdapter = new CardBingAdapter(this, cardInfos);
		listView.setAdapter(cardBingAdapter);
		
		if (index == 0) {
			upPageButton.setVisibility(View.INVISIBLE);
		} else {
			upPageButton.setVisibility(View.VISIBLE);
		}
		// The next button is hidden on the last page, and the previous button on the first.
		if (index == allPageNum - 1) {
			nextPageButton.setVisibility(View.INVISIBLE);
		} else {
			nextPageButton.setVisibility(View.VISIBLE);
		}	
	}

	@Override
	public void onResume() {
		MyLogger.getLogger().e("before====super on resume"+exitFlag);
		super.onResume();
		exitFlag = false;
		MyLogger.getLogger().e("after====super on resume"+exitFlag);
		// Starts again from page 0 because the list is about to be replaced and may now be
		// shorter.
		currentPageIndex = 0;// 刷新列表，把页索引归为0
		MyLogger.getLogger().e("after====super on resume2"+exitFlag);
		allPageNum = 0;
		allCardInfoNum = 0;
		indexInCurrentPage = 0;
		yushu = 0;
		doGetInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
		exitFlag = false;
	}

	private void doGetInfo() {
		// Dialog 1 is dismissed in the handler once message 0 arrives. If an exception occurs in
		// the thread, it is printed and message 0 is still sent.
		showDialog(1);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					getAllCardInfo();
					// The handler was created on the main thread, so the message is handled there,
					// where views may be touched.
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
		}.start();
	}

	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// An empty or missing list hides the list and both paging buttons.
				if (cardInfoList == null || cardInfoList.size() == 0) {
					upPageButton.setVisibility(View.INVISIBLE);
					nextPageButton.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.INVISIBLE);
				} else {
					allCardInfoNum = cardInfoList.size();
					// Example with 12 cards: 12 / 5 is 2 with remainder 2, so allPageNum becomes
					// 3.
					allPageNum = allCardInfoNum / eatchPageNums;
					yushu = allCardInfoNum % eatchPageNums;
					if (yushu != 0) {
						allPageNum += 1;
					}
					logger.d("htfsuoyema=======" + allPageNum);
					listView.setVisibility(View.VISIBLE);
					initShowByPageIndex(currentPageIndex);
				}				
				// Dialog 1 is dismissed in both branches, so the loading dialog never stays up
				// after message 0.
				dismissLoadingDialog(1);
				// Focus goes to the new-binding button after each load.
				newBindingButton.requestFocus();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		rootLayout.setBackgroundResource(0);
	}

}
