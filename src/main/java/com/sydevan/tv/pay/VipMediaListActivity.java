/*
 * Shows a paginated grid of the media that belong to a charge tool passed in the launching intent,
 * and lets the user search, filter or buy that charge tool. onCreate reads the charge tool, looks
 * up widgets and posts a message that polls every 100 ms until the EPG index is parsed or has
 * failed. On success a worker thread builds the VIP prefecture manager, then the handler fills the
 * labels, inflates the grid and hands it to PaginationActivity, which pulls pages through
 * findData. Buying queries play permission on another thread and routes the result code back
 * through the same handler, and mDestroyed plus message removal keep late messages away from a
 * destroyed activity.
 */
package com.sydevan.tv.pay;

import android.app.Activity;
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
import com.sydevan.tv.activity.QueryActivity;
import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.IPlatformMediaManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.PlatformMediaAdapter;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class VipMediaListActivity extends PaginationActivity<MediaInfo> implements View.OnClickListener{

	private static final String TAG = "VipMediaListActivity";
	/**
	 * Columns per grid row: show mode 0 uses the horizontal layout with 4 columns, any other mode
	 * uses the vertical layout with 5; the key listener relies on this count to detect the first
	 * row and last column.
	 */
	private static final int CLUMN_NUMS_VERTICAL = 5;
	private static final int CLUMN_NUMS_HORIZONTAL = 4;
	/**
	 * Page sizes are whole rows for each column count: 4 * 12 = 48 items for horizontal, 5 * 10 =
	 * 50 for vertical.
	 */
	private static final int PAGESIZE_HOR = 4 *12;
	private static final int PAGESIZE_VER = 5 * 10;
	//数据获取失败
	private static final int FETCH_DATA_FAILURE=1;
	private static final int FETCH_DATA_SUCCESS=0;
	/**
	 * Poll message for EPG index data; the handler matches it by the literal 100, and 6000/6001
	 * carry permission-query results.
	 */
	private static final int FETCH_MENUEPGDATA = 100;
	
	private int mSectionId;
	private Section mSection;
	private int mShowType;
	private int mShowMode;
	
	private GridView mMediaGridView;
	private int mCount;
	private LinearLayout mMediaListLayout;
	private LinearLayout mLoadingLayout;
	private ThumbnailAdapter mThumbs;
	private PlatformMediaAdapter mMediaAdapter;
	private ChargeTool mChargeToll;
	
	private int mNumOfColumns;
	private FrameDetailView mDetailView;
	private TextView mPlatformName;
	private TextView mMediaCount;
	private LinearLayout  mCategoryInfoLayout;
	private TextView mCategoryName;
	
	private Button mBuyBtn;
	private Button mSearch;
	private Button mFilter;
	
	private Handler mHandler;
	/**
	 * Set only by doBuy and sent back to the caller in the result intent as "isBuy".
	 */
	private boolean mIsBuy = false;
	private LoadingDialog mLoadingDialog;
	private IPlatformMediaManage mPlatformMediaManage;
	private IPlatformCategoryManage mPlatformCategoryManage;
	private IMediaPayManage mMediaPayManage;
	private IVipPrefectureManage mVipPrefectureManage;
	/**
	 * Parsed once in onCreate from the charge tool id; a non-numeric id throws
	 * NumberFormatException there.
	 */
	private int mChargeToolId;
	private LinearLayout foregroundLayout;
	
	/**
	 * Set first in onDestroy so a message already queued, or one sent by a worker thread after the
	 * queue is cleared, is ignored.
	 */
	private boolean mDestroyed = false;
	
	//Activity的生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before the handler exists, but only used by queryPlayPermission after the
		// activity is fully set up.
		mMediaPayManage = new MediaPayManageImpl(null);
		mLoadingDialog = new LoadingDialog(this);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mDestroyed) return;
				switch (msg.what) {
				case 100:
					// Three-way poll: a parse failure goes to the failure path after 100 ms, ready
					// index data starts initData, otherwise the same check is repeated 100 ms
					// later.
					if(EPGData.menuFlag == EPGData.PARSE_INDEX_FAILURE) {
						sendEmptyMessageDelayed(FETCH_DATA_FAILURE, 100);
					} else if (EPGData.hasIndexData()) {
						initData();
					} else {
						sendEmptyMessageDelayed(FETCH_MENUEPGDATA, 100);
					}
					break;
				// Runs on the main thread once initData's worker has built mVipPrefectureManage,
				// so the view code below can read it.
				case FETCH_DATA_SUCCESS:
					initPlatformView();
					foregroundLayout.clearAnimation();
					foregroundLayout.setVisibility(View.GONE);
					break;
				case FETCH_DATA_FAILURE:
					// On failure mVipPrefectureManage is still null, so the labels show an empty
					// name and a count of 0 before the error dialog closes the activity.
					fillWidgetContent();
					foregroundLayout.clearAnimation();
					foregroundLayout.setVisibility(View.GONE);
					AlertUtil.showErrorDlg(VipMediaListActivity.this, RCMap.getTerminalMsg("20014"), new OnDialogCloseListener() {
							@Override
							public void onClose() {
								finish();
							}
					});
					break;
				// arg1 is the permission result code: 0 means already paid and only shows a toast,
				// 1045 starts the purchase flow, any other code is shown as an error message.
				case 6000:
					removeLoadingInfo();
					int resultCode=msg.arg1;
					Logger.getLogger().d("Query play premission resultCode------------->"+resultCode);
					if(resultCode==0){
						removeLoadingInfo();
						Logger.getLogger().d("已经付费");
						CustomToast.makeText_3(VipMediaListActivity.this, R.string.has_charged, Toast.LENGTH_SHORT).show();
					}else if(resultCode==1045){

						buyChannelCharge();
					}else
						showErr(RCMap.getJniMsg(resultCode));
					break;
				// arg1 here is the error code taken from the NMSProxyException thrown by the
				// query.
				case 6001:
					removeLoadingInfo();
					showErr(RCMap.getJniMsg(msg.arg1));
					break;
				}
			}
		};
		Intent intent = getIntent();
		// The intent must carry extras with a ChargeTool under "chargetoll"; without them this
		// line throws a NullPointerException.
		mChargeToll = (ChargeTool) intent.getExtras().getSerializable("chargetoll"); 
		mChargeToolId=Integer.parseInt(mChargeToll.getId());
		Logger.getLogger().d(mChargeToll.getId());
		setContentView(R.layout.vip_media_list);
		
		// Widgets are looked up before the first message is sent, because foregroundLayout is used
		// right below and by every handler branch.
		initWidget();
		super.onCreate(savedInstanceState);
		// Starts the poll; the foreground loading layout stays visible until a success or failure
		// message hides it.
		mHandler.sendEmptyMessage(FETCH_MENUEPGDATA);
		foregroundLayout.clearAnimation();
		foregroundLayout.setVisibility(View.VISIBLE);
	}
	
	protected void onDestroy() {
		mDestroyed = true;
		if(mThumbs != null) {
			mThumbs.close();
		}
		if(mHandler != null) {
			// Drops pending poll and result messages so none of them runs after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	//数据初始化
	private void initData() {
		//发送异步任务去获取数据
		new Thread(new Runnable() {
            @Override
            public void run() {
            	long start = System.currentTimeMillis();
            	// Built on the worker thread and timed; the field is read on the main thread only
            	// after FETCH_DATA_SUCCESS is delivered.
            	mVipPrefectureManage = new VipPrectureManageImpl(mChargeToll);
                long end = System.currentTimeMillis();
            	Logger.getLogger().d("查询引用媒资时间:"+(end - start) + "ms");
                mHandler.sendEmptyMessage(FETCH_DATA_SUCCESS);
            }
        }).start();
	}
	
	//获取数据后初始化界面
	private void initPlatformView() {
		// Order matters: fillWidgetContent sets mShowMode, mShowType and mCount, which
		// initMediaView reads to choose the layout, page size and total for pagination.
		fillWidgetContent();
		initMediaView();
		bindWidgetListener();
	}
	
	//初始化布局
	private void initWidget() {
		//查找组件
		foregroundLayout=(LinearLayout) findViewById(R.id.foreground_loading);
		mPlatformName = (TextView) findViewById(R.id.platform_name);
		mCategoryName = (TextView) findViewById(R.id.platform_category_name);
		mMediaCount = (TextView) findViewById(R.id.media_count);
		// Refreshed with each selected item, and its loaded MediaDetail is reused by enterDetail.
		mDetailView = new FrameDetailView(this, 0);
		mMediaListLayout = (LinearLayout) findViewById(R.id.media_list_layout);
		mCategoryInfoLayout = (LinearLayout) findViewById(R.id.platform_category_layout);
		
		mBuyBtn = (Button) findViewById(R.id.buy_btn);
		mSearch = (Button) findViewById(R.id.search_btn);
		mFilter = (Button) findViewById(R.id.filter_btn);
		
		//设置监听器
		mBuyBtn.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mFilter.setOnClickListener(this);
	}
	
	//填充文本标签内容
	private void fillWidgetContent() {
		//根据mChargeToll的pid 返回 mSection
		Logger.getLogger().d("mSectionId:" + mSectionId);
		IPlatformCategoryDao platformCategoryDao = new PlatformCategoryDaoImpl();
		// The section is looked up by the charge tool's pid; when none is found, mShowType and
		// mShowMode keep 0, which selects the horizontal grid.
		mSection = platformCategoryDao.findById(mChargeToll.getPid());
		mPlatformCategoryManage = new PlatformCategoryManageImpl();
		if(mSection != null) {
			mShowType = mSection.getStyle().getShowtype();
			mShowMode = mSection.getStyle().getShowmode();
		}
		
		mPlatformName.setText((mVipPrefectureManage == null)?"":mVipPrefectureManage.findVipPrefectureName());
		mCategoryName.setText(mChargeToll.getName());
		// mCount becomes the total passed to pagination in initMediaView, and is 0 when the
		// manager was not built.
		mCount = (mVipPrefectureManage == null)?0:mVipPrefectureManage.getMediaCount();
		String totalText = String.format(getString(R.string.media_count), mCount);
		mMediaCount.setText(totalText);
		mCategoryInfoLayout.setVisibility(View.VISIBLE);
		
	}

	//初始化影片列表Gridview
	private void initMediaView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		//根据影片展示模式选择不同的页面
		View view; 
		// Mode 0 gives the horizontal grid with 4 columns; any other value gives the vertical grid
		// with 5.
		if(mShowMode == 0) {
			
			view = mLayoutInflater.inflate(
					R.layout.media_gridview_horizontal, null);
			mNumOfColumns = CLUMN_NUMS_HORIZONTAL;
		} else {
		
			view = mLayoutInflater.inflate(
					R.layout.media_gridview_vertical, null);
			mNumOfColumns = CLUMN_NUMS_VERTICAL;
		}
		
		mMediaListLayout.addView(view);

		mMediaGridView = (GridView) view.findViewById(R.id.media_grid_view);
		mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		//设置Adapter
		if(mShowMode == 1) {
			this.setPageSize(PAGESIZE_VER);
			mMediaAdapter = new PlatformMediaAdapter(this, mMediaGridView, R.layout.media_gridview_vertical_item, mShowType);
		} else {
			this.setPageSize(PAGESIZE_HOR);
			mMediaAdapter = new PlatformMediaAdapter(this, mMediaGridView, R.layout.media_gridview_horizontal_item, mShowType);
		}
		// Wraps the media adapter so the image views with id poster get thumbnails through the
		// application's cache; the wrapper is closed in onDestroy.
		mThumbs = new ThumbnailAdapter(this,
				mMediaAdapter,
				//ThumbnailBus缓存管理
				((Application)getApplication()).getCache(),
				new int[]{R.id.poster});

		mMediaGridView.setAdapter(mThumbs);
		// Gives PaginationActivity the total, the grid and the loading layouts; from here it
		// requests pages through findData.
		init(mCount, mMediaGridView, mLoadingLayout,mMediaListLayout);//partpage Init
	}
	
	//绑定Widget的监听器
	private void bindWidgetListener() {
		bindGridViewListener();
		mMediaGridView.setOnKeyListener(mOnKeyListener);
		mSearch.setOnKeyListener(mOnKeyListener);
		mFilter.setOnKeyListener(mOnKeyListener);
	}

	/**
	 * mPosition remembers the last selected grid index so focus coming back from the buttons
	 * restores that item; lastPosition only mirrors it during focus changes.
	 */
	private int mPosition = 0;
	private int lastPosition = -1;
	private void bindGridViewListener() {
		
		mMediaGridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gives the grid focus on touch but returns false so the touch still reaches the
				// grid's normal handling.
				mMediaGridView.requestFocusFromTouch();
				return false;
			}
		});
		
		mMediaGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// getSelectedItemPosition returns -1 when nothing is selected, which keeps the
				// previous mPosition; the grid's tag then holds that position while focused and
				// null otherwise.
				int temp = mMediaGridView.getSelectedItemPosition();
				if(temp != -1)
					mPosition = temp;
				lastPosition = mPosition;
				if(hasFocus!=true)
					mMediaGridView.setTag(null);
				else{
					mMediaGridView.setTag(lastPosition);
					mPosition = lastPosition;
				}
			}
			
		});
		
		mMediaGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mMediaGridView.requestFocus();
				parent.setTag(position);
				// Redraws the visible items so they reflect the new tag position.
				mMediaGridView.invalidateViews();
				Logger.getLogger().d("选中位置position:"+position);
				MediaInfo mediaInfo = (MediaInfo) mMediaAdapter.getItem(position);
				int mediaId = Integer.parseInt(mediaInfo.getId());
				Logger.getLogger().d("mediaId---------->" + mediaId);
				// Parses the media id, so a non-numeric id throws here; the detail frame is then
				// updated for the selected media.
				FrameDetailUtil.updateFrameDetail(mDetailView, mediaId);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// CURRENTLY need no operation yet
				Logger.getLogger().d("onNothingSelected");
			}
		});

		mMediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MediaInfo mediaInfo = (MediaInfo) mMediaAdapter.getItem(position);		
				//当选择的影片点击Item时进入详情页
				enterDetail(mediaInfo);
			}
		});
	}
	
	//进入详情页面
	protected void enterDetail(MediaInfo mediaInfo) {
		int mediaId = Integer.parseInt(mediaInfo.getId());
		MediaDetail mediaDetail = mDetailView.getmMediaDetail();
		// Reuses the detail already loaded into mDetailView when it is for the clicked media, and
		// otherwise passes only the id.
		if(mediaDetail!=null && mediaId==mediaDetail.getId().intValue()) {
			MediaDetailUtil.showDetail(this, mediaDetail, mShowMode, mShowType);
		} else {
			MediaDetailUtil.showDetail(this,mediaId, mShowMode, mShowType);
		}
	}

	//PaginationActivity的抽象方法，调用服务
	@Override
	public List<MediaInfo> findData(int startRow, int pageSize) {
		// Only reached after init has run, which happens after FETCH_DATA_SUCCESS, so
		// mVipPrefectureManage is set by then.
		return mVipPrefectureManage.findData((startRow), pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_btn:
				doSearch();
				break;
			case R.id.filter_btn:
				doFilter();
				break;
			case R.id.buy_btn:
				doBuy();
				break;
		}
	}

	public void doSearch() {
		SearchUtil.searchVipMedia(this, mChargeToll, mShowMode, mShowType);
	}

	public void doFilter() {
		// Filtering needs the section found in fillWidgetContent; without one the button does
		// nothing.
		if(mSection == null) {
			return;
		}
		Intent intent = new Intent(this, QueryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("searchTopic", 6);
		bundle.putInt("chargeToolId", Integer.parseInt(mChargeToll.getId()));
		bundle.putInt("sectionId", Integer.parseInt(mSection.getId()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void doBuy() {
		// An already subscribed charge tool only shows a toast and no permission query is made.
		if(EPGData.isChargeToolSubscribed(mChargeToolId)) {
			CustomToast.makeText_3(this, R.string.channel_has_payed, Toast.LENGTH_SHORT).show();
		} else {
			mIsBuy = true;
			Intent intent = new Intent();
			intent.putExtra("isBuy", mIsBuy);
			// The cancelled result with isBuy true is set before the query, so the caller receives
			// it whenever this activity finishes.
			setResult(Activity.RESULT_CANCELED, intent);
			queryPlayPermission(mChargeToolId);
		}
	}
	/**
	 * 获取点播影片的播放权限
	 * 
	 * @param chargeToolId
	 */
	private void queryPlayPermission(final int chargeToolId) {

		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					// Runs on the worker thread; both the result code and an exception's error
					// code are handed to the main thread through mHandler.
					int resultCode = mMediaPayManage.queryPlayPermission(chargeToolId, 2);
					msg.arg1=resultCode;
					msg.what=6000;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1=e.getErrorCode();
					msg.what=6001;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
		// Shown after the thread starts, but the reply is handled on this same main thread, so the
		// dialog is always showing before 6000 or 6001 can dismiss it.
		showLoadingInfo();
	}
	private void buyChannelCharge() {
		PayUtil.buyFilm(VipMediaListActivity.this, Integer.parseInt(mChargeToll.getId()),2, null, -1);
	}
	
	private void showLoadingInfo() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}
	
	private void removeLoadingInfo() {
		// mLoadingDialog is always set in onCreate, so no null check is needed here.
		if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
		}
	}
	
	/**显示错误提示框
	 * @param msg
	 */
	private void showErr(String msg){
		AlertUtil.showErrorDlg(this, msg, null);
	}
	
	//按键消息响应
	private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// In the grid, UP in the first row (positions 0 to 3 with 4 columns) or RIGHT in the
			// last column or on the last item moves focus to the buy button and consumes the key.
			if(v.getId() == R.id.media_grid_view) {
				GridView gridView = (GridView) v;
				int position = gridView.getSelectedItemPosition();
				int count = gridView.getCount();
				//第一行按UP键时焦点移到购买按钮
				if(position < mNumOfColumns && event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					mBuyBtn.requestFocus();
					return true;
				}
				//按右键到最右边时响应
				if((position%mNumOfColumns == mNumOfColumns-1 || count == position+1)
						&& event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					mBuyBtn.requestFocus();
					return true;
				}
			} else if(v.getId() == R.id.search_btn && 
					event.getAction() == KeyEvent.ACTION_DOWN && 
					keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// LEFT from search returns focus to the grid at the remembered position, but only
				// when the grid has child views; the key is not consumed.
				if(mMediaGridView.getChildCount() != 0) {
					mMediaGridView.requestFocus();
					mMediaGridView.setSelection(mPosition);
					mMediaGridView.invalidateViews();
				}
			} else if(event.getAction() == KeyEvent.ACTION_DOWN &&
					keyCode == KeyEvent.KEYCODE_DPAD_UP &&
					(v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn)) {
				// UP on search or filter is consumed so focus stays on the button.
				return true;
			} else if(event.getAction() == KeyEvent.ACTION_DOWN &&
					keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// DOWN from search or filter moves focus into the grid at the remembered position
				// when the grid has items, and the key is still passed on.
				if((v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn) &&
					mMediaGridView.getChildCount() != 0) {
					mMediaGridView.requestFocus();
					mMediaGridView.setSelection(mPosition);
					mMediaGridView.invalidateViews();
				}
			}
			return false;
		}
	};

}
