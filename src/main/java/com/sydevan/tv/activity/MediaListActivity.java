/*
 * Base tab page that shows a paged grid of media posters inside a CommonTabActivity parent and
 * moves D-pad focus between the grid, the parent's tab item and its option and network buttons.
 * After the layout is set, a handler polls EPGData every 100 ms until index data exists, then
 * calls the subclass's initData. A FETCH_DATA_SUCCESS message builds the grid and binds listeners,
 * while FETCH_DATA_FAILURE shows an error dialog that closes the activity. The grid's selection is
 * kept as a view tag so focus can return to it, and selecting or clicking an item shows its
 * detail.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.adapter.PlatformMediaAdapter;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;

/**
 * 频道视频列表基类
 * 
 */
public abstract class MediaListActivity extends PaginationActivity<MediaInfo> {

	private static final String TAG = "MediaListActivity";
	
	/**
	 * Grid columns per mode: 4 when show mode is 0 and 5 otherwise; the key handlers use this
	 * count to find row edges.
	 */
	private static final int CLUMN_NUMS_HORIZONTAL = 4;
	private static final int CLUMN_NUMS_VERTICAL = 5;
	
	/**
	 * Page sizes are whole rows: 48 is 12 rows of 4 and 50 is 10 rows of 5.
	 */
	private static final int PAGESIZE_HOR = 48;
	private static final int PAGESIZE_VER = 50;
	
	
	/**
	 * handler message's tag for EPGData fetch success
	 */
	protected static final int FETCH_DATA_SUCCESS = 0;
	
	/**
	 * handler message's tag for EPGData fetch unsuccess
	 */
	protected static final int FETCH_DATA_FAILURE = 1;
	
	/**
	 * handler message's tag for request epg parse data
	 */
	protected static final int FETCH_MENUEPGDATA = 100;
	
	/**
	 * Runs both the EPG polling loop and the success and failure handling on the main thread;
	 * subclasses can post FETCH_DATA_SUCCESS or FETCH_DATA_FAILURE to it.
	 */
	protected Handler mHandler;
	
	private GridView mMediaGridView;
	private FrameDetailView mDetailView;
	private LinearLayout mMediaListLayout;
	private LinearLayout mLoadingLayout;
	private CommonTabActivity mParent;
	private TabHost mTabHost;
	private PlatformMediaAdapter mMediaAdapter;
	private ThumbnailAdapter mThumbs;

	/**
	 * 显示风格
	 * 0:横向
	 * 1：纵向
	 */
	private int mShowMode;
	
	/**
	 * 显示类型
	 * 0：大图
	 * 1：小图
	 * 2：长图
	 * 3：文字
	 */
	private int mShowType;
	
	/**
	 * 数据个数或记录条数
	 */
	private int mCount;
	
	/**
	 * mIsFirst makes the first selection of item 0 skip the detail update and clear grid focus;
	 * mIsSelect lets the tab's right-key handler load item 0's detail once instead.
	 */
	private boolean mIsFirst = true;
	private boolean mIsSelect = true;
	/**
	 * Set by initMediaView from the show mode; the key handlers that divide by it are bound only
	 * after that.
	 */
	private int mNumOfColumns;
	private Context mContext;
	private LinearLayout mFullScreenLoading;
	/**
	 * The parent's current tab view, captured at creation; key and show/hide listeners are
	 * attached to it in onResume.
	 */
	private TabItemLayout mCurrView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		mContext = this;
		
		// The handler is created first because onCreate posts FETCH_MENUEPGDATA to it below.
		initHandler();
		
		setContentView(R.layout.platform_media);
		
		// initWidget needs the content view for findViewById and casts getParent() to
		// CommonTabActivity, so this page must be hosted by that parent.
		initWidget();
		
		super.onCreate(savedInstanceState);
		
		fillTitleContent();
		// Starts the polling loop; the full-screen loading layer stays up until a success or
		// failure message is handled.
		mHandler.sendEmptyMessage(FETCH_MENUEPGDATA);
		
