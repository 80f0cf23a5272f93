/*
 * Shows one media title with its episode list and the buy, preview, collect, grade and search
 * actions, all driven through one main-thread Handler. onCreate builds widgets, managers and the
 * Handler before initData, because the worker threads post their results to that Handler. The
 * detail comes from MediaDetailCache or a DetailThread (2000/2001); fillWidgetContent then fills
 * name, poster and score, starts the MediaProxyThread (1000/1001) and builds the episode ListView
 * or GridView. The proxy result sets the pay, collect, preview and bookmark state. An episode
 * click runs a permission query on a background thread, and its 6000/6001 reply leads to playback,
 * purchase or an error dialog.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.IScoreManage;
import com.sydevan.tv.mange.IVisitedRecordManage;
import com.sydevan.tv.mange.impl.CollectionManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mange.impl.ScoreManageImpl;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.EpisodeViewHolder;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.thread.DetailThread;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CollectThread;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailCache;
import com.sydevan.tv.utils.MediaPosterBanner;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.adapter.AutoScrollListener;
import com.sydevan.tv.widget.adapter.EpisodeAdapter;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.GradeDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;

/**
 * 集数布局
 */
public class MediaEpisodeActivity extends KSActivity {
	private static final String TAG = "MediaEpisodeActivity";
	private RelativeLayout mPosterVerLayout; // 影片竖图布局
	private RelativeLayout mPosterHorLayout;
	private ImageView mPosterVer; // 影片竖图
	private ImageView mPosterHor;
	private RelativeLayout extraLayout;
	private ImageView defiIcon;
	private TextView updatedInfo;
	private TextView mMediaName; // 影片名称
	private TextView mEpisodeCount; // 集数标识
	private Button mPlatformSearch; // 站内局部搜索
	private Button mBuy; // 购买按钮
	private TextView mPrice; // 价格
	private ImageView mPayIcon; // 收费标志
	private Button mPreview; // 预览按钮
	private Button mCollect; // 收藏
	private Button mDelCollect; // 取消收藏
	private Button mGride; // 评分
	private RatingBar mScoreBar; // 评分组件
	private FrameDetailView mDetailView; // 详情
	private LinearLayout mEpisodeLayout; // 集数布局
	private LinearLayout mOptLayout;
	private LinearLayout mOptBtnLayout;
	private ListView mEpisodeList; // 集数列表，横向的情况
	private GridView mEpisodeGrid; // 集数列表，竖向的
	private EpisodeAdapter mEpisodeAdapter;
	private ImgLoader mImgLoader; // Image loader
	private Handler mHandler; // Handler
	private GradeDialog mGradeDlg;
	private LoadingDialog mLoadingDlg;

	/**
	 * Read from the "mediaInfo" int extra (0 when absent), then replaced by the cached detail's
	 * own id when the detail comes from the cache.
	 */
	private int mMediaId; // The id of the media

	private List<ContentNode> mContentNodes; // List of ContentNode
	private MediaDetail mMediaDetail; // mMediaDetail
	private MediaInfo mMediaInfo; // MediaInfo
	private IMediaDetailManage mediaDetailManage; // Media detail manage
	private IVisitedRecordManage mVisitedRecordManage;
	private NMSProxyHelper mHelper;
	private ICollectionManage mCollectManage; // Collect manage
	private IMediaProxyManage mMediaProxyManage; // Media proxy manage
	private MediaInfoBean mMediaInfoBean; // Media info bean
	private BookMarkInfo mBookMarkInfo;
	private IMediaPayManage mMediaPayManage;
	/**
	 * When non-empty, passed to findFormalContentNode so that only these episodes fill
	 * mContentNodes and the adapter.
	 */
	private ArrayList<Integer> includeContentIds;// 需要包含的集数ID

	/**
	 * Index into mMediaDetail.getContentInfos() passed straight to play(); -1 means there is no
	 * preview and hides the preview button.
	 */
	private int mPreviewContentNodePos; // Preview content node position

