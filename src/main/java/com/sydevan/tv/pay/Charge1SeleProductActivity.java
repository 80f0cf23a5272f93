/*
 * Shows the products that can be bought for the content described by the incoming PayBundle, and
 * passes the chosen one to the next payment step. getIntentData reads the bundle and resolves a
 * display name and charge tool id for each content type, either directly or after
 * LoadDetailAysncTask fetches the media detail, and then calls findProductInfo. findProductInfo
 * queries on a worker thread and posts 6002 or 6003 to mHandler. On the main thread, mHandler
 * groups the list into single and package products and inflates one row per product. A buy click
 * writes product and charge-tool fields into the shared mPayBundle and starts
 * Charge2WhichToPayActivity; onStop hides the product sections and onRestart queries again.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerAfterPay;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.Section;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Charge1SeleProductActivity extends KSActivity {

	private static final String TAG = "Charge1SeleProductActivity";
	
	/**
	 * Raw result of the last product query, replaced on each reload. sortProductList splits it
	 * into mSingleData (type id 1) and mPackageData (type id 2), and drops products with any other
	 * type id.
	 */
	private List<ProductInfo> mProducts;
	private List<ProductInfo> mSingleData;
	private List<ProductInfo> mPackageData;

	private LayoutInflater mInflater;
	/**
	 * First item row added since the last onStop; it receives focus once all rows are built, and
	 * onStop clears it so a reload picks the new first row.
	 */
	private View mFirstView;

	private View mProductTitleLayout;
	private View mSingLayout;
	private View mPackageLayout;
	private LinearLayout mSingItemsLayout;
	private LinearLayout mPackageItemsLayout;

	private Button mArtBtn;
	private TextView mBuyName;
	private TextView mDescription;
	private TextView mSingleName;
	private TextView mPackageName;

	private IMediaPayManage mMediaPayManage;
	private LoadingDialog mLoadingDlg;
	private VipPrectureManageImpl mVipPrectureManage;
	
	/**
	 * Read from the intent and changed in place by buy clicks before being passed on, so fields
	 * set by one click remain set if the user comes back and picks another product.
	 */
	private PayBundle mPayBundle; // 传递数据
	
	private int mQueryId;// 欲查询内容的id 点播节目、频道，套餐，直播频道id
	/**
	 * Starts at -1 so that a missing bundle matches no branch in getIntentData and no query
	 * starts.
	 */
	private int mContentType = -1;
	private int mChargeToolId;
	private String mChargeToolName;
	private String mMediaName;// 点播、频率名字 用来显示
	private int mPid;
	
	/**
	 * Created with no Looper argument on the main thread, so messages from the query thread are
	 * handled where views may be touched. 6002 carries the product list in obj; 6003 carries an
	 * error code in arg1, which RCMap turns into display text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6002: // 获取订购产品信息成功

				mProducts = (List<ProductInfo>) msg.obj;
				// Grouping must run before showProductData, which reads mSingleData and
				// mPackageData.
				sortProductList();
				showProductData();
				removeLoadingInfo();
				break;
			case 6003: // 获取订购产品信息失败

				removeLoadingInfo();
				showErr(RCMap.getJniMsg(msg.arg1));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		PayActivitiesManage.push(Charge1SeleProductActivity.this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay1_select_product);

		initWidget();
		initData();
	}
	
	private void initWidget() {
		mArtBtn = (Button) findViewById(R.id.serve_article);
		mBuyName = (TextView) findViewById(R.id.buyName);

		mSingLayout = findViewById(R.id.pay_sing_layout);
		mPackageLayout = findViewById(R.id.pay_package_layout);

		mDescription = (TextView) findViewById(R.id.pay_product_description);
		mSingleName = (TextView) findViewById(R.id.pay_single_move_name);
		mPackageName = (TextView) findViewById(R.id.pay_package_name);

		mProductTitleLayout = findViewById(R.id.pay_product_title);
		mSingItemsLayout = (LinearLayout) findViewById(R.id.pay_single_items_layout);
		mPackageItemsLayout = (LinearLayout) findViewById(R.id.pay_package_items_layout);

		mInflater = LayoutInflater.from(this);
		mArtBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showServeActicle();
			}
		});
	}
	
	/**
	 * 显示服务协议
	 */
	private void showServeActicle() {
		PayUtil.showPayServeActicle(this, false, null, false, null);
	}

	private void initData() {
		mMediaPayManage = new MediaPayManageImpl(null);
		mVipPrectureManage = new VipPrectureManageImpl();
		getIntentData();
	}
	
	private void getIntentData() {
		mPayBundle = (PayBundle) getIntent().getSerializableExtra(
				"pay_bundle");
		Logger.getLogger().d("mPayBundle-->" + mPayBundle);

		if (mPayBundle != null) {
			mQueryId = mPayBundle.queryId;
			mContentType = mPayBundle.queryType;
		}
		// Cached playback data is cleared on entry; for content type 0, LoadDetailAysncTask saves
		// it again after the detail loads.
		VideoPlayerAfterPay.clearCacheData();

		// Type 0 needs the media detail to learn its section id and charge tool, so its product
		// query waits for the async task; types 2, 3 and 4 resolve these synchronously and query
		// at once.
		if (mContentType == 0) {
			new LoadDetailAysncTask(mQueryId).execute();
		} else if (mContentType == 2) {
			// The query id itself is the charge tool id, and its pid later picks the section name
			// shown as the package title.
			mChargeToolId = mQueryId;
			ChargeTool chargeTool = mVipPrectureManage.getChargeToolById(mChargeToolId);
			if (chargeTool != null) {
				mChargeToolName = chargeTool.getName();
				mPid = chargeTool.getPid();
			}
			mBuyName.setText(mChargeToolName);
			findProductInfo();
		} else if (mContentType == 3) {
			mChargeToolId = mQueryId;
			mChargeToolName = mVipPrectureManage.getChargeToolNameBySectionId(20000);
			mBuyName.setText(mChargeToolName);
			findProductInfo();
		} else if (mContentType == 4) {
			// The channel name becomes the buy name, while the charge tool id and name come from
			// section 20000, the same section type 3 uses for its name.
			Channel channel = new BackLookEPGManageImpl().findChannelById(mQueryId);
			if (channel != null) {
				mMediaName = channel.getName();
			}
			mChargeToolId = new VipPrectureManageImpl().getChargeToolBySectionId(20000);
			mChargeToolName = mVipPrectureManage.getChargeToolNameBySectionId(20000);
			mBuyName.setText(mMediaName == null ? "" : mMediaName);
			findProductInfo();
		}
		Logger.getLogger().d(
				"mQueryId-->" + mQueryId + ",mContentType-->" + mContentType
						+ ",mChargeToolId-->" + mChargeToolId
						+ ",mChargeToolName-->" + mChargeToolName
						+ ",mMediaName-->" + mMediaName);
	}
	
	/**
	 * 获取订购产品信息
	 */
	private void findProductInfo() {
		// The query runs off the main thread, and the handler receives a result message on success
		// or on NMSProxyException, so the loading dialog shown below is dismissed in both cases.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					msg.obj = mMediaPayManage.findProductInfo(mQueryId,
							mContentType);
					msg.what = 6002;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();
					msg.what = 6003;
				}
				mHandler.sendMessage(msg);
			}
		});
		thread.start();
		// The dialog is created once and reused; the isShowing check avoids a second show when the
		// detail task has already opened it.
		showLoadingInfo();
	}
	
	/**
	 * 根据产品类型分组
	 */
	private void sortProductList() {
		mPackageData = new ArrayList<ProductInfo>();
		mSingleData = new ArrayList<ProductInfo>();
		// On an empty result both lists stay empty, so showProductData adds nothing and only the
		// warning toast appears.
		if (!Toolkit.isEmpty(mProducts)) {
			for (ProductInfo p : mProducts) {
				int productTypeId = p.getProductTypeId();
				if (2 == productTypeId) {
					mPackageData.add(p);
				} else if (1 == productTypeId) {
					mSingleData.add(p);
				}
			}
		} else {
			CustomToast.makeText(this, R.string.charge_no_product,
					Toast.LENGTH_LONG, CustomToast.MsgType.WARN).show();
		}
	}
	
	/**
	 * 产品显示
	 */
	private void showProductData() {
		// Either group makes the shared title visible, so the title appears whenever at least one
		// group has items.
		if (!mSingleData.isEmpty()) {
			mProductTitleLayout.setVisibility(View.VISIBLE);
			mSingLayout.setVisibility(View.VISIBLE);
			mSingleName.setText(mMediaName);
			showProductsView(mSingleData, mSingItemsLayout);
		}

		if (!mPackageData.isEmpty()) {
			mProductTitleLayout.setVisibility(View.VISIBLE);
			mPackageLayout.setVisibility(View.VISIBLE);
			
			// Types 3 and 4 share one fixed package title; other types look up the section by
			// mPid, set from the charge tool (type 2) or the media detail (type 0), and leave the
			// title unchanged when no section is found.
			if (mContentType == 3) {
				mPackageName.setText(getString(R.string.backlook) + getString(R.string.charge_package_all_film));
			} else if (mContentType == 4) {
				mPackageName.setText(getString(R.string.backlook) + getString(R.string.charge_package_all_film));
			} else {
				Section section = new PlatformCategoryManageImpl().findSection(mPid);
				if (section != null) {
					mPackageName.setText(section.getName() + getResources().getString(R.string.charge_package_all_film));
				}
			}
			showProductsView(mPackageData, mPackageItemsLayout);
		}
		if (mFirstView != null) {
			mFirstView.requestFocus();
		}
	}
	
	/**
	 * 添加产品信息布局
	 */
	private void showProductsView(List<ProductInfo> list,LinearLayout container) {
		// Rows are rebuilt from scratch because onRestart queries again and calls this with the
		// same containers.
		container.removeAllViews();
		for (final ProductInfo p : list) {
			// 产品信息数据
			final TextView useTime;
			final TextView preferentialIcon;// 优惠标签
			final TextView priceTv;
			final TextView preferentialPrice;
			final TextView economizePrice;
			
			Button buyBtn;
			RelativeLayout prePriceLayout;
			
			View itemView = mInflater.inflate(R.layout.pay_listview_item, null);

			useTime = (TextView) itemView.findViewById(R.id.pay_use_time);
			preferentialIcon = (TextView) itemView.findViewById(R.id.pay_preferential_icon);
			priceTv = (TextView) itemView.findViewById(R.id.pay_price);
			preferentialPrice = (TextView) itemView.findViewById(R.id.pay_preferential_price);
			economizePrice = (TextView) itemView.findViewById(R.id.pay_economize_price);

			buyBtn = (Button) itemView.findViewById(R.id.pay_buy_btn);
			prePriceLayout = (RelativeLayout) itemView.findViewById(R.id.prePrice_layout);

			DecimalFormat df = new DecimalFormat("#.##");
			// Prices arrive as integers in hundredths and are divided by 100; for example, 1500
			// and 1200 give 15 and 12 with a saving of 3, and the #.## format prints 1250 as 12.5
			// with no trailing zeros.
			float price = p.getPrice().intValue() / 100.0f;
			float prePrice = p.getPreferentialPrice().intValue() / 100.0f;
			float econPrice = price - prePrice; // 省了多少钱

			String yuanStr = getString(R.string.charge_yuan);

			useTime.setText(p.getUserTime());
			priceTv.setText(df.format(price) + yuanStr);
			preferentialPrice.setText(df.format(prePrice) + yuanStr);

			// Equal prices mean no discount, so the badge and the saving text are hidden and all
			// three texts share one colour list.
			if (price == prePrice) { // 不优惠
				preferentialIcon.setVisibility(View.GONE);
				economizePrice.setVisibility(View.GONE);

				ColorStateList colorStateList = getResources().getColorStateList(
						R.drawable.pay_listview_item_text);
				preferentialPrice.setTextColor(colorStateList);
				useTime.setTextColor(colorStateList);
				priceTv.setTextColor(colorStateList);
			} else {// 优惠
				preferentialIcon.setVisibility(View.VISIBLE);
				preferentialPrice.setTextColor(getResources().getColor(
						R.color.pay_product_has_preferential));
				economizePrice.setVisibility(View.VISIBLE);
				economizePrice.setText(getString(
						R.string.charge_economize_price, df.format(econPrice)));

				useTime.setTextColor(getResources().getColor(
						R.color.pay_product_has_preferential_other));
				priceTv.setTextColor(getResources().getColor(
						R.color.pay_product_has_preferential_other));
			}

			// 支付
			buyBtn.setOnClickListener(new View.OnClickListener() {
								
				@Override
				public void onClick(View v) {
					int productTypeId = p.getProductTypeId();
					// A package purchase points the bundle at the charge tool instead of the
					// content: types 0 and 2 become query type 2, and types 3 and 4 become 3. A
					// single purchase keeps the original query id and only adds the media name.
					if (2 == productTypeId) {// 套餐
						mPayBundle.chargeTollName = mChargeToolName;
						mPayBundle.queryId = mChargeToolId;
						if (mContentType == 0 || mContentType == 2) {
							mPayBundle.queryType = 2;
						} else if (mContentType == 4 || mContentType == 3) {//看库频道 ，看库套餐
							mPayBundle.queryType = 3;
						}
					} else if (1 == productTypeId) {// 单点
						mPayBundle.mediaName = mMediaName;
					}
					Intent intent = new Intent(Charge1SeleProductActivity.this,
							Charge2WhichToPayActivity.class);
					// Set for both kinds of product, overwriting any id from an earlier click on
					// this screen.
					mPayBundle.productId = p.getProductId();
					intent.putExtra("pay_bundle", mPayBundle);
					startActivity(intent);
				}
			});

			buyBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// The description area follows focus, so moving between buy buttons shows
						// each product's text; onStop clears it again.
						mDescription.setText(p.getDescription());
					}
				}
			});
			container.addView(itemView);
			if (mFirstView == null) {
				mFirstView = itemView;
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop hid every product section, so the list is queried again each time the screen
		// returns.
		findProductInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Resetting this lets the next showProductsView choose the first row of the rebuilt list
		// for focus.
		mFirstView = null;
		mProductTitleLayout.setVisibility(View.GONE);
		mSingLayout.setVisibility(View.GONE);
		mPackageLayout.setVisibility(View.GONE);
		mDescription.setText("");
	}

	/**
	 * Finishes the activities tracked by PayActivitiesManage, including this one, which registered
	 * itself in onCreate, and clears cached playback data.
	 */
	private void exitPay() {
		PayActivitiesManage.finishAllActivity();
		VideoPlayerAfterPay.clearCacheData();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of using the default behaviour; only OK calls
		// exitPay, and cancel does nothing.
		AlertUtil.showAlert(this, R.string.confirm_exit_charge,
				getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {
					@Override
					public void onClick() {
						exitPay();
					}
				}, getString(R.string.cancel),
				new AlertDialog.OnCancelBtnClickListener() {
					@Override
					public void onClick() {
					}
				});
	}
	
	/**
	 * 显示错误信息
	 */
	private void showErr(String msg) {
		AlertUtil.showErrorDlg(this, msg, null);
	}
	
	private void showLoadingInfo() {
		if (mLoadingDlg == null) {
			mLoadingDlg = new LoadingDialog(this);
		}
		if (!mLoadingDlg.isShowing()) {
			mLoadingDlg.show();
		}
	}

	private void removeLoadingInfo() {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
	}
	
	/**
	 * 商品查询内容为点播节目时，查询节目内容
	 */
	class LoadDetailAysncTask extends AsyncTask<Void,Void,Integer>{
			
			/**
			 * Result codes passed from doInBackground to onPostExecute; a null detail and every
			 * caught exception map to FETCH_DETAIL_ERROR.
			 */
			private static final int FETCH_DETAIL_ERROR = 2000;
			private static final int FETCH_DETAIL_SUCCESS = 2001;
			
			
			int mMediaId;
			MediaDetail mMediaDetail;
			
			public LoadDetailAysncTask(int mediaId) {
				this.mMediaId = mediaId;
			}
			
			@Override
			protected void onPreExecute() {
				showLoadingInfo();
			}
			
			@Override
			protected Integer doInBackground(Void... params) {
				int resultCode;
				try {
					// Runs on the background thread; mMediaDetail is read later in onPostExecute
					// on the main thread.
					mMediaDetail = new MediaDetailManageImpl().findMediaDetail(mMediaId);
					if (mMediaDetail != null) {
						resultCode = FETCH_DETAIL_SUCCESS;
					}else{
						resultCode = FETCH_DETAIL_ERROR;
					}
				} catch (JsonInstanceParserException e) {
					e.printStackTrace();
					resultCode = FETCH_DETAIL_ERROR;
				} catch (NetWorkInfoException e) {
					e.printStackTrace();
					resultCode = FETCH_DETAIL_ERROR;
				}catch (Exception e) {
					resultCode = FETCH_DETAIL_ERROR;
				}
				return resultCode;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				// On failure, name, pid and charge tool keep their earlier values and the product
				// query still runs, with a null mMediaDetail passed to saveCacheData.
				if (result == FETCH_DETAIL_SUCCESS) {
					mMediaName = mMediaDetail.getName();
					mPid = mMediaDetail.getPid();
					// Charge tool id and name come from the media's section id, which
					// showProductData also uses to find the package title.
					mChargeToolId = mVipPrectureManage.getChargeToolBySectionId(mPid);
					mChargeToolName = mVipPrectureManage.getChargeToolNameBySectionId(mPid);
				}
				Logger.getLogger().d("mChargeToolId-->" + mChargeToolId + ",mChargeToolName-->" + mChargeToolName + ",mMediaName-->" + mMediaName);
				mBuyName.setText(mMediaName);
				VideoPlayerAfterPay.saveCacheData(mMediaDetail, mPayBundle.bookMark, mPayBundle.position);	
				findProductInfo();
			}
		}
}
