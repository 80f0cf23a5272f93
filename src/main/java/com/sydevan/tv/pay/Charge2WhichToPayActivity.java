/*
 * Runs two background paths for this step. A plain thread loads the pay types and posts them to
 * mHandler, and DeductChargeTask authorises and deducts once a type is clicked. Both paths read
 * and write the shared mPayBundle, which arrives under "pay_bundle" and goes on, with the charge
 * or the error code, to the result screen. The loading dialog is shown before each background call
 * and dismissed when its result reaches the UI thread.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.PayTypeInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.dialog.LoadingDialog;

import java.util.List;

/**
 * Second step of the pay flow: the user picks a pay type for the product chosen on
 * Charge1SeleProductActivity. The price is authorised (authPrice), the charge deducted
 * (deductCharge), and Charge4PayResultActivity shows the outcome.
 */
public class Charge2WhichToPayActivity extends KSActivity {

	/**
	 * Message codes for mHandler; they tell only the two outcomes of loading the pay types apart.
	 */
	private static final int GET_PAY_TYPE_SUCCESS = 7002;
	private static final int GET_PAY_TYPE_FAILURE = 7003;

	/** pay_resultCode handed to Charge4PayResultActivity: 0 deducted, 100 deduction refused. */
	private static final int DEDUCT_SUCCESS = 0;
	private static final int DEDUCT_FAILURE = 100;

	private TextView mBuyName;
	private LinearLayout mPayTypeLayout;
	private LoadingDialog mLoadingDlg;

	private IMediaPayManage mMediaPayManage;
	private PayBundle mPayBundle;

	/**
	 * Built on the main thread, so it runs on the main looper. It dismisses the dialog for every
	 * message; an unknown code does only that.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeLoadingInfo();
			switch (msg.what) {
			case GET_PAY_TYPE_SUCCESS:
				showPayTypes((List<PayTypeInfo>) msg.obj);
				break;
			case GET_PAY_TYPE_FAILURE:
				showErr(RCMap.getJniMsg(msg.arg1));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered first, so PayActivitiesManage.finishAllActivity closes this screen with the
		// rest of the flow.
		PayActivitiesManage.push(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay2_which_to_pay);

		mBuyName = (TextView) findViewById(R.id.buyName);
		mPayTypeLayout = (LinearLayout) findViewById(R.id.pay_type_layout);
		findViewById(R.id.serve_article).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayUtil.showPayServeActicle(Charge2WhichToPayActivity.this, false, null, false, null);
			}
		});

		mMediaPayManage = new MediaPayManageImpl(null);
		// Required: without this extra mPayBundle is null, and the next line throws.
		mPayBundle = (PayBundle) getIntent().getSerializableExtra("pay_bundle");
		Logger.getLogger().d("mPayBundle-->" + mPayBundle);
		// A package purchase shows the charge package name, a single purchase the media name.
		mBuyName.setText(mPayBundle.chargeTollName != null ? mPayBundle.chargeTollName : mPayBundle.mediaName);
		findPayType();
	}

	private void findPayType() {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = mMediaPayManage.getPayType();
					msg.what = GET_PAY_TYPE_SUCCESS;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = GET_PAY_TYPE_FAILURE;
				}
				// Sent from the worker thread; the handler carries the result onto the UI thread,
				// where views may be changed.
				mHandler.sendMessage(msg);
			}
		}).start();
		showLoadingInfo();
	}

	private void showPayTypes(List<PayTypeInfo> payTypes) {
		// Clearing first keeps buttons from an earlier load from being listed twice.
		mPayTypeLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (final PayTypeInfo payType : payTypes) {
			Button btn = (Button) inflater.inflate(R.layout.pay_type_item, mPayTypeLayout, false);
			btn.setText(payType.getPayTypeName());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Written into the shared bundle before the task starts, because authPrice and
					// the result screen read the pay type from it.
					mPayBundle.payTypeId = payType.getPayTypeId();
					mPayBundle.payTypeName = payType.getPayTypeName();
					new DeductChargeTask().execute();
				}
			});
			mPayTypeLayout.addView(btn);
		}
		// Focus goes to the first button so the remote's keys start there; an empty list leaves
		// focus unchanged.
		if (mPayTypeLayout.getChildCount() > 0) {
			mPayTypeLayout.getChildAt(0).requestFocus();
		}
	}

	/**
	 * Authorises the price, then deducts. A refused authorisation stays on this screen with its
	 * message; the deduction's outcome, either way, goes to Charge4PayResultActivity.
	 */
	class DeductChargeTask extends AsyncTask<Void, Void, Integer> {

		/**
		 * Set only when deductCharge returns; null on every failure path.
		 */
		private Charge mCharge;
		/**
		 * Tells onPostExecute whether result is an authorisation error code or a deduction
		 * outcome, since both arrive as a plain Integer.
		 */
		private boolean isAuthFailure;

		@Override
		protected void onPreExecute() {
			showLoadingInfo();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				AuthPriceInfo authPrice = mMediaPayManage.authPrice(mPayBundle.productId,
						mPayBundle.payTypeId, mPayBundle.queryId, mPayBundle.queryType);
				// deductCharge needs this eventId, so authorisation must finish before deduction
				// starts.
				mPayBundle.eventId = authPrice.getEventID();
				mPayBundle.payMoneyTotal = authPrice.getMoneyForShow();
			} catch (NMSProxyException e) {
				e.printStackTrace();
				isAuthFailure = true;
				return e.getErrorCode();
			}
			try {
				mCharge = mMediaPayManage.deductCharge(mPayBundle.eventId, mPayBundle.payTypeId);
				return DEDUCT_SUCCESS;
			} catch (NMSProxyException e) {
				e.printStackTrace();
				return e.getErrorCode();
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			removeLoadingInfo();
			if (isAuthFailure) {
				showErr(RCMap.getJniMsg(result));
				return;
			}
			Intent intent = new Intent(Charge2WhichToPayActivity.this, Charge4PayResultActivity.class);
			intent.putExtra("pay_bundle", mPayBundle);
			// Example: a deduction refused with code 5 sends pay_resultCode 100 and
			// deduct_charge_errorCode 5; a success sends 0 and the Charge.
			if (result == DEDUCT_SUCCESS) {
				intent.putExtra("pay_resultCode", DEDUCT_SUCCESS);
				intent.putExtra("charge_info", mCharge);
			} else {
				intent.putExtra("pay_resultCode", DEDUCT_FAILURE);
				intent.putExtra("deduct_charge_errorCode", result.intValue());
			}
			startActivity(intent);
		}
	}

	private void showErr(String msg) {
		AlertUtil.showErrorDlg(this, msg, null);
	}

	private void showLoadingInfo() {
		// Created lazily and reused, and shown only when it is not already up, so the two loads
		// never stack dialogs.
		if (mLoadingDlg == null) {
			mLoadingDlg = new LoadingDialog(this);
		}
		if (!mLoadingDlg.isShowing()) {
			mLoadingDlg.show();
		}
	}

	private void removeLoadingInfo() {
		// Does nothing when no dialog has been created yet.
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
	}
}
