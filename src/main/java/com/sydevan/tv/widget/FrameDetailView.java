/*
 * Runs a detail panel that inflates either a poster layout or a text-only layout into a container,
 * then fills it from a Bundle given through setContent. update() reads "dataType" from that bundle
 * and posts one delayed message. The handler callback either fills the views straight from bundle
 * data, or starts a background thread with the handler and shows a loading view. The same handler
 * accepts reply codes carrying a MediaDetail (2001), a Channel (0) or a MediaInfoBean (1001), plus
 * error codes, and drops replies whose id no longer matches the latest request. setContent must be
 * called before update(), because both update() and the callback read mContent.
 */
package com.sydevan.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.CommonTabActivity;
import com.sydevan.tv.activity.MediaListActivity;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.BusinessManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.thread.ChannelSearchThread;
import com.sydevan.tv.thread.DetailThread;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaPosterBanner;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.TestNetworkThread;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ConstellationItem;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.Extension;
import com.sydevan.tv.xml.Item;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.ProductionTypeItem;
import com.sydevan.tv.xml.SexItem;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.StarDocument;

import java.util.List;

/**
 * Panel controller rather than a View: it owns the inflated views, the Handler and the state
 * shared between requests and their replies.
 */
public class FrameDetailView {
	private static final String TAG = "FrameDetailView";
	/**
	 * One request code per dataType (0 to 5 map to 6001, 6000, 6002, 6003, 6004, 6005). They must
	 * stay distinct from the reply codes 0, 1, 1000, 1001, 2000 and 2001, which arrive on the same
	 * handler.
	 */
	private static final int UPDATE_MEDIADETAIL_INFO = 6000;
	private static final int UPDATE_CONTENTNODE_INFO = 6001;
	private static final int UPDATE_STAR_INFO = 6002;
	private static final int UPDATE_BUSINESS_INFO = 6003;
	private static final int UPDATE_CHANNEL_INFO = 6004;
	private static final int UPDATE_CHANNELID_INFO = 6005;

	/**
	 * Delay in milliseconds before a requested update runs. update() first clears the queue, so a
	 * burst of calls inside one second leads to work only for the last call.
	 */
	private static final int UPDATE_DELAY = 1000;
	/**
	 * Frame style values passed to the constructors; they decide which layout is inflated and
	 * which view fields are non-null. Any other value inflates nothing.
	 */
	public static final int FRAME_NONE_IMG = 0;
	public static final int FRAME_HAVE_IMG = 1;

	private final String mColorString = "<font color='#efefef'>%1$s：</font>";
	private View mDetailView;
	private int mFrameStyle;
	/**
	 * Bundle read at handling time under the keys dataType, detailData, mediaInfo, businessId,
	 * channel, channelId and showmode. Bundle.getInt returns 0 for a missing key.
	 */
	private Bundle mContent;
	// 详情数据类型 0:ContentNode ,1:MediaDetail,2:Star,3:Business,4:Channel,5:频道ID
	private int mDataType;
	/**
	 * Created only for FRAME_HAVE_IMG; loadPoster dereferences it, so posters can only be loaded
	 * in that style.
	 */
	private ImgLoader mImgLoader;
	// 显示海报相关
	private ImageView mPosterVer, mPosterHor, mPoster;
	private RelativeLayout mPosterHorLayout;
	private RelativeLayout mPosterVerLayout;
	// 无图片相关
	private TextView mFrameName;
	// 共有
	private TextView mFrameTopic;
	private TextView mFrameDesc;
	private TextView mFrameExtend;
	private TextView mPrice;
	// 付费图标
	private ImageView mPayIcon;
	// 标签布局
	private LinearLayout mFrameDetailLayout;
	/**
	 * Looked up in showLoadingInfo, not at inflation. removeLoadingInfo dereferences it without a
	 * null check, so it relies on showLoadingInfo having run first.
	 */
	private LinearLayout mLoadingLayout;
	// 消息句柄
	private Handler mHandler;
	// 当前节目
	private MediaDetail mMediaDetail;
	// 扩展信息显示
	private RelativeLayout extraLayout;
	private ImageView defiIcon;
	private TextView updatedInfo;