	private boolean mIsFinishCollect = true; // The flag that determine whether
												// the collect operate finish,
												// true finished and false not
												// finished
	private int mShowMode; // Media detail view style
	/**
	 * Points at either mPosterVer or mPosterHor, whichever fillWidgetContent made visible, and
	 * receives the loaded bitmap.
	 */
	private ImageView mPoster;
	/**
	 * Last non-negative grid selection, restored by makeEpisodeFocus when focus comes back from
	 * the buttons.
	 */
	private int focusGridViewPosition = 0; // GridView recording focus position
	/**
	 * List selection saved when the list loses focus; used to restore both the focus tag and the
	 * selection.
	 */
	private int focusListViewPosition = 0; // ListView recording focus position
	private int focusChangePosition;
	private boolean mDestroyed; // true once onDestroy has run

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.media_episode);
		super.onCreate(savedInstanceState);

		// Widgets must exist before initData, since a cached detail fills them synchronously.
		initWidget();

		initManage();

		// Must run before initData, because the threads started there post their results to
		// mHandler.
		initHandler();

		initData();

		bindBtnListener();

	}

	private void initWidget() {
		mImgLoader = new ImgLoader(this);
		mPosterVerLayout = (RelativeLayout) findViewById(R.id.media_poster_ver_layout);
		mPosterHorLayout = (RelativeLayout) findViewById(R.id.media_poster_hor_layout);
		mPosterVer = (ImageView) findViewById(R.id.media_poster_ver);
		mPosterHor = (ImageView) findViewById(R.id.media_poster_hor);
		mMediaName = (TextView) findViewById(R.id.media_name);

		extraLayout = (RelativeLayout) findViewById(R.id.extraLayout);
		defiIcon = (ImageView) findViewById(R.id.defiIcon);
		updatedInfo = (TextView) findViewById(R.id.updatedInfo);

		mEpisodeCount = (TextView) findViewById(R.id.episode_count);
		mPlatformSearch = (Button) findViewById(R.id.platform_search);
		mBuy = (Button) findViewById(R.id.media_buy);
		mPrice = (TextView) findViewById(R.id.price);
		mPayIcon = (ImageView) findViewById(R.id.pay_icon);
		mPreview = (Button) findViewById(R.id.media_preview);
		mCollect = (Button) findViewById(R.id.collect);
		mDelCollect = (Button) findViewById(R.id.del_collect);
		mGride = (Button) findViewById(R.id.grade);
		mScoreBar = (RatingBar) findViewById(R.id.media_score);
		mDetailView = new FrameDetailView(this, 1);

		mEpisodeLayout = (LinearLayout) findViewById(R.id.episode_list);
		mOptLayout = (LinearLayout) findViewById(R.id.media_opt_layout);
		mOptBtnLayout = (LinearLayout) findViewById(R.id.media_opt_btn_layout);
		mGradeDlg = new GradeDialog(this);
	}

	private void initManage() {
		mediaDetailManage = new MediaDetailManageImpl();
		mVisitedRecordManage = new VisitedRecordManageImpl(this);
		mHelper = NMSProxyHelper.newInstance();
		mCollectManage = new CollectionManageImpl(mHelper);
		mMediaProxyManage = new MediaProxyManageImpl(mHelper);
		mMediaPayManage = new MediaPayManageImpl(mHelper);
	}

	private void initHandler() {
		// Created on the UI thread in onCreate, so every worker-thread result is handled here on
		// the main thread and may touch views.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// Messages that arrive after onDestroy are ignored, so no dialogs or views of a
				// finished activity are used.
				if (mDestroyed) {
					return false;
				}

				switch (msg.what) {

				case 1000: // 获取媒资网关状态信息出错
					removeLoadingInfo();
					Logger.getLogger()
							.d("获取媒资网关数据出错msgCode--->" + msg.what);
					// arg1 carries the error code, which RCMap turns into the text shown.
					showErr(RCMap.getJniMsg(msg.arg1));
					break;

				case 1001: // 获取媒资网关状态信息成功
					removeLoadingInfo();
					Logger.getLogger()
							.d("获取媒资网关数据成功msgCode--->" + msg.what);
					mMediaInfoBean = (MediaInfoBean) msg.obj;
					// A null bean leaves the buttons, price and bookmark untouched.
					if (mMediaInfoBean != null) {
						showProxyView();
					}
					break;

				case 2000: // 获取EPG详情失败

					removeLoadingInfo();

					Logger.getLogger().d("获取epg详情数据出错msgCode--->"+msg.what);

					// The detail could not be loaded and nothing can be shown, so this error
					// dialog finishes the activity when it closes.
					showErrOnClose(RCMap.getTerminalMsg("20014"));
					break;

				case 2001: // 获取EPG详情成功

					Logger.getLogger().d("获取epg详情数据成功msgCode--->"+msg.what);

					removeLoadingInfo();
					mMediaDetail = (MediaDetail) msg.obj;

					// Same filtering rule as the cached path in initData, so both paths build
					// mContentNodes the same way.
					if(!Toolkit.isEmpty(includeContentIds)){
						mContentNodes = mediaDetailManage
								.findFormalContentNode(mMediaDetail,includeContentIds);
					}else{
						mContentNodes = mediaDetailManage
								.findFormalContentNode(mMediaDetail);
					}
					fillWidgetContent(); // Fill the widget content

					break;

				case 3000: // Collect collection fail

					Logger.getLogger().d("收藏操作出错msgCode--->"+msg.what);

					removeLoadingInfo();

					CustomToast
							.makeText_2(MediaEpisodeActivity.this,
									RCMap.getJniMsg(msg.arg1), Toast.LENGTH_SHORT)
							.show();

					// Reopens the collect gate, so both the collect buttons and right-key focus
					// moves work again after a failure.
					mIsFinishCollect = true;

					break;

				case 3001: // Add a collection of
							// success

					Logger.getLogger().d("添加收藏成功msgCode--->"+msg.what);

					removeLoadingInfo();

					showCollectedView();
					// The collect button has just gone invisible, so focus moves to the delete
					// button that replaced it.
					mDelCollect.requestFocus();

					showSuccess(RCMap.getTerminalMsg("20004"));

					mIsFinishCollect = true;

					Logger.getLogger().d(
							"collect focusGridViewPosition:"
									+ focusGridViewPosition);

					break;

				case 3002: // Delete a collection
							// of success

					Logger.getLogger().d("删除收藏成功msgCode--->"+msg.what);

					removeLoadingInfo();

					showUnCollectedView();
					// Mirror of the add case: the delete button is now gone, so focus goes back to
					// the collect button.
					mCollect.requestFocus();

					showSuccess(RCMap.getTerminalMsg("20006"));

					mIsFinishCollect = true;

					break;

				case 6000: // Query media
							// play premision
							// success

					removeLoadingInfo();

					// arg1 is the permission result code and arg2 the content index echoed back
					// from queryPlayPermission.
					int resultCode = msg.arg1;
					int position = msg.arg2;

					Logger.getLogger().d(
							"Query play premission resultCode------------->"
									+ resultCode);
					Logger.getLogger().d("position------------->" + position);

					// 0 plays the episode and 1045 sends the same content index to the purchase
					// flow; any other code is shown as an error.
					if (resultCode == 0) { 

						play(position);
					} else if(resultCode == 1045){
						buyFilm(position);
					} else {
						showErr(RCMap.getJniMsg(resultCode));
					}

					break;

				case 6001: // Query media play
							// premision
							// fail

					removeLoadingInfo();

					showErr(RCMap.getJniMsg(msg.arg1));

					break;
				}

				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing extra here.
				return false;
			}
		});
	}

	private void initData() {

		Intent intent = getIntent();

		mShowMode = intent.getIntExtra("showmode", 1);
		mMediaId = intent.getIntExtra("mediaInfo", 0);
		includeContentIds = intent.getIntegerArrayListExtra("mediaInfo_include_contentIds");


		Logger.getLogger().d("mediaId--->" + mMediaId);

		// A cache hit fills the views at once; a miss shows the loading dialog and waits for
		// message 2000 or 2001.
		mMediaDetail = MediaDetailCache.getInstance().get(mMediaId);
		if (mMediaDetail == null) { // Get media detail information from the epg
									// server
			showLoadingInfo();
			new DetailThread(mMediaId, mHandler, mediaDetailManage).start();
		} else { // Get media detail information from the local cache

			mMediaId = mMediaDetail.getId();

			if(!Toolkit.isEmpty(includeContentIds)){
				mContentNodes = mediaDetailManage
						.findFormalContentNode(mMediaDetail,includeContentIds);
			}else{
				mContentNodes = mediaDetailManage
						.findFormalContentNode(mMediaDetail);
			}
			fillWidgetContent(); // Fill wighet with data
		}

		/**
		 * Show the extra poster info
		 */
		MediaInfo mediaInfo = mediaDetailManage.findMediaInfo(mMediaId);
		// The extra poster info is looked up by id on its own, so it is shown whether or not the
		// detail came from the cache.
		if(mediaInfo != null){
			MediaPosterBanner.showExtraInfo(extraLayout, defiIcon, updatedInfo,
					mediaInfo);
		}
	}

	/**
	 * Needs mMediaDetail and mContentNodes to be set; called once per load, from initData or from
	 * message 2001.
	 */
	private void fillWidgetContent() {

		mMediaName.setText(mMediaDetail.getName());
		// The count is the size of the possibly filtered list, not the total number of contents in
		// the detail.
		mEpisodeCount.setText(String.format(getString(R.string.eposide_count),
				mContentNodes.size())); // episode count
		mEpisodeCount.setVisibility(View.VISIBLE);

		// The detail's poster is a path relative to EPGData.imageBasePath.
		String poster = EPGData.imageBasePath + mMediaDetail.getPoster();
		Logger.getLogger().d("poster----->" + poster);

		if (mShowMode == 1) {

			mPlatformSearch.setVisibility(View.GONE);
			mPosterVerLayout.setVisibility(View.VISIBLE);
			mPoster = mPosterVer; // set the ver poster background

		} else {

			mPlatformSearch.setVisibility(View.VISIBLE);
			mPosterHorLayout.setVisibility(View.VISIBLE);
			mPoster = mPosterHor; // set the hor poster background
		}

		// A failed load leaves a null bitmap, which falls back to a default image matching the
		// poster orientation.
		mImgLoader.loadImg(poster, mPoster, new ImgLoader.ImgCallback() {
			@Override
			public void refresh(Object obj, Bitmap bitmap) {
				if (bitmap != null) {
					((ImageView) obj).setImageBitmap(bitmap);
				} else {
					if (mShowMode == 1) {
						((ImageView) obj).setImageResource(R.drawable.index_bottom_default);
					} else {
						((ImageView) obj).setImageResource(R.drawable.index_big_default);
					}
				}
			}
		});

		mMediaInfo = mediaDetailManage.findMediaInfo(mMediaId);
		float avgScore = 0.0f;
		if (mMediaInfo != null && mMediaInfo.getAvgGrade() != null) {
			// For example, an average grade of 7 gives 3.5 on the rating bar; a missing grade
			// shows 0.
			avgScore = mMediaInfo.getAvgGrade() / 2.0f; // Grade of score should be divided by 2
		}
		mScoreBar.setRating(avgScore); // Set the average score

		mOptLayout.setVisibility(View.VISIBLE);


		// The proxy thread starts before the episode view is built, but its reply is handled on
		// this same main thread only after this method returns. The list or grid therefore exists
		// when addBookMarkLabel tags it.
		initProxyData();
		initEpisodeView(); // Initial episode view

	}

	/**
	 * Each call shows the loading dialog and starts a new proxy query; messages 1000 and 1001
	 * dismiss the dialog.
	 */
	private void initProxyData() {

		showLoadingInfo();
		new MediaProxyThread(mHandler, mMediaProxyManage, mMediaId).start();

	}

	@Override
	protected void onRestart() {
		// Every restart queries again, so the price, pay, collect and bookmark views match the
		// current server state.
		initProxyData();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		// Dismisses a loading dialog still shown when the activity leaves the screen; a later
		// reply would only call dismiss again.
		removeLoadingInfo();
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		mDestroyed = true;
		if (mHandler != null) {
			// Drops queued results, so the Handler holds no pending messages for the destroyed
			// activity.
			mHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	/**
	 * Applies the proxy bean: price, pay icon, buy and collect buttons, preview visibility and the
	 * bookmark label.
	 */
	private void showProxyView() { 
		String fee = mMediaInfoBean.getFee();
		// The price stays unset for free titles or an empty fee string.
		if (!Toolkit.isEmpty(fee) && mMediaInfoBean.getHaveCharged() != 0) {
			mPrice.setText(String.format(getString(R.string.yuan),mMediaInfoBean.getFee())); // price
		}

		/**
		 * 是否付款 0免费  1付款  2VIP
		 */
		if (mMediaInfoBean.getHaveCharged() == 0) {// free

			showChargedView(); // show have charge info
			mPayIcon.setVisibility(View.GONE);

		} else if (mMediaInfoBean.getHaveCharged() == 2) {// VIP

			// Only the VIP state (2) shows the buy button; free (0) and any other value hide it.
			showUnChargeView(); // show uncharged info
			mPayIcon.setVisibility(View.VISIBLE);
			mPayIcon.setImageResource(R.drawable.vip_icon);

		} else {//付费

			showChargedView(); // show payed
			mPayIcon.setVisibility(View.VISIBLE);
			mPayIcon.setImageResource(R.drawable.purchased_icon);

		}

		// Found on the full detail, so the index is in getContentInfos() order and not in the
		// filtered list order.
		mPreviewContentNodePos = mediaDetailManage.findPreviewContentNodePos(mMediaDetail);

		if (mPreviewContentNodePos == -1) {
			mPreview.setVisibility(View.GONE);
		} else {
			mPreview.setVisibility(View.VISIBLE);
		}

		mOptBtnLayout.setVisibility(View.VISIBLE);

		showBookmarkInfo();

	}

	/**
	 * Same collect-button choice as showChargedView; the only difference is that the buy button
	 * stays visible.
	 */
	private void showUnChargeView() {

		// A null or non-1 collected flag counts as not collected.
		if (mMediaInfoBean.getHaveCollected() != null
				&& mMediaInfoBean.getHaveCollected() == 1) {
			showCollectedView(); // collected
		} else {
			showUnCollectedView(); // uncollected
		}

		mBuy.setVisibility(View.VISIBLE);

	}

	private void showChargedView() {

		if (mMediaInfoBean.getHaveCollected() != null
				&& mMediaInfoBean.getHaveCollected() == 1) {
			showCollectedView(); // collected
		} else {
			showUnCollectedView(); // Uncollected
		}

		mBuy.setVisibility(View.GONE);

	}

	private void showUnCollectedView() {
		mCollect.setVisibility(View.VISIBLE);
		mDelCollect.setVisibility(View.GONE);
	}

	private void showCollectedView() {
		mDelCollect.setVisibility(View.VISIBLE);
		mCollect.setVisibility(View.GONE);
	}

	/**
	 * Picks the server bookmark that addBookMarkLabel and play use, then refreshes the label.
	 */
	private void showBookmarkInfo() {

		List<BookMarkInfo> bookMarkInfos = mMediaInfoBean.getBookMarkInfoList();

		if (bookMarkInfos == null || bookMarkInfos.isEmpty()) {
			// An empty or missing list leaves no server bookmark, but the label is still
			// refreshed.
			mBookMarkInfo = null;
			addBookMarkLabel();
			return;
		}

		int size = bookMarkInfos.size();
		// Reset before scanning, so a bookmark from an earlier query is not kept when no entry
		// matches.
		mBookMarkInfo = null;
		BookMarkInfo bmi = null;
		for (int i = 0; i < size; i++) {
			bmi = bookMarkInfos.get(i);
			// The first entry with a non-zero file id wins; for file ids [0, 12, 15] the entry
			// with 12 is chosen, and if all are 0 mBookMarkInfo stays null.
			if (bmi.getFileId().intValue() != 0) {
				mBookMarkInfo = bmi;
				break;
			}
		}

		addBookMarkLabel();

	}

	/**
	 * A locally saved break point with a non-zero position takes priority over the server bookmark
	 * when choosing the row to mark.
	 */
	private void addBookMarkLabel() {

		PlayBreakPointManageImpl breakPointImpl = new PlayBreakPointManageImpl(
				this);
		PlayBreakPoint breakPoint = breakPointImpl.find(mMediaDetail.getId());
		int bookMarkPos = -1;
		if (breakPoint != null &&
				breakPoint.getPosition() != null &&
				breakPoint.getPosition() != 0) {
			// The file id is turned into a content index in getContentInfos() order, or -1 when no
			// content holds that file.
			bookMarkPos = mediaDetailManage.findContentNodePosByFileID(mMediaDetail,
					Integer.parseInt("" + breakPoint.getFileId()));
		} else if (mBookMarkInfo != null && mBookMarkInfo.getPosition() != null && mBookMarkInfo.getPosition() != 0) {
			bookMarkPos = mediaDetailManage.findContentNodePosByFileID(mMediaDetail, mBookMarkInfo.getFileId());
		}

		if (bookMarkPos != -1) { // the row of that content in the episode list
			// Maps the content index to its row in the filtered list. With contents [A,B,C,D] and
			// mContentNodes [B,D], a bookmark on D (index 3) becomes row 1, and one on C becomes
			// -1.
			bookMarkPos = mContentNodes.indexOf(mMediaDetail.getContentInfos().get(bookMarkPos));
		}

		if (bookMarkPos != -1) {

			if (mShowMode == 1) {
				// The row is stored as a view tag and the visible items are redrawn; a null tag
				// below clears any earlier mark.
				mEpisodeGrid.setTag(R.integer.tag_bookmark_pos, bookMarkPos);
				mEpisodeGrid.invalidateViews();
			} else {
				mEpisodeList.setTag(R.integer.tag_bookmark_pos, bookMarkPos);
				mEpisodeList.invalidateViews();
			}

		} else {

			if (mShowMode == 1) {
				mEpisodeGrid.setTag(R.integer.tag_bookmark_pos, null);
				mEpisodeGrid.invalidateViews();
			} else {
				mEpisodeList.setTag(R.integer.tag_bookmark_pos, null);
				mEpisodeList.invalidateViews();
			}

		}

	}

	/**
	 * Mode 0 inflates a horizontal ListView; any other mode inflates a vertical GridView and hides
	 * the frame detail view. Both share the same adapter type and listeners.
	 */
	private void initEpisodeView() {

		LayoutInflater layoutInflater = LayoutInflater.from(this);

		if (mShowMode == 0) {

			View episodeView = layoutInflater.inflate(
					R.layout.episode_list_horizontal, null);
			mEpisodeLayout.addView(episodeView); // Add view

			mEpisodeList = (ListView) episodeView
					.findViewById(R.id.episode_list_horizontal);
			mEpisodeAdapter = new EpisodeAdapter(this,
					R.layout.episode_list_horizontal_item, mContentNodes);
			mEpisodeList.setAdapter(mEpisodeAdapter); // Bind the adapter

			mEpisodeList.setOnItemClickListener(episodeItemClickListener); 
			mEpisodeList.setOnItemSelectedListener(episodeItemSelectedListener);
			mEpisodeList.setOnKeyListener(episodeOnkeyListener);
			mEpisodeList.setOnScrollListener(new AutoScrollListener(this,
					mEpisodeLayout, null));
			mEpisodeList.setOnFocusChangeListener(episodeFocusChangeListener);

			// The episodes take the initial focus on row 0, so the remote keys start inside the
			// list.
			mEpisodeList.requestFocus(); // Episode list gain focus
			mEpisodeList.setSelection(0);

		} else {

			View episodeView = layoutInflater.inflate(
					R.layout.episode_list_vertical, null);
			mEpisodeLayout.addView(episodeView); // Add view

			mEpisodeGrid = (GridView) episodeView
					.findViewById(R.id.episode_list_vertical);
			mEpisodeAdapter = new EpisodeAdapter(this,
					R.layout.episode_list_vertical_item, mContentNodes);
			mEpisodeGrid.setAdapter(mEpisodeAdapter); // Bind the adapter

			mEpisodeGrid.setOnItemClickListener(episodeItemClickListener);
			mEpisodeGrid.setOnItemSelectedListener(episodeItemSelectedListener);
			mEpisodeGrid.setOnKeyListener(episodeOnkeyListener);
			mEpisodeGrid.setOnFocusChangeListener(episodeFocusChangeListener);
			mEpisodeGrid.setOnScrollListener(new AutoScrollListener(this,
					mEpisodeLayout, null));

			mEpisodeGrid.requestFocus(); // Episode grid gain focus
			mEpisodeGrid.setSelection(0);

			mDetailView.hideView(); // Hide the default frame view
		}

	}

	/**
	 * Only non-grid modes show frame details for the selected episode, because mode 1 hides
	 * mDetailView.
	 */
	private void updateFrameDetail(int position) {

		if (mShowMode != 1) {
			ContentNode contentNode = mEpisodeAdapter.getItem(position);
			if (contentNode != null) {
				FrameDetailUtil.updateFrameDetail(mDetailView, contentNode, 0);
			}
		}

	}

	private void bindBtnListener() {
		mPlatformSearch.setOnClickListener(btnClickListener);
		mBuy.setOnClickListener(btnClickListener);
		mPreview.setOnClickListener(btnClickListener);
		mCollect.setOnClickListener(btnClickListener);
		mDelCollect.setOnClickListener(btnClickListener);
		mGride.setOnClickListener(btnClickListener);

		// Installs the shared key handling that sends focus from the buttons back into the
		// episodes.
		focusHandler(mPlatformSearch, mBuy, mPreview, mCollect, mDelCollect,
				mGride);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.platform_search) { 																	// Search button
				Logger.getLogger().d("platform_search");

				SearchUtil.searchContentNodeMedia(MediaEpisodeActivity.this,
						mMediaId);

			} else if (id == R.id.media_buy) { 																	// Buy the film button

				// Buys starting from content index 0, with the current server bookmark passed
				// along.
				buyFilm(0);

			} else if (id == R.id.media_preview) {

				// The preview is played at once, with no permission query.
				play(mPreviewContentNodePos);

			} else if (id == R.id.collect) { 

				addCollect();
				Logger.getLogger().d(
						"collect is focusGridViewPosition:"
								+ focusGridViewPosition);
			} else if (id == R.id.del_collect) { 

				delCollect();
			} else if (id == R.id.grade) { 

				grade();
			}
		}
	};

	private void addCollect() {

		// The gate blocks a second collect request while one is in flight; it is reopened only by
		// messages 3000 to 3002.
		if (mIsFinishCollect) {
			mIsFinishCollect = false;
			// The last argument is 0 here and 1 in delCollect, the only difference between the two
			// requests.
			new CollectThread(mHandler, mCollectManage, mMediaId,
					0).start();

			showLoadingInfo();
		}

	}

	private void delCollect() {

		if (mIsFinishCollect) {
			mIsFinishCollect = false;
			new CollectThread(mHandler, mCollectManage, mMediaId,
					1).start();

			showLoadingInfo();
		}

	}

	private void grade() {
		
		// The raw average grade is passed as the default score, unlike the halved value shown on
		// the rating bar.
		mGradeDlg.setMediaDetail(mMediaDetail);

		if (mMediaInfo != null && mMediaInfo.getAvgGrade() != null) {
			mGradeDlg.setDefaultScore(mMediaInfo.getAvgGrade());
		}
		mGradeDlg.setOnGradeOkListener(new GradeDialog.OnGradeOkListener() {
			@Override
			public void onGradeOk(float score) {
				Logger.getLogger().d("score---->" + score);

				// A score of 0 leaves the bar unchanged and saves nothing; any other score is
				// saved locally under mMediaId.
				if (score != 0) {
					mScoreBar.setRating(score);
				
					IScoreManage scoreManage = new ScoreManageImpl(
							MediaEpisodeActivity.this);
					scoreManage.saveScore(mMediaId, score);
				}

			}
		});
		mGradeDlg.show();

	}

	private AdapterView.OnItemClickListener episodeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Logger.getLogger().d("episodeItemClickListener pos:" + position);

			// 记录已看
			addVisitedRecord(position, view);

			// The adapter row is converted to an index in getContentInfos(), because play and
			// buyFilm index the full detail list. With a filtered list [B,D], clicking row 1
			// queries index 3.
			queryPlayPermission(mMediaId, mMediaDetail.getContentInfos().indexOf(mEpisodeAdapter.getItem(position)));

		}

	};

	private AdapterView.OnItemSelectedListener episodeItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Only the ListView keeps its selected row in a tag for the items to draw; the grid
			// relies on its own selection.
			if (parent.getId() == R.id.episode_list_horizontal) {

				mEpisodeList.setTag(R.integer.tag_focus_pos, position);
				mEpisodeList.invalidateViews();
			}

			// Runs on every selection change, so the frame detail follows the highlighted episode.
			updateFrameDetail(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Logger.getLogger().d("onNothingSelected");
		}

	};

	private View.OnFocusChangeListener episodeFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The grid records its selection on every focus change, in both directions; -1,
			// meaning nothing selected, keeps the earlier position.
			if (v.getId() == R.id.episode_list_vertical) {

				// record focus position
				focusChangePosition = mEpisodeGrid.getSelectedItemPosition();

				if (focusChangePosition != -1) {

					focusGridViewPosition = focusChangePosition;
				}

			} else if (v.getId() == R.id.episode_list_horizontal) {

				// Losing focus saves the row and clears the focus tag; regaining it restores the
				// tag from the saved row, and the redraw shows the change.
				if (!hasFocus) {
					focusListViewPosition = mEpisodeList
							.getSelectedItemPosition();
					mEpisodeList.setTag(R.integer.tag_focus_pos, null);
				} else {
					mEpisodeList.setTag(R.integer.tag_focus_pos, focusListViewPosition);
				}

				mEpisodeList.invalidateViews();

			}

		}
	};

	/**
	 * Key handling inside the episode list or grid, keeps the focus at the
	 * edges or moves it to the buttons
	 */
	private View.OnKeyListener episodeOnkeyListener = new View.OnKeyListener() {

		// Returning true consumes the key, so the default focus search does not run; this keeps
		// focus inside at the edges or moves it to a chosen button.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (mShowMode == 0) {

				int position = ((ListView) v).getSelectedItemPosition();

				if (position == 0
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 19) { // up on the first item

					if (mPlatformSearch.isShown()) {
						mPlatformSearch.requestFocus();
					}
					return true;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 22) { // right

					// In list mode every right press goes to the search button and is consumed,
					// even when that button is hidden and focus stays.
					if (mPlatformSearch.isShown()) {
						mPlatformSearch.requestFocus();
					}
					return true;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 21) { // left, to the first shown button

					// Buttons are tried in the order buy, preview, collect, delete; the delete
					// button is the fallback without an isShown check.
					if (mBuy.isShown()) {
						mBuy.requestFocus();
					} else if (mPreview.isShown()) {
						mPreview.requestFocus();
					} else if (mCollect.isShown()) {
						mCollect.requestFocus();
					} else {
						mDelCollect.requestFocus();
					}
					return true;
				}

				if (position == ((ListView) v).getCount() - 1
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 20) { // down on the last item
					return true;
				}

			} else {

				int position = ((GridView) v).getSelectedItemPosition();
				// Assumes five columns: indices 0 to 4 are the first row, and index % 5 gives 0
				// for the first column and 4 for the last.
				int numOfColumns = 5;

				if (position < numOfColumns
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 19) { // up in the first row
					return true;
				}

				if (position % numOfColumns == 4
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 22) { // right in the last column

					if (mPlatformSearch.isShown()) {
						mPlatformSearch.requestFocus();
					}
					return true;
				}

				if (position % numOfColumns == 0
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 21) { // left in the first column

					if (mBuy.isShown()) {
						mBuy.requestFocus();
					} else if (mPreview.isShown()) {
						mPreview.requestFocus();
					} else if (mCollect.isShown()) {
						mCollect.requestFocus();
					} else {
						mDelCollect.requestFocus();
					}
					return true;
				}

				int total = ((GridView) v).getCount();
				// Row count rounded up: 12 items give 12/5 = 2 plus 1 = 3 rows.
				int row = total / numOfColumns
						+ (total % numOfColumns == 0 ? 0 : 1);
				// One-based row of the selection: position 10 gives 11/5 = 2 plus 1 = 3, the last
				// row of 12, while position 9 gives 10/5 = 2 with no remainder.
				int curRow = (position + 1) / numOfColumns
						+ ((position + 1) % numOfColumns == 0 ? 0 : 1);

				if (curRow == row
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 20) { // down in the last row
					return true;
				}
			}

			// Keys not handled above fall through to the default navigation.
			return false;
		}
	};

	/**
	 * Saves the visited record by the episode's content id and recolours the clicked item's name
	 * and time at once, without waiting for a redraw.
	 */
	private void addVisitedRecord(int position, View v) {

		ContentNode cn = mEpisodeAdapter.getItem(position);

		mVisitedRecordManage.saveOrUpdate(mMediaId, cn.getId());

		EpisodeViewHolder holder = null;

		if (v != null) {
			holder = (EpisodeViewHolder) v.getTag();
		}

		if (holder.name != null) {
			holder.name.setTextColor(getResources().getColor(R.color.recorded_text));
		}

		if (holder.rtime != null) {
			holder.rtime.setTextColor(getResources().getColor(R.color.recorded_text));
		}

	}

	/**
	 * Query play permission
	 * 
	 * @param mediaId
	 *            The id of the media
	 * @param position
	 *            The position of the episode among the media detail's contents
	 */
	private void queryPlayPermission(final long  mediaId, final int position) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();

				try {
					msg.arg1 = mMediaPayManage.queryPlayPermission(mediaId, 0);// Query the play
													// permission
					msg.arg2 = position;

					msg.what = 6000;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					msg.arg1 = e.getErrorCode();

					msg.what = 6001;
				}

				mHandler.sendMessage(msg);

			}
		}).start();

		// Shown on the UI thread right after the thread starts; both reply messages dismiss it.
		showLoadingInfo();
	}

	private void buyFilm(int position) {
		// The detail id, the server bookmark and the content index are handed to PayUtil, which
		// drives the purchase.
		PayUtil.buyFilm(this, mMediaDetail.getId(),0, mBookMarkInfo, position);
	}

	private void play(int position) {

		// The content index of the server bookmark, or -1; the bookmark is used only when it
		// points at the requested content.
		int pos = -1;

		if (mBookMarkInfo != null) {
			pos = mediaDetailManage.findContentNodePosByFileID(mMediaDetail, mBookMarkInfo.getFileId());
		}

			ContentNode cotentNode = mMediaDetail.getContentInfos().get(position);
			// Contents with more than one file open a definition chooser instead of playing
			// directly, and the bookmark is passed only when it belongs to this content.
			if(cotentNode.getFiles().size() > 1){
				DefinitionDialog mDefiDlg = new DefinitionDialog(this);
				mDefiDlg.setContentPos(position);
				mDefiDlg.setMediaDetail(mMediaDetail);
				if(mBookMarkInfo != null && pos == position){
					mDefiDlg.setBookMarkInfo(mBookMarkInfo);
				}
				mDefiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {
					@Override
					public void click() {
						if(mDefiDlg != null){
							mDefiDlg.dismiss();
						}
					}
				});
				mDefiDlg.show();

				return ;
			}

		// A single-file content resumes from the bookmark when it is the bookmarked one; otherwise
		// it starts fresh from VideoData with the detail id and the content index.
		if (mBookMarkInfo != null && pos == position) {
			VideoPlayerUtils.playMedia(this, mMediaDetail, mBookMarkInfo);
		} else {
			VideoData videoData = new VideoData(mMediaDetail.getId(), position);
			VideoPlayerUtils.playMedia(this, videoData);
		}
	}



	/**
	 * Focus processing
	 * 
	 * @param views
	 * 
	 */
	private void focusHandler(View... views) {
		// Gives each button the same key listener.
		for (View v : views) {
			focusHandler(v);
		}
	}

	/**
	 * Focus processing
	 * 
	 * @param view
	 */
	private void focusHandler(View view) {

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// flag is the key's consumed result. It stays true for keys this listener acts on
				// and becomes false only in the final branch.
				boolean flag = true;
				// 按 向右 事件
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 22
						&& // right
						(v.getId() == R.id.media_buy
								|| v.getId() == R.id.media_preview
								|| v.getId() == R.id.collect
								|| v.getId() == R.id.del_collect || v.getId() == R.id.grade)) {

					// While a collect request is in flight the right key is swallowed without
					// moving focus. In grid mode makeEpisodeFocus returns false, so the key then
					// also reaches the default handling.
					if (mIsFinishCollect) {
						flag = makeEpisodeFocus();
					}

				} else if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 19
						&&// up
						v.getId() == R.id.media_buy &&
						v.isShown()) {

				} else if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 20
						&&// down
						v.getId() == R.id.platform_search &&
						v.isShown()) {

					// Down and left on a shown search button both move into the episodes, and the
					// key is consumed.
					makeEpisodeFocus();

				} else if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == 21
						&&// left
						v.getId() == R.id.platform_search &&
						v.isShown()) {

					makeEpisodeFocus();
				} else {
					// Every other key falls through to the default focus handling.
					flag = false;
				}

				return flag;
			}
		});
	}

	/**
	 * Episode view focus
	 */
	private boolean makeEpisodeFocus() {

		// Restores the saved row only when the list or grid has child views laid out. Returns true
		// in list mode and false in grid mode, and that value becomes the button's consumed
		// result.
		boolean res;

		if (mShowMode == 0) {

			if (mEpisodeList.getChildCount() != 0) {
				mEpisodeList.requestFocus();
				View view = mEpisodeList.getSelectedView();
				if (view != null) {
					// Keeps the current item's top offset while jumping to the saved row, so the
					// list does not scroll by a full page.
					mEpisodeList.setSelectionFromTop(focusListViewPosition,
							view.getTop());
				}
			}
			res = true;

		} else {

			if (mEpisodeGrid.getChildCount() != 0) {

				mEpisodeGrid.requestFocus();
				// Puts the grid selection back on the last recorded position, or row 0 when none
				// was recorded.
				mEpisodeGrid.setSelection(focusGridViewPosition);
			}
			res = false;
		}

		return res;

	}

	private void showSuccess(String msg) {
		CustomToast.makeText(this, msg, Toast.LENGTH_SHORT,
				CustomToast.MsgType.SUCCESS).show();
	}

	private void showErr(String msg) {
		AlertUtil.showErrorDlg(this, msg, null);
	}

	/**
	 * Used when the activity cannot continue: closing the dialog finishes the activity.
	 */
	private void showErrOnClose(String msg) {
		AlertUtil.showErrorDlg(this, msg, new OnDialogCloseListener() {
			@Override
			public void onClose() {
				finish();
			}
		});
	}

	private void showLoadingInfo() {
		// Created lazily and reused, so repeated loads show and dismiss the same dialog.
		if(mLoadingDlg == null){
			mLoadingDlg = new LoadingDialog(this);
		}
		mLoadingDlg.show();
	}

	private void removeLoadingInfo() {
		if(mLoadingDlg != null){
			mLoadingDlg.dismiss();
		}
	}

}
