/*
 * Shows the channels covered by one VIP charge package in a paged grid and lets the user buy that
 * package. The package's comma-separated media ids are parsed at once for the header count.
 * Meanwhile a worker thread resolves each id to a Channel and posts FETCH_DATA_SUCCESS; the
 * handler then builds the grid and hides the loading mask, and findData pages over the loaded
 * list. Buying checks the cached subscription first, then queries play permission on another
 * thread and routes result 1045 to PayUtil.buyFilm. mDestroyed and removeCallbacksAndMessages keep
 * late worker messages from touching a destroyed activity.
 */
package com.sydevan.tv.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.PaginationActivity;
import com.sydevan.tv.lookback.activity.ChannelActivity;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.BacklookChannelAdapter;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道（频道)列表
 *
 */

public class VipChannelListActivity extends PaginationActivity<Channel> implements View.OnClickListener {
	
	private static final String TAG = VipChannelListActivity.class.getSimpleName();
	
	private static final int FETCH_DATA_SUCCESS = 0x00;
	private static final int FETCH_DATA_FAILURE = 0x01;
	
	private static final int PAGESIZE_HOR = 48; // 横向
	/**
	 * The key handler treats positions below this value as the top row, and positions where index
	 * % this == this - 1 as the right column, so it must equal the grid's real column count.
	 */
	private int mNumOfColumns = 4;
	
	private GridView mMediaGridView;
	private ThumbnailAdapter mThumbs;
	private BacklookChannelAdapter mChannelAdapter;
	private LinearLayout mLoadingLayout;
	private FrameDetailView mDetailView;
	
	private int mCount;
	private Handler mHandler;
	private TextView mPlatformName;
	private TextView mCategoryName;
	private TextView mMediaCount;
	private LinearLayout mMediaListLayout;
	private LinearLayout mCategoryInfoLayout;
	private LinearLayout foregroundLayout;
	
	private Button mBuyBtn;
	private Button mSearch;
	private Button mFilter;
	
	private ChargeTool mChargeToll;
	private int mChargeToolId;
	
	// 对频道缴费接口
	private IMediaPayManage mMediaPayManage;

	private LoadingDialog mLoadingDialog;	
	private boolean mIsBuy = false;
	/**
	 * Last known grid selection; setSelection restores it when focus returns to the grid from the
	 * search button.
	 */
	private int mPosition = 0;
	
	private List<Channel> mChannelList;
	
	/**
	 * Worker threads can still post after onDestroy has cleared the queue, so handleMessage checks
	 * this flag and drops such messages.
	 */
	private boolean mDestroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		mChargeToll = (ChargeTool)bundle.getSerializable("chargetoll");
		mChargeToolId = Integer.parseInt(mChargeToll.getId());
		Logger.getLogger().d("回看计费包ID：" + mChargeToll.getId());
		Logger.getLogger().d("回看计费包固定标识：" + mChargeToll.getPid());
		
		// The layout must be set before initWidget, or its findViewById calls return null.
		setContentView(R.layout.vip_media_list);
		
		initWidget();
		initHandler();
		super.onCreate(savedInstanceState);
		
		// 在数据还没有加载时，显示加载遮罩
		foregroundLayout.clearAnimation();
		foregroundLayout.setVisibility(View.VISIBLE);
		
