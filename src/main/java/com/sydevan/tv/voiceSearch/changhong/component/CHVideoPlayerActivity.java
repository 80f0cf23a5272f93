/*
 * Plays a media item requested by an external "KSPlayer" intent, whose first url is the media id.
 * onCreate validates the intent and rebuilds the media detail from the voice search cache in
 * CommonDatas. It then fetches media data on a MediaProxyThread and, on success, queries play
 * permission on a second thread. Both threads report to mHandler on the main thread, which moves a
 * staged loading animation forward or shows an error panel with network-settings, refresh and back
 * buttons. A permission code of 0 hands playback to VideoPlayerUtils or a DefinitionDialog, 1045
 * starts a purchase, and either path finishes the activity.
 */
package com.sydevan.tv.voiceSearch.changhong.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.voiceSearch.changhong.CommonDatas;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.SearchMediaDetail;
import com.sydevan.tv.xml.Style;

import java.util.List;

/**
 * @ClassName: CHVideoPlayerActivity
 * @Description: CHVideoPlayerActivity中会对从长虹传递过来的media id通过NMSP进行查询，然后播放其内容
 * 
 */
public class CHVideoPlayerActivity extends Activity {

	/** LOG TAG */
	public static final String TAG = "CHVideoPlayerActivity";

	/** 开始通过Proxy获取媒资数据 */
	private final int BOOT_START = 111;
	/** 通过Proxy获取媒资数据失败 */
	private final int MEDIA_DETAILS_ERROR = 1000;
	/** 通过Proxy获取媒资数据成功 */
	private final int MEDIA_DETAILS_SUCCESS = 1001;

	/** 获取播放鉴权成功 */
	private final int QUERY_PLAY_PERMISSION_SUCCESS = 6000;
	/** 获取播放鉴权失败 */
	private final int QUERY_PLAY_PERMISSION_NO_PERMISSION = 6001;

	/**
	 * Created in initHandler on the UI thread, so worker-thread results are handled there; it must
	 * exist before initProxyData starts the first worker.
	 */
	private Handler mHandler;
	/** 媒资详情的唯一标识 */
	private int mMediaId;
	/** 内容序号 */
	private int mContentNodeIndex;
	private IMediaProxyManage mMediaProxyManage;
	private IMediaDetailManage mediaDetailManage;
	private IMediaPayManage mMediaPayManage;
	private Style mStyle;
	private MediaInfoBean mMediaInfoBean;
	/**
	 * Stays null when the search cache has no entry for mMediaId, and onCreate then finishes
	 * without any network call.
	 */
	private MediaDetail mMediaDetail;
	/**
	 * Set by saveBookmarkInfo each time media data arrives; play resumes from it only when its
	 * file lies in the requested content node.
	 */
	private BookMarkInfo mBookMarkInfo;

	private ImageView mBootLoading;
	/**
	 * Replaced whenever showBootInfo swaps the loading image, so always read it again after
	 * setImageResource.
	 */
	private AnimationDrawable mAnimDrawable;

