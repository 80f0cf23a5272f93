/*
 * Base activity group for the lookback screens: it wraps each subclass layout in a common top bar
 * with a title and bespeak, search and buy buttons. Subclasses supply goBespeak and goSearch.
 * Buying is handled here: the lookback subscription is checked, then play permission is asked of
 * the pay manager on a worker thread and the answer handled on mPayHandler. The buttons and
 * loading dialog exist only once setContentView has run, so subclasses call it before touching
 * them.
 */
package com.sydevan.tv.lookback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivityGroup;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.xml.document.EPGData;

public abstract class CommonTopActivity extends KSActivityGroup {

	protected static final String TAG = "CommonTopActivity";
	
	protected LinearLayout mBackLookLayout;
	
	protected TextView mTitleNameText;
	
	protected Button mBespeakButton;

	protected Button mSearchButton;
	
	protected Button mBuyButton;

	private LoadingDialog mLoadingDialog;
	
	private IMediaPayManage mMediaPayManage;
	
	private boolean mIsBuy = false;
	
	// 播放鉴权成功
	private static final int PAY_AUTHENTICATE_SUCC = 6000;
	// 播放鉴权失败
	private static final int PAY_AUTHENTICATE_FAILURE = 6001;
	
	/**
	 * Created on the thread that builds the activity. arg1 is the permission result or error code
	 * and arg2 the charge tool id. Result 0 means already paid, 1045 opens the purchase flow for
	 * that id, and any other code shows its mapped message; failure codes 10001 and 10002 open the
	 * retryable network dialog.
	 */
	private Handler mPayHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			removeLoadingInfo();

			switch (msg.what) {
			case PAY_AUTHENTICATE_SUCC:
				int resultCode = msg.arg1;
				Logger.getLogger().d("Query play premission resultCode------------->" + resultCode);

				if (resultCode == 0) { //鉴权成功
					removeLoadingInfo();
					Logger.getLogger().d("已经付费");
					CustomToast.makeText(CommonTopActivity.this,
							R.string.has_charged, Toast.LENGTH_SHORT,
							CustomToast.MsgType.WARN).show();	
				} else if(resultCode == 1045){//尚未订购
					PayUtil.buyFilm(CommonTopActivity.this, msg.arg2,
							3, null, -1);
				}else{
					showErr(RCMap.getJniMsg(msg.arg1));
				}
				break;
			case PAY_AUTHENTICATE_FAILURE:
				int errorCode = msg.arg1;
				if(errorCode == 10001 || errorCode == 10002){
					showNetworkErrorDlg(msg.arg2);
				}else{
					showErr(RCMap.getJniMsg(msg.arg1));
				}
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
		
	}

	@Override
	public void setContentView(int resLayoutId) {

		// Whatever layout id is given, the base layout is common_backlook; the requested layout is
		// inflated into its backlook_layout container and attached there. Each call rebuilds the
		// top-bar fields and makes a new loading dialog.
		super.setContentView(R.layout.common_backlook);

		initWidget();

		LayoutInflater.from(this).inflate(resLayoutId, mBackLookLayout, true);

		bindLisitener();

	}

	@Override
	public void setContentView(View view) {

		super.setContentView(R.layout.common_backlook);

		initWidget();

		mBackLookLayout.addView(view);

		bindLisitener();

	}
	
	private void initWidget() {
		mLoadingDialog = new LoadingDialog(this);
		mBackLookLayout = (LinearLayout) findViewById(R.id.backlook_layout);

		mTitleNameText = (TextView) findViewById(R.id.title_name);
		mTitleNameText.setText(R.string.backlook);

		mBespeakButton = (Button) findViewById(R.id.bespeak_button);
		mSearchButton = (Button) findViewById(R.id.search_button);
		mBuyButton = (Button) findViewById(R.id.buy_btn);
		mBuyButton.setVisibility(View.VISIBLE);
		
		mMediaPayManage = new MediaPayManageImpl(null);
	}
	