		// The header count comes from the parsed ids, so it appears before any channel has loaded.
		fillWidgetContent();
		initData();
	}
	
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mDestroyed) return;
				switch (msg.what) {
					case FETCH_DATA_SUCCESS:
						initPlatformView();
						foregroundLayout.clearAnimation();
						foregroundLayout.setVisibility(View.GONE);
						break;
					case FETCH_DATA_FAILURE:
						fillWidgetContent();
						
						foregroundLayout.clearAnimation();
						foregroundLayout.setVisibility(View.GONE);
						
						AlertUtil.showErrorDlg(VipChannelListActivity.this, RCMap.getTerminalMsg("20014"),
				                new OnDialogCloseListener() {				
				                    @Override
				                    public void onClose() {
				                	    finish();				                
				                    }
				             });
						break;
					case 6000: // 查询播放权限结果
						removeLoadingInfo();
						// 0 means the package is already paid, 1045 starts the purchase flow, and
						// any other code is shown through its mapped message.
						int resultCode = msg.arg1;
						Logger.getLogger().d("Query play premission resultCode------------->" + resultCode);
	                    if(resultCode == 0) {
	                    	removeLoadingInfo();
	                    	Logger.getLogger().d("已经付费");
	                    	CustomToast.makeText_3(VipChannelListActivity.this, R.string.has_charged, Toast.LENGTH_SHORT).show();
	                    } else if(resultCode == 1045) { // 需要购买
	                    	buyChannelCharge();
	                    } else { 
	                    	showErr(RCMap.getJniMsg(resultCode));
	                    }break;
					case 6001: // 查询播放权限出错
						removeLoadingInfo();
						showErr(RCMap.getJniMsg(msg.arg1));break;
					default:break;

				}
			}
		};
	}
	
	@Override
    protected void onDestroy() {
    	mDestroyed = true;
    	// mThumbs is created only after loading succeeds, so it can still be null here.
    	if(null != mThumbs) {
    	    mThumbs.close();
    	}
    	
        if(mHandler != null) {
        	mHandler.removeCallbacksAndMessages(null);        	
        }
    	super.onDestroy();
    }
    
	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is assigned before the message is sent, so handleMessage, and any
				// findData calls it leads to, read the finished list.
				mChannelList = (List<Channel>) getChannelList();
				mHandler.sendEmptyMessage(FETCH_DATA_SUCCESS);
			}
		}).start();
	}
	
	private void initPlatformView() {
		initMediaView();		
		bindWidgetListener();
	}

	private void initWidget() {
		mMediaPayManage = new MediaPayManageImpl(null);
		
		mLoadingDialog = new LoadingDialog(this);
		
		foregroundLayout = (LinearLayout) findViewById(R.id.foreground_loading);
		
		mPlatformName = (TextView) findViewById(R.id.platform_name);
		mCategoryName = (TextView) findViewById(R.id.platform_category_name);
		mMediaCount = (TextView) findViewById(R.id.media_count);
		
		mDetailView = new FrameDetailView(this, 1);
		
		mMediaListLayout = (LinearLayout) findViewById(R.id.media_list_layout);
		mCategoryInfoLayout = (LinearLayout) findViewById(R.id.platform_category_layout);
		
		mBuyBtn = (Button) findViewById(R.id.buy_btn);
		mSearch = (Button) findViewById(R.id.search_btn);
		mFilter = (Button) findViewById(R.id.filter_btn);
		
		mFilter.setVisibility(View.GONE);
		
		mBuyBtn.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mFilter.setOnClickListener(this);
	}
	private void fillWidgetContent() {
		//影片个数
		mPlatformName.setText("VIP");
		mCategoryName.setText(mChargeToll.getName());
		
		mCount = getChannels().size();
		
		String totalText = String.format(getString(R.string.media_count), mCount);
		mMediaCount.setText(totalText);
		
		mCategoryInfoLayout.setVisibility(View.VISIBLE);
	}
	private List<Integer> getChannels() {
		List<Integer> channels = new ArrayList<Integer>();
		if (mChargeToll != null) {
			String mediaIds = mChargeToll.getMediaIds();
			if (!Toolkit.isEmpty(mediaIds)) {
				// Entries that are empty or fail Toolkit.isInteger are dropped, so "12,,7" gives
				// [12, 7]. A null package or an empty id string gives an empty list.
				String[] mediaInfoIdArray = mediaIds.split(",");
				for (String mediaInfoId : mediaInfoIdArray) {
					if(!Toolkit.isEmpty(mediaInfoId) && Toolkit.isInteger(mediaInfoId)) {
						channels.add(Integer.parseInt(mediaInfoId));
					}				
				}
				return channels;
			}
		}
		
		return channels;
	}
	private List<Channel> getChannelList() {
		List<Channel> channelList = new ArrayList<Channel>();
		
		List<Integer> list = getChannels();
    	
    	for(Integer cId : list) {
    		// Each id gets its own lookup, and ids with no channel are skipped, so the result can
    		// be shorter than getChannels().
    		Channel channel = new BackLookEPGManageImpl().findChannelById(cId);
    	    if(channel != null) {
    	    	channelList.add(channel);
    	    }
    	}
		return channelList;
	}
	
	private void initMediaView() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = null;
		
		view = layoutInflater.inflate(R.layout.media_gridview_horizontal, null);
		
		mMediaListLayout.addView(view);
		mMediaGridView = (GridView) view.findViewById(R.id.media_grid_view);
		
		mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		setPageSize(PAGESIZE_HOR);
		
		mChannelAdapter = new BacklookChannelAdapter(this, mChargeToolId);
		// ThumbnailAdapter wraps the channel adapter and fills the views with id poster from the
		// application's image cache.
		mThumbs = new ThumbnailAdapter(this, mChannelAdapter, ((Application) getApplication()).getCache(), new int[] {R.id.poster});
		
		mMediaGridView.setAdapter(mThumbs);
		init(mCount, mMediaGridView, mLoadingLayout, mMediaListLayout);
	}

	private void bindWidgetListener() {
		bindGridViewListener();
		
		mMediaGridView.setOnKeyListener(mOnKeyListener);
		mSearch.setOnKeyListener(mOnKeyListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * GridView相关的监听器
	 */
	private int lastPosition = -1;
	private void bindGridViewListener() {
		mMediaGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent paramMotionEvent) {
				// Returning false leaves the touch to the grid's normal handling after it takes
				// focus.
				mMediaGridView.requestFocusFromTouch();
		        return false;
			}
		});
        mMediaGridView.setOnFocusChangeListener(new View.OnFocusChangeListener(){   
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	// INVALID_POSITION keeps the previous mPosition, so losing focus with nothing
		    	// selected does not reset it.
		    	int position = mMediaGridView.getSelectedItemPosition();
		    	if(position != GridView.INVALID_POSITION) {
		    		mPosition = position;
		    	}
		    	
		    	lastPosition = mPosition;
		    	if (hasFocus) {
		    		mMediaGridView.setTag(Integer.valueOf(lastPosition));	
		    		mPosition = lastPosition;
		    	} else {
		    		mMediaGridView.setTag(null);	
		    	}
		    }		 
		});
        
        mMediaGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View view,
    				int position, long id) {
    			mMediaGridView.requestFocus();
    			// Stores the position as the grid's tag and redraws the visible items before the
    			// detail frame is updated with the selected channel.
    			parent.setTag(Integer.valueOf(position));
    			mMediaGridView.invalidateViews();
    			
    			Logger.getLogger().d("选中位置position:" + position);
    			
                Channel channel = (Channel) mChannelAdapter.getItem(position); 

            	FrameDetailUtil.updateFrameDetailWithChannel(mDetailView, channel);
    		}
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {
    			Logger.getLogger().d("onNothingSelected");
    		}
        });
        
	    mMediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        // The clicked channel is serialized under "channel_bundle" and passed to
		        // ChannelActivity.
		        Channel channel = (Channel) mChannelAdapter.getItem(position); 

		        // 选到频道后的处理
		        Intent intentProcess = new Intent(VipChannelListActivity.this, ChannelActivity.class);
		        Bundle budle = new Bundle();
                budle.putSerializable("channel_bundle", channel);
                intentProcess.putExtras(budle);
                startActivity(intentProcess);  
				
			}
		});
	}
	// 为适应分页过滤逻辑
	@Override
	public List<Channel> findData(int startRow, int pageSize) {
		// Returns null, not an empty list, when nothing has loaded.
		if (Toolkit.isEmpty(mChannelList)) return null;
		// Both bounds are clamped to the list size. With 50 channels, startRow 48 and pageSize 48
		// give subList(48, 50), which is two items; startRow 60 gives subList(50, 50), which is
		// empty.
		int start = Math.min(startRow, mChannelList.size());
		int end = startRow + pageSize > mChannelList.size() ? mChannelList.size() : startRow + pageSize;
		return mChannelList.subList(start, end);		
	}
	
	/**
	 * OnKeyListener列表
	 */
	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		// Only the grid and the search button get this listener. Returning true consumes the key;
		// returning false lets normal focus movement run.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(v.getId() == R.id.media_grid_view) {
				int position = ((GridView)v).getSelectedItemPosition();
				int count = ((GridView)v).getCount();
				
				// With 4 columns, pressing up on positions 0 to 3 jumps to the buy button.
				if(position < mNumOfColumns && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					mBuyBtn.requestFocus();
					return true;
				}
				// 在最右列或最后一项按右键时焦点移到购买按钮
				if(((position  % mNumOfColumns) == (mNumOfColumns - 1) || (count == position + 1)) && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// Pressing right on position 7 (7 % 4 == 3), or on the last item (count ==
					// position + 1), jumps to the buy button instead of leaving the grid.
					mBuyBtn.requestFocus();
					return true;
				}
			} else if(v.getId() == R.id.search_btn && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Pressing left from search refocuses the grid at the remembered position, but
				// only when the grid has items; the event is not consumed.
				if(mMediaGridView.getChildCount() != 0) {
					mMediaGridView.requestFocus();						
					mMediaGridView.setSelection(mPosition);
					mMediaGridView.invalidateViews();
				}
			} else {
				// Pressing up from search or filter is swallowed, so focus cannot leave these
				// buttons upward.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && (v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn)) {
					return true;
				}
				
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn)) {
					if(mMediaGridView.getChildCount() != 0) {
						mMediaGridView.requestFocus();						
						mMediaGridView.setSelection(mPosition);
						mMediaGridView.invalidateViews();
					}
				} 
			}
			return false;
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.search_btn:
				doSearch();
				break;
			case R.id.filter_btn:
				break;
			case R.id.buy_btn:
				doBuy();
				break;
			default:break;

		}
	}
	
	public void doSearch() {
		SearchUtil.searchChannel(VipChannelListActivity.this);
	}
	
	public void doBuy() {
		// A package already marked subscribed in EPGData only gets a toast and skips the server
		// query.
		if (EPGData.isChargeToolSubscribed(mChargeToolId)) {
		    CustomToast.makeText_3(VipChannelListActivity.this, R.string.channel_has_payed, Toast.LENGTH_SHORT).show();
		} else {
			mIsBuy = true;
			Intent data = new Intent();
			data.putExtra("isBuy", mIsBuy);
			// The result code is RESULT_CANCELED but carries isBuy=true, so a caller reading the
			// extras sees that buying was started.
			setResult(RESULT_CANCELED, data); 
			
			queryPlayPermission(mChargeToolId);
		}	
	}
	
	/**
	 * 检测是否已被订购
	 * @param chargeToolId
	 */
	private void queryPlayPermission(final int chargeToolId) {
		new Thread(new Runnable() {
            @Override
            public void run() {          	
            	// An NMSProxyException becomes message 6001 with its error code; otherwise message
            	// 6000 carries the query's result. Both are handled on the UI thread.
            	Message msg = new Message();   	
                try {					
					// 3: 频道业务类型
					msg.arg1 = mMediaPayManage.queryPlayPermission(chargeToolId, 3);
					msg.what = 6000;                	                
                } catch (NMSProxyException e) {
					e.printStackTrace();					
					msg.arg1 = e.getErrorCode();
					msg.what = 6001;					
				}
            	
                mHandler.sendMessage(msg);
			}
        }).start();
    	// The dialog is shown before any result can be handled, because the handler runs on this
    	// same UI thread only after this method returns.
    	showLoadingInfo();
	}
	
	private void buyChannelCharge() {
		// Buys the whole package using type 3 and the parsed package id, with no bookmark and
		// position -1. Because this is an Activity, PayUtil launches payment for result code 201
		// here.
		PayUtil.buyFilm(VipChannelListActivity.this, Integer.parseInt(mChargeToll.getId()), 3, null, -1);
	}
	
	private void showLoadingInfo() {
		if(null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}	
	}
	/**
	 * mLoadingDialog is created in initWidget, so it is non-null whenever the handler can call
	 * this.
	 */
	private void removeLoadingInfo() {
		if(mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	private void showErr(String msg) {
		AlertUtil.showErrorDlg(this, msg, null);
	}
}
