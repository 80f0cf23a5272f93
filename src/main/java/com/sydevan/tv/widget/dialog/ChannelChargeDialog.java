/*
 * Lists a channel's charge packages and runs the purchase of the one picked. Each row's buy button
 * calls authPrice, whose background result reaches mHandler; on success the handler calls
 * deductCharge, and that result either prompts the user to install the pay tool and reports the
 * order, or closes the dialog and passes the order to QuavoRix. The setters must run before
 * show(), because show() builds a fresh adapter over mChannelChargeInfos and authPrice reads
 * mChargeToolId and mContentType. The loading dialog goes up when the price check starts and comes
 * down on either error or on the charge result.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.quavorix.QuavoRix;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道计费包页面
 * 
 */
public class ChannelChargeDialog extends CommonDialog {
	
	private static final String TAG = "ChannelChargeDialog";
	
	/**
	 * Codes the worker threads post to mHandler. Each request has a success and an error code, and
	 * the error messages carry the server's error code in arg1.
	 */
	private static final int AUTH_PRICE_SUCCESS = 1000;
	private static final int AUTH_PRICE_ERROR = 1001;
	private static final int DEDUCT_CHARGE_SUCCESS = 2000;
	private static final int DEDUCT_CHARGE_ERROR = 2001;
	
	private Context mContext;
	
	private TextView mChannelNameTextView;
	private ListView mListview;
	
	/**
	 * Starts empty, so the list shows no rows if no setter is called. setChannelChargeInfos
	 * replaces the reference and may set it to null, which getCount treats as zero rows.
	 */
	private List<ProductInfo> mChannelChargeInfos = new ArrayList<ProductInfo>();
	
	private IMediaPayManage mMediaPayManage;
	private QuavoRix mQuavoRix;
	private LoadingDialog mLoadingDlg;
	
	
	private String mChannelName;
	private int mContentType;
	private int mSectionId;
	/**
	 * Set only by setMediaId and stays null until then; it is passed unchanged into the price
	 * check.
	 */
	private Integer mChargeToolId;
	
	public ChannelChargeDialog(Context context) {
		this(context, R.style.Theme_CustomDialog);
	}
	