		showLoadingInfo();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mThumbs != null){
			// Only once the grid was built: the task queue is cleared before the thumbnail adapter
			// is closed.
			AsyncTaskEx.clearQueue();
			mThumbs.close();
		}
		
		if(mHandler != null){
			// Drops any pending poll or result message so no handler case runs after the activity
			// is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		
		if(mParent != null){
			// Detaches this page's listeners from the parent's buttons and tab view, which outlive
			// this activity.
			unbindWidgetListener();
		}
	}
	
	private void initHandler(){
		mHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case FETCH_MENUEPGDATA:
					// Failure is checked first; otherwise the loop re-posts itself every 100 ms
					// until index data is parsed, then calls initData once.
					if(EPGData.menuFlag == EPGData.PARSE_INDEX_FAILURE){
						mHandler.sendEmptyMessageDelayed(FETCH_DATA_FAILURE, 100);
					}else {
						if(EPGData.hasIndexData()){
							initData();
						}else{
							mHandler.sendEmptyMessageDelayed(FETCH_MENUEPGDATA, 100);
						}
					}
					break;
				case FETCH_DATA_SUCCESS:
					// Builds and binds the grid, then clears the parent's loading flag set in
					// initWidget.
					initPlatformView();
					mParent.setIsLoading(false);
					
					removeLoadingInfo();
					break;
				case FETCH_DATA_FAILURE:
					// fillWidgetContent still runs before the error dialog is shown; closing the
					// dialog finishes this activity.
					fillWidgetContent();
					mParent.setIsLoading(false);
					
					removeLoadingInfo();
					AlertUtil.showErrorDlg(mContext, RCMap.getTerminalMsg("20014"), new OnDialogCloseListener() {
						@Override
						public void onClose() {
							finish();
						}
					});
					break;
				}
			}
		};
		
	}
	
	/**
	 * 初始化平台及分类信息
	 */
	protected abstract void initData();
	protected abstract void fillTitleContent();
	/**
	 * 填充Widget信息
	 */
	protected abstract void fillWidgetContent();
	
	/**
	 * initMediaView reads the show mode, type and count, so setStyle and setCount must have been
	 * called before this, in initData or fillWidgetContent; listeners are bound last because they
	 * need mMediaGridView.
	 */
	private void initPlatformView(){
		fillWidgetContent();
		initMediaView();
		bindWidgetListener();
	}
	
	private void initWidget(){
		mFullScreenLoading = (LinearLayout) findViewById(R.id.foreground_loading);
		mDetailView = new FrameDetailView(this,0);
		mMediaListLayout = (LinearLayout) findViewById(R.id.media_list_layout);
		
		mParent = (CommonTabActivity) getParent();
		mParent.destoryCurrActivity();
		// The loading flag set here is cleared by both the success and the failure handler cases.
		mParent.setIsLoading(true);
		
		mTabHost = (TabHost) mParent.findViewById(R.id.main_tab_host);
		mCurrView = (TabItemLayout) mTabHost.getCurrentTabView();
	}
	
	private void initMediaView(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view;
		int pageSize;
		
		// Mode 0 inflates the horizontal grid with 4 columns; any other value uses the vertical
		// grid with 5.
		if(mShowMode == 0){
			view = layoutInflater.inflate(R.layout.media_gridview_horizontal, null);
			mNumOfColumns = CLUMN_NUMS_HORIZONTAL;
			pageSize = mNumOfColumns * 3;
		} else {
			view = layoutInflater.inflate(R.layout.media_gridview_vertical, null);
			mNumOfColumns = CLUMN_NUMS_VERTICAL;
			pageSize = mNumOfColumns * 2;
		}
		
		mMediaListLayout.addView(view);
		mMediaGridView = (GridView) view.findViewById(R.id.media_grid_view);
		
		//** GridView滑到顶部或底部时出现背景 */
		Toolkit.disableOverScrollMode(mMediaGridView);
		mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		
		
		// Mode 1 gets 50-item pages and the vertical item layout; any other mode gets 48 and the
		// horizontal one.
		if(mShowMode == 1){
			setPageSize(PAGESIZE_VER);
			mMediaAdapter = new PlatformMediaAdapter(this, mMediaGridView, R.layout.media_gridview_vertical_item, mShowType);
		} else {
			setPageSize(PAGESIZE_HOR);
			mMediaAdapter = new PlatformMediaAdapter(this, mMediaGridView, R.layout.media_gridview_horizontal_item, mShowType);
		}
		
		/*清空异步任务队列*/
		AsyncTaskEx.clearQueue();
		
		// Wraps the media adapter so poster images (R.id.poster) are filled from the application's
		// cache; the grid shows this wrapper, while item lookups go to mMediaAdapter directly.
		mThumbs = new ThumbnailAdapter(MediaListActivity.this, mMediaAdapter, ((Application) getApplication()).getCache(),
				new int[]{R.id.poster});
		
		mMediaGridView.setAdapter(mThumbs);
		// mCount is the value last passed to setCount, or 0 if it was never called.
		init(mCount, mMediaGridView, mLoadingLayout, mMediaListLayout);
	}
	
	/**
	 * 设置平台名称
	 * 
	 * @param platformName
	 */
	protected void setPlatformName(String platformName){
		mParent.mPlatformName.setText(platformName);
	}
	
	/**
	 * 设置分类名称
	 * 
	 * @param categoryName
	 */
	protected void setCategoryName(String categoryName){
		mParent.mCategoryName.setText(categoryName);
	}
	
	/**
	 * 设置视频个数或记录条数
	 * 
	 * @param count
	 */
	protected void setCount(int count){
		mCount = count;
		// Stores the total used when the grid is built and shows it in the parent's header through
		// the media_count format string.
		mParent.mMediaCount.setText(String.format(getString(R.string.media_count), count));
	}
	
	/**
	 * 隐藏或显示类别信息
	 * 
	 * @param isShow
	 * 
	 */
	protected void showCategoryInfo(boolean isShow){
		if(isShow){
			mParent.mCategoryInfoLayout.setVisibility(View.VISIBLE);
		} else {
			mParent.mCategoryInfoLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏或显示操作项
	 * 
	 * @param isShow
	 * 
	 */
	protected void showOptLayout(boolean isShow){
		if(isShow){
			mParent.mOptLayout.setVisibility(View.VISIBLE);
		} else {
			mParent.mOptLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示加载提示信息
	 */
	private void showLoadingInfo(){
		mFullScreenLoading.clearAnimation();
		mFullScreenLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 移除加载提示信息
	 */
	private void removeLoadingInfo(){
		mFullScreenLoading.clearAnimation();
		mFullScreenLoading.setVisibility(View.GONE);
	}
	
	/**
	 * 设置是否显示购买按钮
	 * 
	 * @param isShow
	 */
	protected void showBuyBtn(boolean isShow){
		if(isShow){
			mParent.mBuyBtn.setVisibility(View.VISIBLE);
		} else {
			mParent.mBuyBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 处理搜索操作
	 */
	protected abstract void doSearch();
	
	/**
	 * 处理过滤操作
	 */
	protected abstract void doFilter();
	
	/**
	 * 处理购买操作
	 */
	protected abstract void doBuy();
	
	
	private void bindWidgetListener(){
		// Button listeners are bound only when the option row is visible at this moment; the grid
		// listeners are always bound.
		if(mParent.mOptLayout.isShown()){
			mParent.mSearchBtn.setOnClickListener(btnClickLitener);
			mParent.mFilterBtn.setOnClickListener(btnClickLitener);
			mParent.mBuyBtn.setOnClickListener(btnClickLitener);
			
			// Key handling covers the three option buttons plus the parent's network, refresh and
			// back buttons.
			focusHandler(mParent.mBuyBtn,mParent.mSearchBtn, mParent.mFilterBtn,mParent.mSetNetworkBtn,mParent.mRefreshBtn, mParent.mBackBtn);
		}
		bindGridViewListener();
	}

	private void unbindWidgetListener(){
		// Clears what bindWidgetListener and onResume attached to the parent's views.
		mParent.mSearchBtn.setOnClickListener(null);
		mParent.mFilterBtn.setOnClickListener(null);
		mParent.mBuyBtn.setOnClickListener(null);
		
		mParent.mSearchBtn.setOnKeyListener(null);
		mParent.mFilterBtn.setOnKeyListener(null);
		mParent.mBuyBtn.setOnKeyListener(null);
		
		if(mCurrView != null){
			mCurrView.setOnKeyListener(null);
			mCurrView.setOnTabHideListener(null);
			mCurrView.setOnTabShowListener(null);
		}
	}
	
	/**
	 * 处理OnClick Listener
	 */
	private View.OnClickListener btnClickLitener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Routes by view id so one listener serves all three option buttons.
			switch(view.getId()){
			case R.id.search_btn:
				doSearch(); break;
			case R.id.filter_btn:
				doFilter(); break;
			case R.id.buy_btn:
				doBuy(); break;
			}
		}
		
	};
	
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			boolean ret = false;
			
			// Grid edges: with 4 columns, positions 0-3 are the top row, 3, 7 and 11 are
			// right-edge cells, 0, 4 and 8 left-edge cells, and the last item also counts as a
			// right edge, so with 10 items position 9 jumps right.
			if(view.getId() == R.id.media_grid_view){
				GridView gridView = (GridView) view;
				
				int pos = gridView.getSelectedItemPosition();
				int itemCount = ((GridView) view).getCount();
				
				// Up from the top row goes to the buy button if shown, else search; the key is
				// consumed even when the option row is hidden, so focus stays in the grid.
				if(pos < mNumOfColumns && event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_UP){
					if(mParent.mOptLayout.isShown()){
						if(mParent.mBuyBtn.isShown()){
							mParent.mBuyBtn.requestFocus();
						} else {
							mParent.mSearchBtn.requestFocus();
						}
					}
					
					return true;
				} else if((pos % mNumOfColumns == (mNumOfColumns - 1) || (itemCount == pos + 1))
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ){
					// Right from a right-edge cell or the last item goes to the same button as Up
					// does, and is consumed either way.
					if(mParent.mOptLayout.isShown()){
						if(mParent.mBuyBtn.isShown()){
							mParent.mBuyBtn.requestFocus();
						} else {
							mParent.mSearchBtn.requestFocus();
						}
					}
					return true;
				} else if(pos % mNumOfColumns == 0
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT ){
					// Left from the first column returns focus to the parent's tab item.
					mCurrView.requestFocus();
					return true;
				}
			} 
			// Keys on the tab item: right key-down leaves the tab panel, left key-up reopens it,
			// and every other key goes to the parent's default handler.
			if(view == mCurrView){
				
				if(event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
					
					// A shown network-error view takes priority over the grid; an empty or unbuilt
					// grid leaves focus on the tab, but the key is still consumed.
					if(mParent.mNetworkDisconnectView.isShown()){
						mParent.setTabItemDoUp(false);
						mParent.hide();
						mParent.mSetNetworkBtn.requestFocus();
					}else if (mMediaGridView != null && mMediaGridView.getCount() > 0) {
						
						// Restores the last saved selection, 0 if none, before hiding the tab
						// panel.
						int pos = getSavedPosition();
						
						mParent.setTabItemDoUp(false);
						mParent.hide();
						
						mMediaGridView.requestFocus();
						mMediaGridView.setSelection(pos);
						mMediaGridView.invalidateViews();
						
						//第一次点击条目时，不触发FocusChange
						if(pos == 0 && mIsSelect){
							// Item 0 gets no detail update from onItemSelected on its first
							// selection (mIsFirst), so its detail is loaded here once and both
							// flags are turned off.
							mIsSelect = false;
							mIsFirst = false;
							
							MediaInfo mediaInfo = (MediaInfo) mMediaAdapter.getItem(0);
							
							if(mediaInfo != null){
								// The id must be numeric; a non-numeric id throws
								// NumberFormatException.
								int id = Integer.parseInt(mediaInfo.getId());
								
								//将第一个条目的影片信息显示在帧中
								FrameDetailUtil.updateFrameDetail(mDetailView, id);
							}
						}
					}
					
					ret = true;
				} else if(event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					mCurrView.requestFocus();
					mParent.show();
					ret = true;
				}
				else{
					ret = mParent.dispatchDefaultKey(view, keyCode, event);
				}
			}
			
			return ret;
		}
	};
	
	/**
	 * Reads the keyed tag and returns 0 when it is missing or not an integer string.
	 */
	private int getSavedPosition(){
		
		int pos = 0;
		Object t = mMediaGridView.getTag(R.string.mediaGridView_tag);
		if(t != null && Toolkit.isInteger(t.toString())){
			pos = Integer.parseInt(t.toString());
		}
		
		return pos;
	}
	
	/*
	 * 保存上次Position值，如果为-1则清空Tag
	 */
	private void setSavedPosition(int position){
		// A negative position clears only the plain tag; any other is stored both as the keyed tag
		// that getSavedPosition reads and as the plain tag.
		if(position < 0){
			mMediaGridView.setTag(null);
		}else{
			mMediaGridView.setTag(R.string.mediaGridView_tag, position);
			mMediaGridView.setTag(position);
		}
	}
	
	/**
	 * Lets the parent send focus back to the grid at the saved position; the grid must already be
	 * built.
	 */
	public void requestFocusToSavedPosition(){
		mMediaGridView.requestFocusFromTouch();
		mMediaGridView.setSelection(getSavedPosition());
		mMediaGridView.invalidateViews();
	}
	
	/**
	 * 刷新列表并绑定标签页的按键及显示/隐藏监听
	 */
	@Override
	protected void onResume() {
		
		// Listeners on the tab view are attached on every resume; unbindWidgetListener removes
		// them on destroy.
		if(mMediaGridView != null){
			mMediaGridView.invalidateViews();
		}
		
		if(mCurrView != null){
			mCurrView.setOnKeyListener(mOnKeyListener);
			// Hiding the tab panel hands focus to the grid at the saved selection.
			mCurrView.setOnTabHideListener(new TabItemLayout.OnTabHideListener() {
				
				@Override
				public void onHide(View view) {
					mMediaGridView.requestFocusFromTouch();
					mMediaGridView.setSelection(getSavedPosition());
					mMediaGridView.invalidateViews();
				}
			});
			
			mCurrView.setOnTabShowListener(new TabItemLayout.OnTabShowListener() {

				@Override
				public void onShow(View view) {
					mCurrView.requestFocus();
					// Showing the tab panel moves focus to the tab and clears the plain tag.
					setSavedPosition(-1);
					mMediaGridView.invalidateViews();
				}
			});
		}
		super.onResume();
	}
	

	private void bindGridViewListener(){
		
		mMediaGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the parent's panel is open, a touch on the grid takes focus and hides it;
				// returning false lets the grid still handle the touch.
				if(mParent.isIsOpen()){
					mMediaGridView.requestFocusFromTouch();
					mParent.hide(true);
				}
				return false;
			}
		});
		
		/*
		 * OnFocusChangeListener方法在GridView获取焦点，和失去焦点时都会触发，
		 * 所以需要判断hasFocus变量是否为true，并且记得getSelecttedItemPosition()返回
		 * 是立刻生效的数据。
		 */
		mMediaGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			private int lastPosition = -1;
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int position = mMediaGridView.getSelectedItemPosition();
				
				// A position of -1 means nothing is selected and leaves the saved value as is;
				// losing focus with a selection passes -1 to setSavedPosition.
				if(position != -1){
					if(hasFocus){
						setSavedPosition(position);
					}else {
						setSavedPosition(-1);
					}
				}
				
			}
		});
		
		mMediaGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Each selection is saved so focus can return to it from the tab or the buttons.
				setSavedPosition(position);
				mMediaGridView.invalidateViews();
				
				// The first selection of item 0 only clears grid focus; every later selection
				// loads that item's detail into the frame view by numeric id.
				if(mIsFirst && position == 0){
					mIsFirst = false;
					Toolkit.clearGridViewFocus(mMediaGridView);
                } else {
					MediaInfo mediaInfo = (MediaInfo) mMediaAdapter.getItem(position);
					int mediaId = Integer.parseInt(mediaInfo.getId());
					
					//将list选择的条目影片信息显示在帧中
					FrameDetailUtil.updateFrameDetail(mDetailView, mediaId);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		mMediaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaInfo mediaInfo = (MediaInfo) mMediaAdapter.getItem(position);
				enterDetail(mediaInfo);
			}
		});
		
		// The same listener as the tab item, so grid edges and tab keys share one handler.
		mMediaGridView.setOnKeyListener(mOnKeyListener);
	}
	
	protected void enterDetail(MediaInfo mediaInfo){
		
		int mediaId = Integer.parseInt(mediaInfo.getId());
		
		// Reuses the frame's loaded detail only when its id matches, e.g. item 42 selected and
		// then clicked; otherwise the detail page loads by id.
		MediaDetail mediaDetail = mDetailView.getmMediaDetail();
		// 如果帧中已加载的详情正是该影片，则直接使用它显示详情页面
		if(mediaDetail != null 
				&& mediaId == mediaDetail.getId().intValue()){
			MediaDetailUtil.showDetail(mContext, mediaDetail, mShowMode, mShowType);
		}else{
			MediaDetailUtil.showDetail(mContext, mediaId, mShowMode, mShowType);
		}
	}
	
	/**
	 * 处理view间焦点
	 * 
	 * @param views
	 */
	private void focusHandler(View... views){
		for(View v: views){
			focusHandler(v);
		}
	}
	
	/**
	 * Consumed keys return true (isArrival); false lets the framework move focus normally.
	 */
	private void focusHandler(View view){
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isArrival = true;
				int action = event.getAction();
				
				if(v.getId() == R.id.search_btn || v.getId() == R.id.filter_btn
						|| v.getId() == R.id.buy_btn ){
					// Left leaves the option row only from its leftmost button: buy when it is
					// shown, otherwise search.
					if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
						if(mParent.mBuyBtn.isShown()){
							if(v.getId() == R.id.buy_btn){
								optLayoutLeftKey();
								return isArrival;
							}
						} else if(v.getId() == R.id.search_btn){
							optLayoutLeftKey();
							return isArrival;
						}
					}
					
					// Up on an option button is consumed, so focus cannot leave the row upward.
					if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
						return isArrival;
					} else if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
						// Down goes to the tab item while the parent reports it up, then to the
						// network button if the error view is shown, and otherwise to the grid at
						// its saved selection.
						if(mParent.isTabItemDoUp()){
							TabHost tabHost = (TabHost) MediaListActivity.this.getParent().findViewById(R.id.main_tab_host);
							View currView = tabHost.getCurrentTabView();
							currView.requestFocus();
							return isArrival;
						}
						if(mParent.mNetworkDisconnectView.isShown()){
							mParent.mSetNetworkBtn.requestFocus();
							return isArrival;
						}
						
						mMediaGridView.requestFocus();
						mMediaGridView.setSelection(getSavedPosition());	
						mMediaGridView.invalidateViews();
						return isArrival;
					}
				}
				
				if(v.getId() == R.id.set_network_btn
						|| v.getId() == R.id.refresh_btn
						|| v.getId() == R.id.back_btn){
					
					// Up from the network, refresh or back button goes to buy or search when the
					// option row is shown; the key is consumed either way.
					if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP){
						if(mParent.mOptLayout.isShown()){
							if(mParent.mBuyBtn.isShown()){
								mParent.mBuyBtn.requestFocus();
								return isArrival;
							}
							mParent.mSearchBtn.requestFocus();
						}
						return isArrival;
					}
					
					// Down on these buttons, and Right on back, are consumed so focus stays put.
					if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| (v.getId() == R.id.back_btn && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){
						return isArrival;
					}
				}
				
				return false;
			}
		});
	}
	
	private void optLayoutLeftKey(){
		// Goes to the grid only when it has child views and the tab panel is not up; otherwise
		// focus goes to the current tab view.
		if(!(mMediaGridView.getChildCount() == 0) && !mParent.isTabItemDoUp()){
			mMediaGridView.requestFocus();
			mMediaGridView.setSelection(getSavedPosition());
			mMediaGridView.invalidateViews();
		}else{
			TabHost tabHost = (TabHost) MediaListActivity.this.getParent().findViewById(R.id.main_tab_host);
			View currView = tabHost.getCurrentTabView();
			currView.requestFocus();
		}
	}

	protected void setStyle(Style style){
		// A null style leaves the current mode and type, 0 by default.
		if(style != null){
			mShowMode = style.getShowmode();
			mShowType = style.getShowtype();
		}
	}
	
	protected int getShowMode(){
		return mShowMode;
	}
	protected void setShowMode(int showMode){
		mShowMode = showMode;
	}
	protected int getShowType(){
		return mShowType;
	}
	
	protected void setShowType(int showType){
		mShowType = showType;
	}
	
}