	private Context mContext;

	/**
	 * The detail and proxy managers are created lazily by initManage, only on the dataType 1 path;
	 * the VIP manager is created in loadFrameView for both styles.
	 */
	private IMediaDetailManage mMediaDetailManage;
	private IVipPrefectureManage mVipPrefectureManage;
	private IMediaProxyManage mMediaProxyManage;
	private LoadingDialog mLoadingDialog;

	/**
	 * Views must exist before the handler, because every handled message touches
	 * mFrameDetailLayout.
	 */
	public FrameDetailView(Context context, int frameStyle,
			ViewGroup container) {
		this.mContext = context;
		loadFrameView(context, frameStyle, container);
		initHandler();
	}

	/**
	 * The context must be an Activity whose layout contains frame_detail_container; otherwise the
	 * cast throws ClassCastException.
	 */
	public FrameDetailView(Context context, int frameStyle) {
		this.mContext = context;
		Activity activity = (Activity) context;
		ViewGroup container = (ViewGroup) activity
				.findViewById(R.id.frame_detail_container);
		loadFrameView(context, frameStyle, container);
		initHandler();
	}

	/**
	 * Idempotent: each manager is created at most once and then reused by later MediaDetail
	 * requests.
	 */
	private void initManage() {
		if (mMediaDetailManage == null) {
			mMediaDetailManage = new MediaDetailManageImpl();
		}
		if (mMediaProxyManage == null) {
			NMSProxyHelper proxyHelper = NMSProxyHelper.newInstance();
			mMediaProxyManage = new MediaProxyManageImpl(proxyHelper);
		}
	}