	public ChannelChargeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_charges_dialog);
		mQuavoRix = new QuavoRix(mContext);
		initWidget();
		mMediaPayManage = new MediaPayManageImpl(null);
	}
	
	private void initWidget() {
		mChannelNameTextView = (TextView) findViewById(R.id.channel_charges_name);
		mListview = (ListView) findViewById(R.id.channel_charges_listview);
		mListview.setItemsCanFocus(true);
	}
	
	/**
	 * Shows only for an Activity context that is not finishing, and otherwise just logs. The name
	 * and adapter are applied after super.show(), which runs onCreate on first show, so the views
	 * exist by then. A new adapter on each show picks up the list set at that moment.
	 */
	@Override
	public void show() {
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				Logger.getLogger().e("This activity is finishing!");
			} else {
				super.show();
				if (mChannelName != null) {
					mChannelNameTextView.setText(mChannelName);
				}
				mListview.setAdapter(new ChannelChargesListAdapter());
				mListview.setItemsCanFocus(true);
			}
		} else {
			Logger.getLogger().e("This context is not a activity!");
		}
	}
	
	class ChannelChargesHolder {
		public TextView mPeriodTextView;
		public TextView mPriceTextView;
		public TextView mPreferPriceTextView;
		public Button mBuyButton;
	}
	
	private class ChannelChargesListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;

		public ChannelChargesListAdapter() {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (mChannelChargeInfos == null) {
				Logger.getLogger().d("频道收费包数据为空");
				return 0;
			}
			return mChannelChargeInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mChannelChargeInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rootView = convertView;
			
			ChannelChargesHolder holder;
			// Recycled rows reuse the holder stored in their tag, while new rows inflate the item
			// layout and cache its view lookups once.
			if (rootView == null) {

				holder = new ChannelChargesHolder();

				rootView = inflater.inflate(R.layout.channel_charges_list_item,
						null);

				holder.mPeriodTextView = (TextView) rootView
						.findViewById(R.id.period_of_validity);
				holder.mPriceTextView = (TextView) rootView
						.findViewById(R.id.price);
				holder.mPreferPriceTextView = (TextView) rootView
						.findViewById(R.id.preferential_price);
				holder.mBuyButton = (Button) rootView
						.findViewById(R.id.channel_charges_buy_button);
				
				rootView.setTag(holder);
			} else {
				holder = (ChannelChargesHolder) rootView.getTag();
			}
			final ProductInfo product = (ProductInfo) getItem(position);
			String pName = product.getProductName();
			// Drops one trailing dot, so "1 month." shows as "1 month".
			if (pName.endsWith(".")) {
				pName = pName.substring(0, pName.length()-1);
			}
			holder.mPeriodTextView.setText(pName);
			// Prices are in hundredths and are scaled by 0.01 for display, so 1500 shows as 15.0.
			holder.mPriceTextView.setText(String.valueOf(product.getPrice() * 0.01));
			String prePrice = String.valueOf(product.getPreferentialPrice() * 0.01);
			if (prePrice == null || prePrice.equals("null") || prePrice.equals("")) {
				String no = mContext.getString(R.string.channel_charges_no_preferential);
				holder.mPreferPriceTextView.setText(no);
			} else {
				holder.mPreferPriceTextView.setText(prePrice);
			}

			// The listener is rebound on every getView, so a recycled row's button buys the
			// product now shown in it, not the one it showed before.
			holder.mBuyButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Logger.getLogger().d("点击了收费包 --> " + product.toString());
					authPrice(product.getProductId());
				}
			});
			return rootView;
		}
	}
	
	private void showErr(String msg) {
		AlertUtil.showErrorDlg(mContext, msg, null);
	}
	
	/**
	 * Created lazily once and reused for later purchases.
	 */
	private void showLoadingInfo() {
		if (mLoadingDlg == null) {
			mLoadingDlg = new LoadingDialog(mContext);
		}
		mLoadingDlg.show();
	}

	private void removeLoadingInfo() {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
	}
	
	/**
	 * Runs the price check off the calling thread and posts either the AuthPriceInfo or the error
	 * code to mHandler. The loading dialog is shown on the calling thread right after the thread
	 * starts.
	 */
	private void authPrice(final int productId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// what is set only after the call returns, so an exception leaves the message
				// marked as the error case.
				Message msg = new Message();
				try {
					Logger.getLogger().d("productId:"+productId+",chargeToolId:"+mChargeToolId+",mContentType:"+ mContentType);
					msg.obj = mMediaPayManage.authPrice(productId, 1,
							mChargeToolId, mContentType);
					msg.what = AUTH_PRICE_SUCCESS;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = AUTH_PRICE_ERROR;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
		showLoadingInfo();
	}
	
	/**
	 * Called from the handler with the event id from the price check. It shows no loading dialog
	 * because the one from authPrice is still up.
	 */
	private void deductCharge(final String eventId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = mMediaPayManage.deductCharge(eventId, 1);
					msg.what = DEDUCT_CHARGE_SUCCESS;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = DEDUCT_CHARGE_ERROR;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so results
	 * are handled there rather than on the worker threads.
	 */
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success chains straight into the deduction and keeps the loading dialog up. A null
			// result stops the chain at this point.
			case AUTH_PRICE_SUCCESS:
				AuthPriceInfo result = (AuthPriceInfo) msg.obj;
				if (result != null) {
					String eventId = result.getEventID();
					Logger.getLogger().d("eventId-->" + eventId);
					deductCharge(eventId);
				}
				break;
			case AUTH_PRICE_ERROR:
				removeLoadingInfo();
				showErr(RCMap.getJniMsg(msg.arg1));
				break;
			case DEDUCT_CHARGE_SUCCESS:
				removeLoadingInfo();
				final Charge charge = (Charge) msg.obj;
				Logger.getLogger().d("charge-->"+charge);
				if (charge != null) {
					// If the package is missing, an install prompt is shown and the server is told
					// the order's result (code 2) on a background thread. Otherwise the dialog
					// closes and payment passes to QuavoRix.
					boolean isEixstApp = Toolkit.isExistApp(mContext,
							"com.sydevan.tv");
					if (!isEixstApp) {
						String installPayTool = String.format(
								RCMap.getTerminalMsg("21009"),
								PayUtil.getPayTypeName(1));
						AlertUtil.showAlert(mContext, installPayTool);
						// 通知服务器
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									mMediaPayManage.chargeResultNotify(
											charge.getOrderNo(), 2);
								} catch (NMSProxyException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else {
						// Closes the dialog before payment. The fee is scaled from hundredths like
						// the list prices, so 2500 becomes 25.0, and the channel name serves as
						// the order description.
						dismiss();
						mQuavoRix.setPurchAmounts(String.valueOf(charge.getFee()*0.01));
						mQuavoRix.setOrderNum(charge.getOrderNo());
						mQuavoRix.setTraceNum(charge.getTrackNo());
						mQuavoRix.setOrderInfo(mChannelName);
						
						mQuavoRix.doPayAction();
					}
				}
				break;
			case DEDUCT_CHARGE_ERROR:
				removeLoadingInfo();
				showErr(RCMap.getJniMsg(msg.arg1));
				break;
			
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Takes effect on the next show(), since the adapter is created there.
	 */
	public void setChannelChargeInfos(List<ProductInfo> channelChargeInfos) {
		this.mChannelChargeInfos = channelChargeInfos;
	}
	
	public void setChannelName(String channelName) {
		this.mChannelName = channelName;
	}
	
	public void setContentType(int contentType) {
		this.mContentType = contentType;
	}
	
	/**
	 * The value is stored in mSectionId; the price check sends that section's charge tool id.
	 */
	public void setMediaId(int sectionId) {
		this.mSectionId = sectionId;
		// The lookup runs at once, on the caller's thread.
		this.mChargeToolId = new VipPrectureManageImpl().getChargeToolBySectionId(sectionId);
	}

}
