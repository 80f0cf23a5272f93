/*
 * Shows one lookback channel: a header with its poster and pay badge, then one tab per day of
 * programs, each tab hosting a ProgramCardActivity. The channel comes from the launching intent
 * or, if absent, is looked up by id on a worker thread. Either way mHandler receives
 * FETCH_CHANNEL_SUCCESS, fills the header and starts ProDetailThread, whose list result (what 100)
 * builds the tabs. Each list's date is compared with the server date in GMT+8, and the matching
 * tab gets focus and the larger title size. Layout and top-bar buttons come from
 * CommonTopActivity, so setContentView must run before any widget is looked up.
 */
package com.sydevan.tv.lookback.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.service.ProDetailThread;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ProList;
import com.sydevan.tv.xml.document.EPGData;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChannelActivity extends CommonTopActivity {
	
	private static final String TAG = "ChannelActivity";

	protected ImageView mChannelPoster;

	protected TextView mNewBackLook;

	protected TextView mUpcomingBackLook;

	protected Button mCollectButton;

	protected TabHost mTabHost;

	protected TabWidget mTabs;
	
	protected ImageView mPayIcon;

	private ImgLoader mImgLoader;

	private List<ProList> mProList;
	
	private static final int FETCH_CHANNEL_SUCCESS = 0;
	
	private Channel mChannel;
	
	private IBackLookEPGManage mManage;
	
	private int mChannelId;
	
	/**
	 * Pixel sizes for the selected and unselected tab titles, applied with COMPLEX_UNIT_PX so they
	 * are not rescaled.
	 */
	private int bigText;
	
	private int smallText;
	
	private boolean mDestroyed = false;
	
	/**
	 * Messages arriving after onDestroy are dropped. Every other message first dismisses the loading
	 * dialog; FETCH_CHANNEL_SUCCESS shows it again while the program lists load.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (mDestroyed) {
				return true;
			}
			removeLoadingInfo();
			switch (msg.what) {
			case FETCH_CHANNEL_SUCCESS:
				fillChannelView();
				//加载节目列表
				showLoadingInfo();
				// Passing mHandler lets the loader reply to this same callback; case 100 expects
				// the lists in msg.obj, and any reply first dismisses the dialog shown above.
				new ProDetailThread(mManage,mHandler,mChannel.getId()).start();
				break;
			case 100:
				mProList = (List<ProList>) msg.obj;
				fillContentWidget();
				break;
			case 101:
				showErrOnClose(RCMap.getTerminalMsg("20014"));
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate because the parent's override wraps R.layout.channel in the
		// common top bar and assigns mSearchButton, mBespeakButton and mBuyButton, which
		// focusHandler below reads.
		setContentView(R.layout.channel);
		super.onCreate(savedInstanceState);
		initWidget();
		// A view keeps one key listener, so this replaces the listeners the parent set on the
		// three top-bar buttons, with rules that also lead focus to the collect button.
		focusHandler(mCollectButton, mSearchButton, mBespeakButton, mBuyButton);
		mCollectButton.setOnClickListener(btnOnClick);
	}

	@Override
	protected void onDestroy() {
		// Results of the channel and program list loads that arrive after this are dropped.
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		removeLoadingInfo();
		super.onDestroy();
	}

	private void initWidget() {
		bigText = getResources().getDimensionPixelSize(R.dimen.channel_tab_text_sel);
		smallText = getResources().getDimensionPixelSize(R.dimen.channel_tab_text_nor);
		mImgLoader = new ImgLoader(this);
		mManage = new BackLookEPGManageImpl();
		mPayIcon = (ImageView) findViewById(R.id.pay_icon);
		mChannelPoster = (ImageView) findViewById(R.id.channel_poster);
		mNewBackLook = (TextView) findViewById(R.id.new_backlook);
		mUpcomingBackLook = (TextView) findViewById(R.id.upcoming_backlook);
		mNewBackLook.setText("");
		mUpcomingBackLook.setText("");
		mCollectButton = (Button) findViewById(R.id.channel_collect);

		mTabHost = (TabHost) findViewById(R.id.program_tab_host);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		
		// A Channel passed in the intent skips the lookup; otherwise the id extra, 0 when absent,
		// is fetched on a worker thread.
		mChannel = (Channel) this.getIntent().getSerializableExtra("channel_bundle");
		mChannelId = this.getIntent().getIntExtra("channel_id_bundle", 0);
		Logger.getLogger().d("channel:"+mChannel);
		Logger.getLogger().d("channel id:"+mChannelId);
		if(mChannel == null){
			showLoadingInfo();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					mChannel = mManage.findChannelById(mChannelId);
					// A channel with a null id counts as not found and sends 101, which shows an
					// error and closes the activity.
					if(mChannel != null && mChannel.getId()!=null){
						mHandler.sendEmptyMessage(FETCH_CHANNEL_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(101);
					}
						
				}
			}).start();
		}else{
			// Sent as a message so both paths reach the header and list loading through the same
			// handler step.
			mHandler.sendEmptyMessage(FETCH_CHANNEL_SUCCESS);
		}
	}
	
	private void fillChannelView(){
		// With no image the poster view keeps whatever the layout gives it.
		if (mChannel.getImage() != null) {
			String poster = EPGData.imageBasePath
					+ mChannel.getImage().getSrc();
			mImgLoader.loadImg(poster, mChannelPoster,
					new ImgLoader.ImgCallback() {
						@Override
						public void refresh(Object view, Bitmap bitmap) {
							if (bitmap != null) {
								((ImageView) view)
										.setImageBitmap(bitmap);
							} else {
								((ImageView) view)
										.setImageResource(R.drawable.index_big_default);
							}
						}
					});
		}
		
		// A null charge counts as 0. Only charge 1 shows a badge: purchased if the charge tool for
		// section 20000 is subscribed, VIP otherwise, the same check goBuy in the parent makes.
		Integer charge = mChannel.getCharge();
		if(charge==null){
			charge = 0;
		}
		if(charge.intValue()==1){
			VipPrectureManageImpl subscribeManage = new VipPrectureManageImpl();
			int mChargeToolId = subscribeManage.getChargeToolBySectionId(20000);
			if(EPGData.isBackLookSubscribed(mChargeToolId)){
				mPayIcon.setVisibility(View.VISIBLE);
				mPayIcon.setImageResource(R.drawable.purchased_icon);
			} else{
				mPayIcon.setVisibility(View.VISIBLE);
				mPayIcon.setImageResource(R.drawable.vip_icon);
			}
		}else{
			mPayIcon.setVisibility(View.GONE);
		}
	}
	
	private void fillContentWidget(){
		int count = mProList.size();
		// With more than one list, the private current-tab index is parked before tabs are added
		// and reset afterwards, so the setCurrentTab in setDefaultFocus is a real switch; a single
		// tab skips this.
		if(count > 1){
			modifiyCurrentTab();
		}
		// Stays 0 when no list matches the server date, so the first tab is selected.
		int isTodayIndex = 0;
		String todayDate = getTodayDate();
		Logger.getLogger().d("today date:"+todayDate);
		for (int i = 0; i < count; i++) {
			
			ProList pro = mProList.get(i);
			
			
			String dateStr;
			// Both sides are yyyy-MM-dd strings, matched exactly against the server date.
			if(todayDate.equals(pro.getDate())){
				dateStr = getString(R.string.today);
				isTodayIndex = i;
			}else{
				dateStr = changeDateFormat(pro.getDate());
			}
			
			// Each tab runs its own ProgramCardActivity inside this activity group, receiving its
			// ProList under ProList_bundle; the tab tag is the list index as a string.
			Intent intent = new Intent(this, ProgramCardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ProList_bundle", pro);
			intent.putExtras(bundle);
			createTabHost(i + "", dateStr, intent);
		}
		if(count > 1){
			revertCurrentTab(isTodayIndex, count);
		}
		
		setDefaultFocus(isTodayIndex);
		// Registered after the first selection; on each later change the selected title is
		// enlarged and every other one shrunk.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				int count = mTabs.getTabCount();
				int index = mTabHost.getCurrentTab();
				for (int i = 0; i < count; i++) {
					View view = mTabs.getChildAt(i);
					TextView titleView = (TextView) view.findViewById(R.id.tab_title);
					if(i == index){
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
					}else{
						titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
					}
				}
				
			}});
	}
	
	private String getTodayDate(){
		String mFormat = "yyyy-MM-dd";
        //获取服务器时间
        int mSysTime = NMSProxyHelper.newInstance().getServerTime();
        Logger.getLogger().d("get nmsproxy system second value:"+mSysTime+" s");
        Calendar mCalendar = Calendar.getInstance();    
        // The server value is in seconds. The long literal makes the product long, since seconds
        // times 1000 overflows int for present-day times.
        mCalendar.setTimeInMillis(mSysTime * 1000l);
        // Formatting in GMT+8 fixes the calendar day whatever the device time zone is.
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        CharSequence formatted = DateFormat.format(mFormat, mCalendar);
        
        return formatted.toString();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void setDefaultFocus(int isTodayIndex) {
		// An empty list leaves no tab at this index, so nothing is focused or selected.
		View view = mTabs.getChildAt(isTodayIndex);
		if (view != null) {
			TextView titleView = (TextView) view.findViewById(R.id.tab_title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigText);
			view.requestFocus();
			mTabHost.setCurrentTab(isTodayIndex);
		}
	}
	
	public void createTabHost(String tag, String tabTitle, Intent intent) {
		// setup is repeated for each tab; it connects the TabHost to this group's
		// LocalActivityManager, which intent-based tab content needs.
		mTabHost.setup(this.getLocalActivityManager());
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(
				createIndicatorView(tabTitle.trim())).setContent(intent));
	}

	private View createIndicatorView(String tabTitle) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the tab widget to get its layout params but not attached; addTab
		// attaches it.
		View tabIndicator = inflater.inflate(R.layout.program_tab_indicator,
				mTabHost.getTabWidget(), false);
		TextView titleView = (TextView) tabIndicator
				.findViewById(R.id.tab_title);

		titleView.setText(tabTitle.trim());

		return tabIndicator;
	}
	
	private View.OnClickListener btnOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.channel_collect:
				
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void goBespeak() {
		Intent intent = new Intent(this,ReserveActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void goSearch() {
		SearchUtil.searchChannel(this);
	}
	
	private String changeDateFormat(String dateStr) {
		String info="";
		// Null or empty input gives an empty title, as does a date that fails to parse, after its
		// stack trace is printed. Otherwise yyyy-MM-dd becomes month and day without leading
		// zeros, followed by the month and day characters.
		if (Toolkit.isEmptyString(dateStr)) {
			return info;
		}
		SimpleDateFormat originalSdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat normalSdf = new SimpleDateFormat("M月d日");
		try {
			Date date = originalSdf.parse(dateStr);
			return normalSdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return info;
	}
	
	private void showErrOnClose(String msg){
		AlertUtil.showErrorDlg(this, msg, new OnDialogCloseListener() {
			
			@Override
			public void onClose() {
				ChannelActivity.this.finish();
			}
		});
	}
	
	/**
	 * Separate from the parent's loading dialog; created on first use, then reused.
	 */
	private LoadingDialog mLoadingDlg;
	private void showLoadingInfo() {
		if (mLoadingDlg==null) {
			mLoadingDlg = new LoadingDialog(this);
		}
		mLoadingDlg.show();
	}
	private void removeLoadingInfo() {
		if (mLoadingDlg!=null) {
			mLoadingDlg.dismiss();
		}
	}
	
	private void focusHandler(View... view){
		for (View v : view) {
			focusHandler(v);
		}
	}

	private void focusHandler(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Left on buy is swallowed; Down from any top button goes to the collect button;
				// Right or Up on the collect button returns to bespeak.
				if(v == mBuyButton && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					consumed = true;
				}else if((v == mSearchButton || v == mBespeakButton || v == mBuyButton) &&
					event.getAction() == KeyEvent.ACTION_DOWN &&
					keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					// Focus moves only if the collect button is shown, but the key is consumed
					// either way, so Down never leaves the top bar by default navigation.
					if(mCollectButton.isShown()){
						mCollectButton.requestFocus();
					}
					consumed = true;
				}else if(v == mCollectButton && event.getAction() == KeyEvent.ACTION_DOWN && 
						(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP)){
					mBespeakButton.requestFocus();
					consumed = true;
				}
				return consumed;
			}
		});
	}
	
	private void modifiyCurrentTab(){
		try {
			// Reaches TabHost's private mCurrentTab by name; if that fails, the stack trace is
			// printed and tabs are added with the index untouched.
			Field idcurrent = mTabHost.getClass().getDeclaredField("mCurrentTab");
			idcurrent.setAccessible(true);
			//modify current value
			idcurrent.setInt(mTabHost, -2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void revertCurrentTab(int tabid,int count){
		try {
			Field idcurrent = mTabHost.getClass().getDeclaredField("mCurrentTab");
			idcurrent.setAccessible(true);
			//revert current value
			if(tabid == 0){
				// Stores an index that differs from the today tab: today at 0 with 3 tabs stores
				// 2, today at 2 stores 0, so setCurrentTab(tabid) always switches.
				idcurrent.setInt(mTabHost, count-1);
			}else{
				idcurrent.setInt(mTabHost, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