	/**
	 * 更新详情页
	 */
	public void update() {
		// Drops every pending request and any reply still in the queue. Replies posted later are
		// filtered in the callback by the cacheMid id check.
		mHandler.removeCallbacksAndMessages(null);

		mDataType = mContent.getInt("dataType");
		// A missing "dataType" reads as 0 and takes the ContentNode path; values outside 0 to 5
		// post nothing.
		if (mDataType == 0) {
			mHandler.removeMessages(UPDATE_CONTENTNODE_INFO);
			Message msg = mHandler.obtainMessage(UPDATE_CONTENTNODE_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		} else if (mDataType == 1) {
			// 如果Manage为空
			initManage();
			mHandler.removeMessages(UPDATE_MEDIADETAIL_INFO);
			mHandler.removeMessages(2001);
			mHandler.removeMessages(2000);

			Message msg = mHandler.obtainMessage(UPDATE_MEDIADETAIL_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		} else if (mDataType == 2) {
			mHandler.removeMessages(UPDATE_STAR_INFO);
			Message msg = mHandler.obtainMessage(UPDATE_STAR_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		} else if (mDataType == 3) {
			mHandler.removeMessages(UPDATE_BUSINESS_INFO);
			Message msg = mHandler.obtainMessage(UPDATE_BUSINESS_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		} else if (mDataType == 4) {
			mHandler.removeMessages(UPDATE_CHANNEL_INFO);
			Message msg = mHandler.obtainMessage(UPDATE_CHANNEL_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		} else if (mDataType == 5) {
			mHandler.removeMessages(UPDATE_CHANNELID_INFO);
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
			Message msg = mHandler.obtainMessage(UPDATE_CHANNELID_INFO);
			mHandler.sendMessageDelayed(msg, UPDATE_DELAY);
		}
	}

	/**
	 * Only the reference is stored, so changes made to the bundle before the delayed message fires
	 * are what get displayed.
	 */
	public void setContent(Bundle content) {
		this.mContent = content;
	}

	public MediaDetail getmMediaDetail() {
		return mMediaDetail;
	}

	/**
	 * 隐藏详情布局
	 */
	public void hideView() {
		// Hidden only until the next handled message, because the callback sets this layout
		// VISIBLE for every message code.
		if (mFrameDetailLayout != null)
			mFrameDetailLayout.setVisibility(View.GONE);
	}

	/**
	 * 移除延迟加载的详情消息
	 */
	public void removeDelayShowView() {
		// Cancels queued work only; a fetch thread that is already running can still post its
		// reply later.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 加载界面布局
	 */
	private void loadFrameView(Context context, int frameStyle,
			ViewGroup container) {
		mVipPrefectureManage = new VipPrectureManageImpl();
		LayoutInflater inflater = LayoutInflater.from(context);
		mFrameStyle = frameStyle;
		// inflate(res, container) with a non-null container attaches the layout and returns the
		// container itself, so the lookups below search the whole container.
		if (mFrameStyle == FRAME_HAVE_IMG) {
			mImgLoader = new ImgLoader(context);
			mDetailView = inflater.inflate(
					R.layout.frame_detail_have_img, container);
			mPosterVerLayout = (RelativeLayout) mDetailView
					.findViewById(R.id.media_poster_ver_layout);
			mPosterHorLayout = (RelativeLayout) mDetailView
					.findViewById(R.id.media_poster_hor_layout);
			mPosterVer = (ImageView) mDetailView
					.findViewById(R.id.media_poster_ver);
			mPosterHor = (ImageView) mDetailView
					.findViewById(R.id.media_poster_hor);
			mFrameDetailLayout = (LinearLayout) mDetailView
					.findViewById(R.id.frame_detail_layout);
			mPayIcon = (ImageView) mDetailView.findViewById(R.id.pay_icon);
			extraLayout = (RelativeLayout) mDetailView
					.findViewById(R.id.extraLayout);
			defiIcon = (ImageView) mDetailView.findViewById(R.id.defiIcon);
			updatedInfo = (TextView) mDetailView
					.findViewById(R.id.updatedInfo);
			mPrice = (TextView) mDetailView.findViewById(R.id.price);
			mFrameTopic = (TextView) mDetailView.findViewById(R.id.frame_topic);
			mFrameDesc = (TextView) mDetailView.findViewById(R.id.frame_desc);
		} else if (mFrameStyle == FRAME_NONE_IMG) {
			mDetailView = inflater.inflate(
					R.layout.frame_detail_none_img, container);
			mFrameDetailLayout = (LinearLayout) mDetailView
					.findViewById(R.id.frame_detail_layout);
			mFrameName = (TextView) mDetailView.findViewById(R.id.frame_name);
			mPrice = (TextView) mDetailView.findViewById(R.id.price);
			mFrameDesc = (TextView) mDetailView.findViewById(R.id.frame_desc);
			mFrameExtend = (TextView) mDetailView
					.findViewById(R.id.frame_extend);
		}
	}

	/**
	 * 初始化消息执行函数
	 */
	private void initHandler() {
		// Handler(Callback) binds to the Looper of the constructing thread, so every case below
		// runs there, normally the UI thread. cacheMid holds the id of the latest media or channel
		// request and is shared by both fetch paths.
		mHandler = new Handler(new Handler.Callback() {
			private int cacheMid;

			@Override
			public boolean handleMessage(Message msg) {
				// Runs for every code, reply and error codes included, which undoes any earlier
				// hideView.
				mFrameDetailLayout.setVisibility(View.VISIBLE);
				switch (msg.what) {
				case UPDATE_CONTENTNODE_INFO:// 0
					// 如果数据类型是ContentNode就从Activity的提取数据
					clearView();
					ContentNode contentNode = (ContentNode) mContent
							.getSerializable("detailData");
					updateWithContentNode(contentNode);
					break;
				// The thread starts before the view is cleared. Its reply cannot be handled until
				// this callback returns, because it goes through the same Looper, so the loading
				// view is already shown when it arrives.
				case UPDATE_MEDIADETAIL_INFO:// 1
					int mediaId = mContent.getInt("mediaInfo");
					cacheMid = mediaId;
					DetailThread dThread = new DetailThread(mediaId,
							mHandler, mMediaDetailManage);
					dThread.start();
					clearView();
					showLoadingInfo();
					break;
				case UPDATE_STAR_INFO:// 2
					clearView();
					Star star = (Star) mContent.getSerializable("detailData");
					updateWithStar(star);
					break;
				case UPDATE_BUSINESS_INFO:// 3
					clearView();
					int businessId = mContent.getInt("businessId");
					updateWithBusinessId(businessId);
					break;
				case UPDATE_CHANNEL_INFO:// 4
					clearView();
					Channel channel = (Channel) mContent
							.getSerializable("channel");
					updateWithChannel(channel);
					break;
				case UPDATE_CHANNELID_INFO:// 5
					int channelId = mContent.getInt("channelId");
					cacheMid = channelId;
					ChannelSearchThread thread = new ChannelSearchThread(
							channelId, mHandler);
					thread.start();
					clearView();
					showLoadingInfo();
					break;
				case 2001:
					Logger.getLogger().d("获取数据成功");
					MediaDetail detail = (MediaDetail) msg.obj;
					// Stale-reply guard: if items 5 then 9 were requested, the reply for 5 comes
					// in while cacheMid is 9 and is discarded, leaving the loading view up for 9.
					if (detail.getId() != cacheMid) {
						Logger.getLogger()
								.d("This request is out of date!!!");
						break;
					}
					mMediaDetail = detail;
					removeLoadingInfo();
					// 初始化节目详细信息
					fillWidgetContent();

					// getParent() is non-null only when this activity is embedded in a parent
					// activity, which is then cast to CommonTabActivity. Standalone screens skip
					// the network-banner handling.
					CommonTabActivity commonTabActivity = (CommonTabActivity) ((Activity) mContext)
							.getParent();
					if (commonTabActivity != null) {
						commonTabActivity.hideNetworkDisconnectView();
					}
					break;
				// Channel reply. A null object is treated like a stale reply, so the loading view
				// stays visible.
				case 0:
					Logger.getLogger().d("获取数据成功");
					Channel c = (Channel) msg.obj;
					if (c == null) {
						Logger.getLogger()
								.d("This request is out of date!!!");
						break;
					} else if (c.getId() != cacheMid) {
						Logger.getLogger()
								.d("This request is out of date!!!");
						break;
					}
					removeLoadingInfo();

					updateWithChannel(c);

					CommonTabActivity commonTabActivity2 = (CommonTabActivity) ((Activity) mContext)
							.getParent();
					if (commonTabActivity2 != null) {
						commonTabActivity2.hideNetworkDisconnectView();
					}
					break;
				// Error reply whose arg1 carries the requested id. After the id check it shows
				// terminal message 20014 and the parent's disconnect view. Refresh replays
				// update() with the current bundle, close finishes the activity, and a
				// TestNetworkThread retries on its own once its network test succeeds.
				case 1:
					Logger.getLogger().d("获取数据出错了");
					int mid = msg.arg1;
					if (mid != cacheMid) {
						Logger.getLogger()
								.d("This request is out of date!!!");
						break;
					}
					removeLoadingInfo();
					mFrameDesc.setText(RCMap.getTerminalMsg("20014"));

					final CommonTabActivity commonTabActivity3 = (CommonTabActivity) ((Activity) mContext)
							.getParent();
					if (commonTabActivity3 != null) {
						commonTabActivity3
								.showNetworkDisconnectView(
										new CommonTabActivity.OnRefreshNetworkListener() {

											@Override
											public void onRefresh() {
												commonTabActivity3
														.hideNetworkDisconnectView();
												update();
											}
										},
										new OnDialogCloseListener() {

											@Override
											public void onClose() {
												((Activity) mContext)
														.finish();
											}
										});
						new TestNetworkThread(mContext,
								new TestNetworkThread.OnNetworkTestComplete() {

									@Override
									public void onComplete(
											boolean isSuccess,
											boolean isNeedLogin) {
										if (isSuccess) {
											commonTabActivity3
													.hideNetworkDisconnectView();
											update();
										}
									}
								}).start();
					}
					break;
				// Same as the other error case but with no automatic network test. On refresh, a
				// MediaListActivity host restores its saved focus before update() re-requests.
				case 2000:
					Logger.getLogger().d("获取数据出错了");
					int id = msg.arg1;
					if (id != cacheMid) {
						Logger.getLogger()
								.d("This request is out of date!!!");
						break;
					}
					removeLoadingInfo();
					mFrameDesc.setText(RCMap.getTerminalMsg("20014"));

					final CommonTabActivity commonTabActivity4 = (CommonTabActivity) ((Activity) mContext)
							.getParent();
					final Activity activity3 = (Activity) mContext;
					if (commonTabActivity4 != null) {
						commonTabActivity4
								.showNetworkDisconnectView(
										new CommonTabActivity.OnRefreshNetworkListener() {

											@Override
											public void onRefresh() {
												commonTabActivity4
														.hideNetworkDisconnectView();
												if (activity3 instanceof MediaListActivity) {
													MediaListActivity activity = (MediaListActivity) activity3;
													activity.requestFocusToSavedPosition();
												}
												update();
											}
										},
										new OnDialogCloseListener() {

											@Override
											public void onClose() {
												((Activity) mContext)
														.finish();
											}
										});
					}
					break;
				// Proxy reply for a chargeable item. It is not checked against cacheMid and only
				// sets the pay icon and price.
				case 1001:
					Logger.getLogger()
							.d("获取网关数据成功" + "msgCode--->" + msg.what);
					MediaInfoBean mediaInfoBean = (MediaInfoBean) msg.obj;
					if (mediaInfoBean != null) {
						showProxyView(mediaInfoBean);
					}
					break;
				// Failure only logs, so the EPG-based pay icon and the empty price stay as they
				// are.
				case 1000:
					Logger.getLogger().d("获取网关数据出错" + "msgCode--->" + msg.what);
					break;
				default:
					break;
				}
				return false;
			}

		});
	}

	/**
	 * 更新ContentNode
	 * 
	 * @param contentNode
	 */
	private void updateWithContentNode(ContentNode contentNode) {
		// Requires a non-null image on the node; the poster views it fills exist only in the
		// FRAME_HAVE_IMG style.
		String poster = contentNode.getImage().getSrc();
		String desc = contentNode.getDescription();
		String topic = contentNode.getTopic();
		updateWithImg(poster, topic, desc);
	}

	/**
	 * The lookup runs synchronously on the handler's thread. The result goes to updateWithoutImg,
	 * which writes mFrameName, so this path relies on the text-only layout.
	 */
	private void updateWithBusinessId(int businessId) {
		IBusinessManage businessManage = new BusinessManageImpl();
		Business business = businessManage.findBusiness(businessId);
		String name = business.getName();
		String desc = business.getRemark();
		updateWithoutImg(name, desc, null);
	}

	/**
	 * 更新MediaDetail
	 * 
	 * @param mediaDetail
	 */
	private void updateImgViewWithMediaDetail(MediaDetail mediaDetail) {
		String poster = mediaDetail.getPoster();
		String desc = mediaDetail.getDescription();
		String name = mediaDetail.getName();
		updateWithImg(poster, name, desc);
	}

	private void updateNoneImgWithMediaDetail(MediaDetail mediaDetail) {
		String name = mediaDetail.getName();
		String desc = mediaDetail.getDescription();
		// The extension list is passed through unchanged; a null list leaves the extension field
		// as clearView left it.
		List<Extension> extensions = mediaDetail.getExtensions();
		updateWithoutImg(name, desc, extensions);
	}

	/**
	 * 更新Channel
	 * 
	 * @param channel
	 */
	private void updateWithChannel(Channel channel) {
		String poster = channel.getImage().getSrc();
		String desc = channel.getRemark();
		String topic = channel.getName();
		updateWithImg(poster, topic, desc);
	}

	/**
	 * 更新Star
	 * 
	 * @param star
	 */
	private void updateWithStar(Star star) {
		// The star's extra fields come from getStarInfo as HTML with <br/> breaks; the remark gets
		// its label prefix before Toolkit.ToDBC is applied.
		String extenText = Toolkit
				.ToDBC(getStarInfo(star).toString());
		String name = star.getUserName();
		String remark = Toolkit
				.ToDBC(colorString(mContext
						.getString(R.string.star_remark))
						+ star.getRemark());
		// The poster style always uses the vertical poster, whatever showmode says, and merges
		// remark and details into one description. The text-only style splits them between the
		// description and extension fields.
		if (mFrameStyle == FRAME_HAVE_IMG) {
			mPosterVerLayout.setVisibility(View.VISIBLE);
			mPosterHorLayout.setVisibility(View.GONE);
			mPoster = mPosterVer;
			loadPoster(star.getStarPhoto(), mPoster,
					R.drawable.index_bottom_default);
			mFrameTopic.setText(name);
			mFrameDesc
					.setText(Html.fromHtml(remark + "<br/>" + extenText));
		} else {
			mFrameName.setText(name);
			mFrameDesc.setText(Html.fromHtml(remark));
			mFrameExtend.setText(Html.fromHtml(extenText));
		}
	}

	private void updateWithImg(String poster, String topic, String desc) {
		// showmode 1 selects the vertical poster; any other value, including a missing key (0),
		// selects the horizontal poster with the larger default image.
		if (mContent.getInt("showmode") == 1) {
			mPosterVerLayout.setVisibility(View.VISIBLE);
			mPosterHorLayout.setVisibility(View.GONE);
			mPoster = mPosterVer;
			loadPoster(poster, mPoster,
					R.drawable.index_bottom_default);
		} else {
			mPosterVerLayout.setVisibility(View.GONE);
			mPosterHorLayout.setVisibility(View.VISIBLE);
			mPoster = mPosterHor;
			loadPoster(poster, mPoster,
					R.drawable.index_big_default);
		}

		mFrameTopic.setText(Toolkit.ToDBC(topic));
		mFrameDesc.setText(Toolkit.ToDBC(desc));

	}

	/**
	 * The URL is EPGData.imageBasePath plus the poster path. An empty path leaves the view showing
	 * the default image clearView set, and a failed load (null bitmap) falls back to
	 * defaultImgSrc.
	 */
	private void loadPoster(String poster, final ImageView imageView,
			final int defaultImgSrc) {
		if (!Toolkit.isEmptyString(poster)) {
			mImgLoader.loadImg(EPGData.imageBasePath + poster, imageView,
					new ImgLoader.ImgCallback() {

						@Override
						public void refresh(Object view, Bitmap bitmap) {
							if (bitmap != null) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								((ImageView) view)
										.setImageResource(defaultImgSrc);
							}
						}

					});
		} else {
			Logger.getLogger().d("no poster！！！");
		}
	}

	/**
	 * Empty name or description leaves the field blank from clearView; the description gets two
	 * leading tabs. Each non-null extension renders as key, full-width colon, value and <br/>, so
	 * key Year with value 2010 becomes "Year：2010<br/>".
	 */
	private void updateWithoutImg(String name, String desc,
			List<Extension> extensions) {
		if (!Toolkit.isEmpty(name)) {
			mFrameName.setText(name);
		}
		if (!Toolkit.isEmpty(desc)) {
			mFrameDesc.setText("\t\t" + Toolkit.ToDBC(desc));
		}
		if (extensions != null) {
			int size = extensions.size();
			mFrameExtend.setText("");
			String extenText = "";
			for (int i = 0; i < size; i++) {
				Extension exten = extensions.get(i);
				if (exten != null) {
					extenText += colorString(exten.getKey())
							+ exten.getValue() + "<br/>";
				}
			}
			mFrameExtend
					.setText(Html.fromHtml(Toolkit.ToDBC(extenText)));
		}
	}

	/**
	 * 填充详细布局的内容
	 */
	private void fillWidgetContent() {
		// The poster style shows poster, name, description, an EPG-based pay icon and, when the
		// manager finds a MediaInfo for the id, the extra info banner. The proxy lookup then
		// starts for both styles.
		if (mFrameStyle == FRAME_HAVE_IMG) {
			updateImgViewWithMediaDetail(mMediaDetail);
			showChargeIconFromEpg(mPayIcon, mMediaDetail);

			MediaInfo mediaInfo = mMediaDetailManage
					.findMediaInfo(mMediaDetail.getId());
			if (mediaInfo != null) {
				MediaPosterBanner.showExtraInfo(extraLayout, defiIcon,
						updatedInfo, mediaInfo);
			}

		} else {
			updateNoneImgWithMediaDetail(mMediaDetail);
		}
		initProxyData(mMediaDetail);
	}

	/**
	 * The charge string is parsed as an int; empty means 0 and hides the icon, and a non-numeric
	 * value throws NumberFormatException. For charge 1, subscription is checked against the charge
	 * tool of section pid: subscribed shows the purchased icon, otherwise the VIP icon.
	 */
	private void showChargeIconFromEpg(ImageView payIcon,
			MediaDetail mediaDetail) {
		String chargeStr = mediaDetail.getCharge();
		int charge = 0;
		int id = mediaDetail.getId();
		int pid = mediaDetail.getPid();
		if (!Toolkit.isEmpty(chargeStr)) {
			charge = Integer.parseInt(chargeStr);
		}
		if (charge == 1) {
			int chargeToolId = this.mVipPrefectureManage
					.getChargeToolBySectionId(pid);
			if (EPGData.isVodSubscribed(chargeToolId, id)) {
				payIcon.setVisibility(View.VISIBLE);
				payIcon.setImageResource(R.drawable.purchased_icon);
			} else {
				payIcon.setVisibility(View.VISIBLE);
				payIcon.setImageResource(R.drawable.vip_icon);
			}
		} else {
			payIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * haveCharged 0 hides the icon, 2 shows the VIP icon, and any other value shows the purchased
	 * icon. It writes mPayIcon, which is what its only caller passes in.
	 */
	private void showChargeIconFromProxy(ImageView payIcon,
			MediaInfoBean mediaInfoBean) {
		if (mediaInfoBean.getHaveCharged() == 0) {
			mPayIcon.setVisibility(View.GONE);
		} else if (mediaInfoBean.getHaveCharged() == 2) {
			mPayIcon.setVisibility(View.VISIBLE);
			mPayIcon.setImageResource(R.drawable.vip_icon);
		} else {
			mPayIcon.setVisibility(View.VISIBLE);
			mPayIcon.setImageResource(R.drawable.purchased_icon);
		}
	}

	/**
	 * Only items whose charge parses to 1 start a proxy request; its reply comes back through
	 * mHandler as code 1001 or 1000.
	 */
	private void initProxyData(MediaDetail mediaDetail) {
		int mediaId = mediaDetail.getId();
		String charge = mediaDetail.getCharge();
		if (!Toolkit.isEmpty(charge) && Integer.parseInt(charge) == 1) {
			MediaProxyThread mediaProxyThread = new MediaProxyThread(mHandler,
					mMediaProxyManage, mediaId);
			mediaProxyThread.start();
		}
	}

	/**
	 * 根据MediaInfoBean的内容来显示详情
	 * 
	 * @param mediaInfoBean
	 */
	private void showProxyView(MediaInfoBean mediaInfoBean) {
		// Acts only when the fee is non-empty and haveCharged is non-zero. The icon is updated
		// only in the poster style, and the price text comes from formatting the fee with
		// R.string.yuan in both styles.
		int charge = mediaInfoBean.getHaveCharged();
		String fee = mediaInfoBean.getFee();
		if (!Toolkit.isEmpty(fee) && charge != 0) {
			if (mFrameStyle == FRAME_HAVE_IMG) {
				showChargeIconFromProxy(mPayIcon, mediaInfoBean);
			}
			mPrice.setText(String.format(
					mContext.getString(R.string.yuan),
					mediaInfoBean.getFee()));
		}
	}

	/**
	 * 获取明星的相关内容
	 * 
	 * @param star
	 * @return
	 */
	private StringBuffer getStarInfo(Star star) {
		// Builds HTML lines in a fixed order: sex, birthday, constellation, birth area, work, then
		// production types. Sex and constellation labels come from matching the star's codes
		// against catalogue item ids parsed as ints, so a non-numeric id throws and an unmatched
		// code adds no line.
		StarDocument starDoc = EPGData.star;
		StringBuffer extenText = new StringBuffer();
		SexItem sexItem = starDoc.getSexItem();
		List<Item> sexs = sexItem.getItems();
		for (Item item : sexs) {
			if (star.getSex() == Integer.parseInt(item.getId())) {
				extenText.append(colorString(mContext
						.getString(R.string.star_sex))
						+ item.getName() + "<br/>");
			}
		}
		extenText.append(colorString(mContext
				.getString(R.string.star_birthday))
				+ star.getBirth() + "<br/>");
		ConstellationItem ci = starDoc.getConstellationItem();
		List<Item> cis = ci.getItems();
		for (Item item : cis) {
			if (star.getConstellation() == Integer.parseInt(item.getId())) {
				extenText.append(colorString(mContext
						.getString(R.string.star_constellation))
						+ item.getName() + "<br/>");
			}
		}
		extenText.append(colorString(mContext
				.getString(R.string.star_birthArea))
				+ star.getBirthArea() + "<br/>");
		extenText.append(colorString(mContext
				.getString(R.string.star_work))
				+ star.getWork() + "<br/>");
		ProductionTypeItem pti = starDoc.getProductionTypeItem();
		extenText.append(colorString(mContext
				.getString(R.string.star_productionType)));
		List<Item> ptis = pti.getItems();
		Integer[] ptIds = star.getProductionType();
		// Names come out in catalogue order, with "、" between consecutive names.
		boolean firstPt = true;
		// For ids {3, 1} and catalogue order 1, 2, 3, the output is name1、name3. A repeated id
		// appends its name twice, and the line ends without <br/> because it is last.
		for (Item item : ptis) {
			for (int i = 0; i < ptIds.length; i++) {
				int ptId = ptIds[i];
				if (ptId == Integer.parseInt(item.getId())) {
					if (!firstPt) {
						extenText.append("、" + item.getName());
					} else {
						extenText.append(item.getName());
					}
					firstPt = false;
				}
			}
		}
		return extenText;
	}

	/**
	 * 在文字后追加冒号
	 * 
	 * @param string
	 * @return
	 */
	private String colorString(String string) {
		// Used for every label prefix in star and extension text; it only appends the full-width
		// colon.
		return string + "：";
	}

	/**
	 * 将布局内容清空
	 */
	private void clearView() {
		// Both poster layouts stay hidden until updateWithImg or updateWithStar picks one. The
		// price is cleared so a proxy result for the previous item does not linger.
		if (mFrameStyle == FRAME_HAVE_IMG) {
			mPosterHor.setImageResource(R.drawable.index_big_default);
			mPosterVer.setImageResource(R.drawable.index_bottom_default);
			mPosterHorLayout.setVisibility(View.GONE);
			mPosterVerLayout.setVisibility(View.GONE);
			mFrameTopic.setText("");
			mPrice.setText("");
			mFrameDesc.setText("");
		} else if (mFrameStyle == FRAME_NONE_IMG) {
			mFrameName.setText("");
			mPrice.setText("");
			mFrameDesc.setText("");
			mFrameExtend.setText("");
		}
	}

	/**
	 * 显示正在加载布局
	 */
	private void showLoadingInfo() {
		// The view is looked up again on each call and the reference kept for removeLoadingInfo.
		mLoadingLayout = (LinearLayout) mDetailView
				.findViewById(R.id.loading_info);
		mLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 移除正在加载布局
	 */
	private void removeLoadingInfo() {
		mLoadingLayout.setVisibility(View.GONE);
		mLoadingLayout.clearAnimation();
	}

	/**
	 * 显示加载框
	 */
	private void showBlockLoading() {
		// The dialog is created once on first use and reused on later calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mContext);
		}
		mLoadingDialog.show();
	}

	/**
	 * 隐藏加载框
	 */
	private void hideBlockLoading() {
		// Does nothing if the dialog was never created.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
