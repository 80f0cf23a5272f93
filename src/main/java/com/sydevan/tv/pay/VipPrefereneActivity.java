/*
 * Shows a VIP area as a paged grid of toll packages, with the area name and item count in the
 * header. onCreate reads the name and count synchronously and starts a VipProxyThread. That thread
 * posts either the package list (6002) or an error code (6003) to a main-thread Handler, which
 * binds the grid adapter and selection listener or shows an error dialog. Moving between cells is
 * a two-step handshake: setNextSelection tags whichever button in the current cell has focus, then
 * the selection listener reads those tags and focuses the matching button in the new cell. A
 * purchase result or request code 201 reloads the list and restores default focus.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.PaginationActivity;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.widget.adapter.VipChannelBoxAdapter;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ChargeTool;

import java.util.List;

public class VipPrefereneActivity extends PaginationActivity<ChargeTool>{
	
	private static final String TAG = "VipPrefereneActivity";
	/**
	 * Tag values are stored on the buttons by setNextSelection and read back by the selection
	 * listener. Value 2 is set when the detail button is focused and the pay button is not shown.
	 */
	private static final Integer PAY_BUTTON_HAS_FOCUS = 0;
	private static final Integer DETAIL_BUTTON_HAS_FOCUS = 1;
	private static final Integer DETAIL_BUTTON_HAS_FOCUS_AND_PAY_BUTTON_IS_SHOWN = 2;
	private static final Integer CHARGETOOL_TYPE = 2;
	private static final Integer IS_TAKING_EFFECT= 1;
	private GridView mGridChannelBox;
	private TextView mVipPreferenceName;
	private TextView mVipChannelBoxCount;
	private String mVipName;
	/**
	 * Total taken from findChargeTollCount, left at 0 if that returns null. It is shown in the
	 * header and passed to the pagination base.
	 */
	private int mCount;
	private List<ChargeTool> mChargeTools;
	private IMediaPayManage mMediaPayManage;
	private IVipPrefectureManage mVipPrefectureManage;
	private Handler mHandler;
	private NetworkErrorDialog networkErrorDlg;
	private LinearLayout mLoadingLayout;
	List<TollPackageInfo> mTollPackageInfos;
	/**
	 * The cell last handled by the selection listener. While it is null, the listener skips
	 * restoring focus from tags.
	 */
	private View mLastView;
	private Button mLastPaybtn;
	private Button mLastcheckDetailbtn;
	private List<ProductInfo> mProductInfos;
	/**
	 * True until focus has first been placed on cell 0 after a load; each reload resets it so the
	 * refreshed grid starts at its first cell again.
	 */
	private boolean isDefaultPos=true;
	private ThumbnailAdapter mThumbs ;
	/**
	 * Set in onDestroy so that a fetch finishing after the activity is gone does not touch its
	 * views.
	 */
	private boolean mDestroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getResources();
		setContentView(R.layout.vip_preference);
		super.onCreate(savedInstanceState);
		// Order matters: views must be found before initData shows the loading layout. The handler
		// must exist before the fetch thread posts to it. fillWidgetContent needs the name and
		// count that initLayoutData loads.
		initWidget();
		initHandler();
		initLayoutData();
		fillWidgetContent();
	}
	@Override
	protected void onRestart() {
		Logger.getLogger().d("onRestart");
		super.onRestart();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mThumbs!=null){
			AsyncTaskEx.clearQueue();
			mThumbs.close();
		}
		mDestroyed = true;
		// A null token removes every pending callback and message, including a fetch result still
		// queued.
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 201 always reloads; code 200 reloads only when the result carries isBuy true.
        // Clearing mLastView and setting isDefaultPos lets the new grid focus its first cell.
        if (requestCode == 201) {
        	mLastView = null;
        	isDefaultPos=true;
			initData();
        }
        if(requestCode == 200 && data != null){
        	boolean isBuy = data.getBooleanExtra("isBuy", false);
        	if(isBuy){
        		mLastView = null;
        		isDefaultPos=true;
    			initData();
        	}
        }
    }
	private void initHandler() {
		mHandler=new Handler(){
		@Override
			public void handleMessage(Message msg) {
				if (mDestroyed) {
					return;
				}
				switch (msg.what) {
			
				// Adapter first, then listener, then the loading layout is hidden, so the grid has
				// content before selection events can fire.
				case 6002:
					mTollPackageInfos=(List<TollPackageInfo>) msg.obj;
					bindAdaper();
					bindselectedEvent();
					removeLoadingInfo();
					break;
				case 6003:
					int err = msg.arg1;
					// 10001 and 10002 get the retry dialog; any other code shows its mapped
					// message in a dialog that finishes the activity when closed.
					if(err == 10001 || err == 10002){
						showNetworkErrorDlg();
					}else{
						showErr(RCMap.getJniMsg(msg.arg1));
					}
					removeLoadingInfo();
					break;
				default:
					break;
				}
					super.handleMessage(msg);
		}
		};
	}
	private void bindAdaper() {
		
		setPageSize(30);
		VipChannelBoxAdapter channelBoxAdapter=new VipChannelBoxAdapter(VipPrefereneActivity.this, mTollPackageInfos);
		// Drops queued thumbnail tasks before a new ThumbnailAdapter replaces the old one on
		// reload.
		AsyncTaskEx.clearQueue();
		
		// Wraps the package adapter so images for the vip_channel_box_img view are loaded through
		// the application cache.
		mThumbs = new ThumbnailAdapter(VipPrefereneActivity.this, channelBoxAdapter, ((Application) getApplication()).getCache(), new int[] { R.id.vip_channel_box_img });
		mGridChannelBox.setAdapter(mThumbs);
		Logger.getLogger().d("mCount---------->"+mCount);
		// Hands the total count, the grid and the loading layout to the pagination base, with
		// pages of 30 set just above.
		init(mCount, mGridChannelBox, mLoadingLayout, null);

	}

	private void initWidget() {
		mGridChannelBox=(GridView) findViewById(R.id.grid_vip_channel_box);
		mVipPreferenceName = (TextView) findViewById(R.id.vip_preference_name);
		mVipChannelBoxCount = (TextView) findViewById(R.id.vip_channel_box_count);
		mLoadingLayout = (LinearLayout)findViewById(R.id.vip_preference_loading_layout);
	}

	private void initLayoutData() {
		Intent intent=getIntent();
		intent.getIntExtra("sectionId", 0);
		mVipPrefectureManage=new VipPrectureManageImpl();
		mVipName = mVipPrefectureManage.findVipPrefectureName();
		Integer chargeTollCount = mVipPrefectureManage.findChargeTollCount();
		if(chargeTollCount != null) {
			mCount = chargeTollCount;
		}
		mChargeTools = mVipPrefectureManage.getAllChargeTool();
		initData();
	}

	private void showNetworkErrorDlg() {
		// Built once and reused. Retry reruns initData; closing the dialog finishes the activity.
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
							finish();
						}
					});
		}
		networkErrorDlg.show();
	}

	private void initData(){
		// The loading layout stays visible until the handler receives either the 6002 or the 6003
		// message.
		showLoadingInfo();
		new VipProxyThread().start();
	}
	private void fillWidgetContent() {
		if (mVipName==null) {
			mVipPreferenceName.setText("");
			
		}else {
			mVipPreferenceName.setText(mVipName);
		}
		// The count is formatted into the media_count string, for example 12 gives that template
		// with 12 filled in.
		mVipChannelBoxCount.setText(String.format(getString(R.string.media_count), mCount));
		
	}
	private void bindselectedEvent() {
		mGridChannelBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				Button paybtn=(Button) view.findViewById(R.id.vip_buy);
				Button checkDetailbtn=(Button) view.findViewById(R.id.vip_check_detail);
				// Restores focus from tags left on the previous cell's buttons. For example, tag 0
				// (pay focused) moves focus to the new cell's pay button if shown, else to its
				// detail button.
				if(mLastView!=null){
					Integer lastpayBtnFlag = (Integer) mLastPaybtn.getTag();
					Integer checkDetailbtnFlag = (Integer) mLastcheckDetailbtn.getTag();
					if( lastpayBtnFlag != null){
					if(lastpayBtnFlag == PAY_BUTTON_HAS_FOCUS){
						if(paybtn.isShown()){
						paybtn.requestFocus();
						paybtn.requestFocusFromTouch();
						}else{
						checkDetailbtn.requestFocus();
						checkDetailbtn.requestFocusFromTouch();
						}
					}
					}
					if(checkDetailbtnFlag!=null){
					if(checkDetailbtnFlag ==DETAIL_BUTTON_HAS_FOCUS){
						checkDetailbtn.requestFocus();
						checkDetailbtn.requestFocusFromTouch();
					}
					}
					// Tag 2, meaning detail was focused while pay was hidden, sends focus to the
					// new pay button when it is shown; the next block covers the hidden case.
					if(checkDetailbtnFlag!=null){
					if(checkDetailbtnFlag == DETAIL_BUTTON_HAS_FOCUS_AND_PAY_BUTTON_IS_SHOWN ){
						if(paybtn.isShown()){
							paybtn.requestFocus();
							paybtn.requestFocusFromTouch();
							}
					}
					}
					if(checkDetailbtnFlag!=null){
					if(checkDetailbtnFlag == DETAIL_BUTTON_HAS_FOCUS_AND_PAY_BUTTON_IS_SHOWN ){
						if(!paybtn.isShown()){
							checkDetailbtn.requestFocus();
							checkDetailbtn.requestFocusFromTouch();
							}
					}
					}
					// Clears any tags on the new cell's buttons so stale values are not read when
					// this cell later becomes the previous one.
					paybtn.setTag(null);
					checkDetailbtn.setTag(null);
					mLastView = view;
				}
				// The first selection of cell 0 after a load focuses pay, or detail if pay is
				// hidden. Clearing isDefaultPos stops this from repeating.
				if(position==0 && isDefaultPos){
					if( !paybtn.isShown()){
						checkDetailbtn.requestFocus();
						checkDetailbtn.requestFocusFromTouch();
					}else{
					paybtn.requestFocus();
					paybtn.requestFocusFromTouch();
					}
					isDefaultPos=false;
					mLastView = view;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			
		});
	}
	@Override
	public List<ChargeTool> findData(int start, int offest) {
		
		// Page fetches go straight to the manage object with the start and offset the pagination
		// base passes in.
		return mVipPrefectureManage.findChargeTool(start, offest);
	}
	//解决Paybuttontig按钮焦点无法正常获取的问题 用setTag 和 getTag方法标记
	public void setNextSelection(int position) {
		// Records the focus state of the current cell before moving: 0 means pay is focused, 1
		// means detail is focused with pay shown, 2 means detail is focused with pay hidden.
		// setSelection then triggers the selection listener, which reads these tags.
		if(mLastView!=null){
			mLastPaybtn = (Button)mLastView.findViewById(R.id.vip_buy);
			mLastcheckDetailbtn= (Button)mLastView.findViewById(R.id.vip_check_detail);
		}
		if(mLastPaybtn.isFocused()){
			 mLastPaybtn.setTag(PAY_BUTTON_HAS_FOCUS);
		}
		if(mLastcheckDetailbtn.isFocused()&&mLastPaybtn.isShown()){
			 mLastcheckDetailbtn.setTag(DETAIL_BUTTON_HAS_FOCUS);
		}
		if(mLastcheckDetailbtn.isFocused()&&!mLastPaybtn.isShown()){
			 mLastcheckDetailbtn.setTag(DETAIL_BUTTON_HAS_FOCUS_AND_PAY_BUTTON_IS_SHOWN);
		}
		mGridChannelBox.setSelection(position);
	}
	//用于显示错误弹框提示
	private void showErr(String jniMsg) {
		// The activity finishes when this dialog closes.
		AlertUtil.showErrorDlg(VipPrefereneActivity.this, jniMsg,
				new OnDialogCloseListener() {
					@Override
					public void onClose() {
						finish();
					}
				});
	}
	private void showLoadingInfo() {
		mLoadingLayout.setVisibility(View.VISIBLE);
	}
	private void removeLoadingInfo() {
		mLoadingLayout.setVisibility(View.GONE);
		mLoadingLayout.clearAnimation();
	}
	/**
	 * Runs the network lookup off the main thread and sends one message: 6002 with the list in
	 * obj, or 6003 with the error code in arg1.
	 */
	class VipProxyThread extends Thread{

		@Override
		public void run() {
			Message msg=new Message();
			try {
				List<TollPackageInfo> tollPackageInfos = mVipPrefectureManage.findTollPackageInfo();
				msg.obj = tollPackageInfos;
				msg.what = 6002;
			} catch (NMSProxyException e) {
				e.printStackTrace();
				msg.arg1 = e.getErrorCode();
				msg.what = 6003;
			}
			// mHandler was created on the main thread in onCreate, so the message is handled there
			// and may touch views.
			mHandler.sendMessage(msg);
		}
		
	}
}