	private void bindLisitener() {
		mBespeakButton.setOnClickListener(btnClickLitener);
		mSearchButton.setOnClickListener(btnClickLitener);
		mBuyButton.setOnClickListener(btnClickLitener);

		// These key listeners stay only until a subclass sets its own on the same buttons.
		focusHandler(mBespeakButton, mSearchButton, mBuyButton);
	}

	private View.OnClickListener btnClickLitener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.bespeak_button) {
				goBespeak();
			} else if (viewId == R.id.search_button) {
				goSearch();
			}else if(viewId == R.id.buy_btn){
				goBuy();
			}
		}
	};
	
	protected abstract void goBespeak();

	protected abstract void goSearch();
	
	private void goBuy(){
		
		VipPrectureManageImpl subscribeManage = new VipPrectureManageImpl();
		int mChargeToolId = subscribeManage.getChargeToolBySectionId(20000);//20000表示回看付费类ID
		Logger.getLogger().d("backlook charge Tool id :"+mChargeToolId);
		// A subscribed user only gets a toast. Otherwise isBuy=true is set as the result before
		// the query, so a caller that started this activity for a result receives it when the
		// activity finishes.
		if(EPGData.isBackLookSubscribed(mChargeToolId)){
			CustomToast.makeText(this, R.string.channel_has_payed, Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
		}else{
			mIsBuy = true;
			Intent data=new Intent();
			data.putExtra("isBuy", mIsBuy);
			setResult(0,data);
			
			queryPlayPermission(mChargeToolId);
		}

	}
	
	private void queryPlayPermission(final int backlookId){
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					// A blocking call kept off the UI thread; an NMSProxyException becomes a
					// failure message carrying its error code.
					msg.arg1 = mMediaPayManage
							.queryPlayPermission(
									backlookId,
									3);

					msg.arg2 = backlookId;
					msg.what = PAY_AUTHENTICATE_SUCC;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.arg2 = backlookId;
					msg.what = PAY_AUTHENTICATE_FAILURE;
				}
				mPayHandler.sendMessage(msg);
			}
		}).start();
		
		// Shown after the thread starts; the reply is handled on the activity's looper, so it
		// cannot be processed before this call returns.
		showLoadingInfo();
	}
	
	/**
	 * The null checks make these setters do nothing when called before setContentView.
	 */
	public void setBespeakVisible(int visible) {
		if (mBespeakButton != null) {
			mBespeakButton.setVisibility(visible);
		}
	}

	public void setSearchVisible(int visible) {
		if (mSearchButton != null) {
			mSearchButton.setVisibility(visible);
		}
	}
	
	public void setTitleName(int resId) {
		if (mTitleNameText != null) {
			mTitleNameText.setText(resId);
		}
	}

	private void focusHandler(View... view){
		for (View v : view) {
			focusHandler(v);
		}
	}

	private void focusHandler(View view) {
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Keeps focus inside the top bar: Right on search, Up on any of the three buttons
				// and Left on buy are swallowed.
				if (v == mSearchButton
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					consumed = true;
				} else if ((v == mSearchButton || v == mBespeakButton || v == mBuyButton)
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					consumed = true;
				} else if(v == mBuyButton 
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					consumed = true;
				}
				return consumed;
			}
		});
	}
	
	private NetworkErrorDialog networkErrorDlg;
	
	private void showNetworkErrorDlg(final int backlookId){
		// Created once; its retry keeps the id from the first call, which goBuy always takes from
		// section 20000.
		if(networkErrorDlg==null){
            networkErrorDlg = new NetworkErrorDialog(this, new NetworkErrorDialog.OnRetryBtnClickListener() {
				
				@Override
				public void onClick() {
					queryPlayPermission(backlookId);
				}
			});
        }
		networkErrorDlg.show();
	}
	
	private void showLoadingInfo() {		

		// Shows the dialog only if it exists and is not already showing.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}
	
	private void removeLoadingInfo() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	private void showErr(String msg) {
		AlertUtil.showErrorDlg(this, msg, null);
	}
}