	private LinearLayout rootLayout;
	private LinearLayout mBootInfoLayout;
	private LinearLayout mBootErrorLayout;
	private TextView mErrorInfo;
	protected Button mSetNetworkBtn;
	protected Button mRefreshBtn;
	protected Button mBackBtn;
	private NMSProxyHelper mHelper;
	/**
	 * Set in onDestroy; worker threads may still post results afterwards, and the handler drops
	 * them while this is true.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any layout is inflated.
		ResourceHelper.updateConfig(this);
		super.onCreate(savedInstanceState);

		// Both failure paths show the same terminal message "21014" and close at once.
		if (isCanNormalPlay()) {
			setContentView(R.layout.boot);
			initWidget();
			init();
			// init has filled mMediaDetail from the cache, or left it null when the media id is
			// not cached.
			if (null != mMediaDetail) {
				initProxyData();
			} else {
				CustomToast.makeText(this, RCMap.getTerminalMsg("21014"), 1, CustomToast.MsgType.ERROR).show();
				finish();
			}
		} else {
			CustomToast.makeText(this, RCMap.getTerminalMsg("21014"), 1, CustomToast.MsgType.ERROR).show();
			finish();
		}
	}

	private void initWidget() {
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		Toolkit.setBackgroundResource(this, rootLayout, R.drawable.boot_bg);
		mBootLoading = (ImageView) findViewById(R.id.boot_loading);
		// The boot_loading image's drawable must be an AnimationDrawable, or this cast throws.
		mAnimDrawable = (AnimationDrawable) mBootLoading.getDrawable();
		mBootInfoLayout = (LinearLayout) findViewById(R.id.boot_info);
		mBootErrorLayout = (LinearLayout) findViewById(R.id.boot_error);
		mErrorInfo = (TextView) findViewById(R.id.boot_error_info);
		mSetNetworkBtn = (Button) findViewById(R.id.set_network_btn);
		mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
		mBackBtn = (Button) findViewById(R.id.back_btn);

		if (null != mSetNetworkBtn) {
			mSetNetworkBtn.setOnClickListener(mOnClickListener);
		}

		if (null != mRefreshBtn) {
			mRefreshBtn.setOnClickListener(mOnClickListener);
		}

		if (null != mBackBtn) {
			mBackBtn.setOnClickListener(mOnClickListener);
		}
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;

		if (null != mHandler) {
			// A null token removes every pending message and callback, so no stage runs on a
			// destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}

		if (null != mAnimDrawable && mAnimDrawable.isRunning()) {
			mAnimDrawable.stop();
		}

		super.onDestroy();

		// Recycling the root layout happens after super.onDestroy, once the views are no longer
		// shown.
		Toolkit.recycle(this, rootLayout);
		System.gc();
	}

	/**
	 * 判断是否可以正常播放
	 */
	private boolean isCanNormalPlay() {
		boolean canPlay = true;
		Intent intent = getIntent();
		String action = intent.getAction();
		Logger.getLogger().d("start player action:" + action);
		// The default -1 marks a missing "index" extra and fails the check below.
		mContentNodeIndex = intent.getIntExtra("index", -1);
		Logger.getLogger().d("bundle index:" + mContentNodeIndex);

		String[] urls = intent.getStringArrayExtra("urls");
		Logger.getLogger().d("bundle urls:" + urls);

		boolean isTrueUrl = false;
		// Only the first url is checked, since it alone carries the media id.
		if (null != urls && urls.length > 0 && Toolkit.isInteger(urls[0])) {
			isTrueUrl = true;
		}

		Logger.getLogger().d("bundle urls is True? " + isTrueUrl);

		// Example: action "KSPlayer", urls {"123"}, index 0 passes and sets mMediaId to 123; index
		// 1 fails because 1 >= urls.length of 1.
		if ((!"KSPlayer".equals(action)) || (!isTrueUrl) || mContentNodeIndex == -1
				|| (mContentNodeIndex >= urls.length)) {
			canPlay = false;
		} else {
			mMediaId = Integer.parseInt(urls[0]);
			Logger.getLogger().d("mediaId:" + mMediaId);
		}

		return canPlay;
	}

	private void init() {
		mediaDetailManage = new MediaDetailManageImpl();
		mHelper = NMSProxyHelper.newInstance();
		// The pay and proxy managers share one NMSProxyHelper instance.
		mMediaPayManage = new MediaPayManageImpl(mHelper);
		mMediaProxyManage = new MediaProxyManageImpl(mHelper);
		converCacheDataToMedidDetail(mMediaId);
		initHandler();
	}

	/**
	 * Builds mMediaDetail from the search cache; it stays null when the cache does not hold this
	 * media id.
	 */
	private void converCacheDataToMedidDetail(int mediaId) {
		mMediaDetail = null;
		// With an empty cache or no entry for this id, mMediaDetail keeps the null set just above.
		if (!Toolkit.isEmpty(CommonDatas.mediaDetails)) {
			SearchMediaDetail searchMediaDetail = CommonDatas.mediaDetails.get(mediaId);
			if (null != searchMediaDetail) {
				mMediaDetail = new MediaDetail();
				mStyle = searchMediaDetail.getStyle();
				mMediaDetail.setId(searchMediaDetail.getId());
				mMediaDetail.setName(searchMediaDetail.getName());
				mMediaDetail.setPid(searchMediaDetail.getPid());
				mMediaDetail.setStyle(searchMediaDetail.getStyle());
				mMediaDetail.setPoster(searchMediaDetail.getPoster());
				mMediaDetail.setCharge(searchMediaDetail.getCharge());
				mMediaDetail.setFormat3D(searchMediaDetail.getFormat3D());
				mMediaDetail.setContentInfos(searchMediaDetail.getContentInfos());
			}
		}
	}

	private void initHandler() {
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Returning true marks the late message as handled without touching views.
				if (mDestroyed) {
					return true;
				}
				switch (msg.what) {
				/** 获取媒资数据失败 */
				case MEDIA_DETAILS_ERROR:
					hideBootInfo();
					Logger.getLogger().e("获取媒资网关数据出错msgCode--->" + msg.what);
					int errorCode1 = msg.arg1;
					// 10001 and 10002 show the network error with the settings button and stop
					// there. Other codes are turned into text through RCMap.getJniMsg.
					switch (errorCode1) {
					// Codes 10001 and 10002 show the same network message with the settings button
					// visible.
					case 10001:
						String msg1 = RCMap.getTerminalMsg("20019");
						msg1 = String.format(msg1, getString(R.string.network_connect_fail_suffix));
						showNetworkErrorInfo(msg1);
						return false;
					case 10002:
						String msg2 = RCMap.getTerminalMsg("20019");
						msg2 = String.format(msg2, getString(R.string.network_connect_fail_suffix));
						showNetworkErrorInfo(msg2);
						return false;
					}
					String errorInfo = RCMap.getJniMsg(errorCode1);
					showErrorInfo(errorInfo);
					break;

				/** 获取媒资数据成功 */
				case MEDIA_DETAILS_SUCCESS:
					// Success chains on: the bookmark is picked first, then the permission query
					// starts.
					showBootInfo(MEDIA_DETAILS_SUCCESS);
					Logger.getLogger().d("获取媒资网关数据成功msgCode--->" + msg.what);
					mMediaInfoBean = (MediaInfoBean) msg.obj;
					saveBookmarkInfo();
					queryPlayPermission();
					break;

				/** 播放鉴权成功 */
				case QUERY_PLAY_PERMISSION_SUCCESS:
					showBootInfo(QUERY_PLAY_PERMISSION_SUCCESS);
					int resultCode = msg.arg1;
					Logger.getLogger().d("Query play premission resultCode------------->" + resultCode);
					// 0 plays, 1045 opens the purchase flow, and any other code is shown as text
					// from RCMap.getJniMsg.
					if (resultCode == 0) {
						play();
					} else if (resultCode == 1045) {
						buyFilm();
					} else {
						hideBootInfo();
						String msg1 = RCMap.getJniMsg(resultCode);
						showErrorInfo(msg1);
					}
					break;

				/** 鉴权失败 */
				case QUERY_PLAY_PERMISSION_NO_PERMISSION:
					hideBootInfo();
					int errorCode = msg.arg1;
					switch (errorCode) {
					case 10001:
						String msg2 = RCMap.getTerminalMsg("20019");
						msg2 = String.format(msg2, getString(R.string.network_connect_fail_suffix));
						showNetworkErrorInfo(msg2);
						return false;
					case 10002:
						String msg3 = RCMap.getTerminalMsg("20019");
						msg3 = String.format(msg3, getString(R.string.network_connect_fail_suffix));
						showNetworkErrorInfo(msg3);
						return false;
					}
					String errorMsg = RCMap.getJniMsg(errorCode);
					showErrorInfo(errorMsg);
					break;
				}
				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing here.
				return false;
			}
		});
	}

	private void initProxyData() {
		// The refresh button also calls this method, so a retry restarts the animation and the
		// whole chain.
		showBootInfo(BOOT_START);
		// The handler expects MEDIA_DETAILS_SUCCESS with a MediaInfoBean in obj, or
		// MEDIA_DETAILS_ERROR with a code in arg1.
		MediaProxyThread thread = new MediaProxyThread(mHandler, mMediaProxyManage, mMediaId);
		thread.start();
	}

	private void queryPlayPermission() {
		// The permission query runs off the main thread and hands its result back only through
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					int resultCode = mMediaPayManage.queryPlayPermission(mMediaId, 0);
					msg.arg1 = resultCode;
					msg.what = QUERY_PLAY_PERMISSION_SUCCESS;
				} catch (NMSProxyException e) {
					e.printStackTrace();
					// The exception's error code goes in arg1 and is shown by the handler, as
					// network text for 10001 or 10002.
					msg.arg1 = e.getErrorCode();
					msg.what = QUERY_PLAY_PERMISSION_NO_PERMISSION;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private void buyFilm() {
		// The activity closes as soon as the purchase starts.
		PayUtil.buyFilm(this, mMediaDetail.getId(), 0, mBookMarkInfo, mContentNodeIndex, new PayUtil.OnStartPayListener() {

			@Override
			public void start() {
				CHVideoPlayerActivity.this.finish();
			}
		});
	}

	private void saveBookmarkInfo() {
		// Cleared first, so a refresh never keeps a bookmark from an earlier result.
		mBookMarkInfo = null;

		if (null == mMediaInfoBean || null == mMediaInfoBean.getBookMarkInfoList()
				|| mMediaInfoBean.getBookMarkInfoList().isEmpty()) {
			return;
		}

		List<BookMarkInfo> bookMarkInfos = mMediaInfoBean.getBookMarkInfoList();

		// The first bookmark with a non-zero file id wins, e.g. file ids [0, 57, 90] pick 57.
		for (int i = 0, n = bookMarkInfos.size(); i < n; i++) {
			BookMarkInfo bmi = bookMarkInfos.get(i);
			if (bmi.getFileId() != 0) {
				mBookMarkInfo = bmi;
				return;
			}
		}
	}

	private void play() {
		Logger.getLogger().d("mBookMarkInfo--->" + mBookMarkInfo);

		// Without a bookmark pos stays -1, which never equals a valid content index, so playback
		// starts from the node's beginning.
		int pos = -1;

		if (null != mBookMarkInfo) {
			pos = mediaDetailManage.findContentNodePosByFileID(mMediaDetail, mBookMarkInfo.getFileId());
		}
		ContentNode cotentNode = mMediaDetail.getContentInfos().get(mContentNodeIndex);
		// With more than one file, the user picks a definition in the dialog, and choosing one or
		// cancelling closes the activity.
		if (cotentNode.getFiles().size() > 1) {
			DefinitionDialog defiDlg = new DefinitionDialog(this);
			defiDlg.setMediaDetail(mMediaDetail);
			defiDlg.setContentPos(mContentNodeIndex);
			if (null != mBookMarkInfo && pos == mContentNodeIndex) {
				defiDlg.setBookMarkInfo(mBookMarkInfo);
			}
			defiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {
				@Override
				public void click() {
					if (null != defiDlg) {
						defiDlg.dismiss();
					}
					CHVideoPlayerActivity.this.finish();
				}
			});
			defiDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (null != defiDlg) {
						defiDlg.dismiss();
					}
					CHVideoPlayerActivity.this.finish();
				}
			});
			defiDlg.show();
		} else {
			// A single file plays directly, resuming from the bookmark only when it belongs to
			// this content node.
			if (null != mBookMarkInfo && pos == mContentNodeIndex) {

				VideoPlayerUtils.playMedia(this, mMediaDetail, mBookMarkInfo);

			} else {
				VideoData videoData = new VideoData(mMediaDetail.getId(), mContentNodeIndex);
				VideoPlayerUtils.playMedia(this, videoData);
			}
			// The player is already launched, so this activity closes.
			finish();
		}
	}

	/**
	 * Shows the loading panel and advances the animation: BOOT_START starts it,
	 * MEDIA_DETAILS_SUCCESS swaps to a second animation, and QUERY_PLAY_PERMISSION_SUCCESS shows a
	 * still image.
	 */
	private void showBootInfo(int status) {
		mBootErrorLayout.setVisibility(View.GONE);
		mErrorInfo.setText("");
		mBootInfoLayout.setVisibility(View.VISIBLE);
		switch (status) {
		case BOOT_START:
			mAnimDrawable.start();
			break;
		case MEDIA_DETAILS_SUCCESS:
			mAnimDrawable.stop();
			mBootLoading.setImageResource(R.drawable.boot_loading_list_02);
			// setImageResource installs a new drawable, so the stored reference must be read again
			// before it is started.
			mAnimDrawable = (AnimationDrawable) mBootLoading.getDrawable();
			mAnimDrawable.start();
			break;
		case QUERY_PLAY_PERMISSION_SUCCESS:
			mAnimDrawable.stop();
			mBootLoading.setImageResource(R.drawable.boot_loading_22);
			break;
		}
	}

	private void hideBootInfo() {
		// Only stops the animation; the caller shows the error panel after this.
		if (mAnimDrawable.isRunning()) {
			mAnimDrawable.stop();
		}
	}

	private void showErrorInfo(String msg) {
		mBootInfoLayout.setVisibility(View.GONE);
		mErrorInfo.setText(msg);
		// The settings button is hidden for non-network errors and shown by showNetworkErrorInfo.
		mSetNetworkBtn.setVisibility(View.GONE);
		mBootErrorLayout.setVisibility(View.VISIBLE);

		if (null != mRefreshBtn) {
			// Focus goes to refresh so a remote control can retry with one press.
			mRefreshBtn.requestFocus();
			mRefreshBtn.requestFocusFromTouch();
		}
	}

	private void showNetworkErrorInfo(String msg) {
		mBootInfoLayout.setVisibility(View.GONE);
		mErrorInfo.setText(msg);
		mSetNetworkBtn.setVisibility(View.VISIBLE);
		mBootErrorLayout.setVisibility(View.VISIBLE);

		if (null != mRefreshBtn) {
			mRefreshBtn.requestFocus();
			mRefreshBtn.requestFocusFromTouch();
		}
	}

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int viewId = v.getId();

			if (viewId == R.id.set_network_btn) {
				Toolkit.startNetworkSettings(CHVideoPlayerActivity.this);
			} else if (viewId == R.id.refresh_btn) {
				// Refresh restarts the proxy fetch; the permission query follows only when that
				// fetch succeeds.
				initProxyData();
			} else if (viewId == R.id.back_btn) {
				CHVideoPlayerActivity.this.finish();
			}
		}
	};
}
