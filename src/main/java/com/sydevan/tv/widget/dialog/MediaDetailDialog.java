/*
 * Shows the details of one media item in a dialog: poster, name, total time, an optional episode
 * grid, and play, buy, preview and collect buttons whose visibility depends on the item's charge
 * state. Callers set the show mode, upcoming flag and either a MediaDetail or a media id with
 * setNeedLoad(true) before the first show(), because onCreate reads the show mode and upcoming
 * flag once. show() then fills the widgets directly or starts a DetailThread, and once a detail is
 * in place fillContentDefault starts a MediaProxyThread whose MediaInfoBean drives showProxyView.
 * Every worker thread reports back through mHandler as message codes, and each handled code closes
 * the shared loading dialog. Play requests go through a permission query whose result code leads
 * to playback, the purchase flow or an error dialog. dismiss() cancels the proxy thread, drops
 * queued messages and then notifies the close listener.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.impl.CollectionManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.thread.DetailThread;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CollectThread;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaPosterBanner;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.adapter.MovieEpisodeAdapter;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class MediaDetailDialog extends CommonDialog implements View.OnClickListener {
    private static final String TAG = "MediaDetailDialog";

    /**
     * When true, show() loads the detail by mMediaId on a DetailThread; when false, mMediaDetail
     * must already be set, because fillWidgetContent reads its id at once.
     */
    private boolean mIsNeedLoad = false;

    //是否已经播放
    private boolean mIsPlayed = false;

    //是否已经完成收藏操作
    private boolean mIsFinishCollect = true;

    //是否即将上线
    private boolean mIsUpcoming = false;

    /**
     * 1 selects the vertical poster layout and the bottom default image; any other value selects
     * the horizontal one. It is read in initWidget during onCreate, so it must be set before the
     * first show().
     */
    private int mShowMode;
    /**
     * Used for the proxy, collect and permission requests, and replaced by the detail's own id in
     * fillContentDefault.
     */
    private int mMediaId;

    /**
     * Aliases either mPosterVer or mPosterHor, chosen once in initWidget.
     */
    private ImageView mPoster;
    private ImageView mPosterVer;
    private ImageView mPosterHor;
    private ImageView mPayIcon;
    private LinearLayout mBookmarkLayout;
    private LinearLayout mOptBtnLayout;
    private TextView mMediaName;
    private TextView mTime;
    private TextView mBookmarkInfo;
    private TextView mHint;
    private TextView mPrice;
    private TextView mExpireText;
    private RelativeLayout mPosterVerLayout;
    private RelativeLayout mPosterHorLayout;

    private RelativeLayout extraLayout;
    //清晰度标志
    private ImageView defiIcon;
    //更新信息
    private TextView updatedInfo;

    private Button mPlay;
    private Button mBuy;
    private Button mPreview;
    private Button mCollect;
    private Button mDelCollect;

    private GridView mEpisodeGrid;

    private ICollectionManage mCollectManage;
    private IMediaDetailManage mMediaDetailManage;
    private IMediaProxyManage mMediaProxyManage;
    private IMediaPayManage mMediaPayManage;

    private NMSProxyHelper mHelper;
    private ImgLoader mImgLoader;

    /**
     * Either supplied through setMediaDetail or delivered by the handler's 2001 case.
     */
    private MediaDetail mMediaDetail;
    /**
     * Set in showBookmarkInfo only when no local break point exists. play and onClick use it to
     * resume at the bookmarked content node.
     */
    private BookMarkInfo mBookMark;
    private Context mContext;
    private LoadingDialog mLoadingDlg;
    /**
     * Proxy result holding the charge state, fee, collected flag, bookmarks and expiry data that
     * showProxyView and its helpers read.
     */
    private MediaInfoBean mMediaInfoBean;
    private MovieEpisodeAdapter mEpisodeAdapter;
    /**
     * The most recently started proxy thread; each initProxyData replaces it, and dismiss cancels
     * only this one.
     */
    private MediaProxyThread mMediaProxyThread;

    /**
     * -1 means the detail has no preview node, which hides the preview button.
     */
    private int mPreviewContentNodePos;

    //视频集数是否大于1个
    private boolean mHasMultiEpisode;

    /**
     * Grid selection saved when the grid loses focus, so the same cell is highlighted again when
     * focus returns or DPAD_DOWN moves focus from a button.
     */
    private int focusEpisodePosition;

    /**
     * A Handler(Callback) is bound to the looper of the thread that creates the dialog, so the
     * cases below run there and may touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    Logger.getLogger().d("获取数据成功msgCode--->" + msg.what);
                    removeLoadingInfo();
                    // A detail that arrives after the dialog was closed fills nothing and starts
                    // no proxy thread.
                    if (!isShowing()) {
                        break;
                    }
                    mMediaDetail = (MediaDetail) msg.obj;
                    fillContentDefault();
                    break;
                case 2000:
                    Logger.getLogger().d("获取数据出错msgCode--->" + msg.what);
                    removeLoadingInfo();
                    break;
                // The collect button is now GONE, so focus moves to the remove button. Resetting
                // mIsFinishCollect lets addCollect and delCollect start a new request.
                case 3001:
                    Logger.getLogger().d("添加收藏成功msgCode--->" + msg.what);
                    removeLoadingInfo();
                    showCollectedView();
                    mDelCollect.requestFocus();
                    showSuccess(RCMap.getTerminalMsg("20004"));
                    mIsFinishCollect = true;
                    break;
                // Covers any failed collect request. arg1 carries the error code, the buttons stay
                // unchanged, and the gate reopens.
                case 3000:
                    Logger.getLogger().d("收藏操作出错msgCode--->" + msg.what);
                    removeLoadingInfo();
                    CustomToast.makeText_2(mContext, RCMap.getJniMsg(msg.arg1), Toast.LENGTH_SHORT).show();
                    mIsFinishCollect = true;
                    break;
                case 3002:
                    Logger.getLogger().d("删除收藏成功msgCode--->" + msg.what);
                    removeLoadingInfo();
                    showUnCollectedView();
                    mCollect.requestFocus();
                    showSuccess(RCMap.getTerminalMsg("20006"));
                    mIsFinishCollect = true;
                    break;
                case 1000:
                    Logger.getLogger().d("获取网关数据出错msgCode--->" + msg.what);
                    removeLoadingInfo();
                    showErr(RCMap.getJniMsg(msg.arg1));
                    break;
                // A null bean leaves the option buttons hidden, since onStart set mOptBtnLayout to
                // GONE.
                case 1001:
                    Logger.getLogger().d("获取网关数据成功msgCode--->" + msg.what);
                    removeLoadingInfo();
                    mMediaInfoBean = (MediaInfoBean) msg.obj;
                    if (mMediaInfoBean != null) {
                        showProxyView();
                    }
                    break;
                //查询播放权限成功
                case 6000:
                    removeLoadingInfo();
                    // arg1 is the result code and arg2 the content node position passed to
                    // queryPlayPermission. For example, clicking the third episode cell gives
                    // position 2: result 0 plays node 2, and 1045 calls buyFilm(2).
                    int resultCode = msg.arg1;
                    int position = msg.arg2;
                    Logger.getLogger().d("Query play premission resultCode:" + resultCode + " ,position:" + position);
                    if (resultCode == 0) {
                        play(position);
                    } else if (resultCode == 1045) {
                        buyFilm(position);
                    } else {
                        showErr(RCMap.getJniMsg(resultCode));
                    }
                    break;
                //查询播放权限错误信息
                case 6001:
                    removeLoadingInfo();
                    showErr(RCMap.getJniMsg(msg.arg1));
                    break;
                default:
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which a
            // plain Handler leaves empty.
            return false;
        }
    });

    /**
     * The hint is visible only while the view holding this listener is focused and shown.
     */
    private View.OnFocusChangeListener mFocusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v.isShown()) {
                mHint.setVisibility(View.VISIBLE);
            } else {
                mHint.setVisibility(View.GONE);
            }
        }
    };

    public MediaDetailDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public MediaDetailDialog(Context context) {
        this(context, R.style.Theme_CustomDialog_NoBackground);
    }

    /**
     * Widgets are looked up before listeners are bound, because bindWidgetListener dereferences
     * the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceHelper.updateConfig(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_detail_dialog);

        initWidget();
        initManage();
        bindWidgetListener();
    }

    /**
     * Resets the dialog to a placeholder state on each start so an earlier item's poster, name and
     * buttons do not linger. The buttons stay hidden until a proxy result arrives.
     */
    @Override
    protected void onStart() {
        mPoster.setImageResource(R.drawable.index_big_default);
        mMediaName.setText("");
        mTime.setText(String.format(mContext.getString(R.string.media_time_text), ""));
        mTime.setVisibility(View.GONE);
        mOptBtnLayout.setVisibility(View.GONE);
        super.onStart();
    }

    /**
     * Shows only for an Activity that is not finishing; the instanceof test also rejects null.
     * fillWidgetContent runs after super.show(), which has run onCreate and onStart, so the
     * widgets exist.
     */
    @Override
    public void show() {
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
                super.show();
                fillWidgetContent();
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }

    /**
     * Queued messages are dropped, but messages sent later still reach the handler, which is why
     * the 2001 case checks isShowing(). The close listener fires on every dismiss, including those
     * triggered by play and by the pay start callback.
     */
    @Override
    public void dismiss() {
        removeLoadingInfo();
        if (mMediaProxyThread != null) {
            mMediaProxyThread.setCanceled(true);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
        if (mOnDialogCloseListener != null) {
            mOnDialogCloseListener.onClose();
        }
    }

    /**
     * Only the layout matching mShowMode is made visible here, and mPoster points at the image
     * view inside it.
     */
    private void initWidget() {
        mPosterVerLayout = (RelativeLayout) findViewById(R.id.media_poster_ver_layout);
        mPosterHorLayout = (RelativeLayout) findViewById(R.id.media_poster_hor_layout);
        mPosterVer = (ImageView) findViewById(R.id.media_poster_ver);
        mPosterHor = (ImageView) findViewById(R.id.media_poster_hor);
        mMediaName = (TextView) findViewById(R.id.media_detail_name);
        mTime = (TextView) findViewById(R.id.media_time_info);
        mBookmarkInfo = (TextView) findViewById(R.id.media_bookmark_info);
        mExpireText = (TextView) findViewById(R.id.media_expire_date);

        extraLayout = (RelativeLayout) findViewById(R.id.extraLayout);
        defiIcon = (ImageView) findViewById(R.id.defiIcon);
        updatedInfo = (TextView) findViewById(R.id.updatedInfo);

        mPlay = (Button) findViewById(R.id.media_play);
        mBuy = (Button) findViewById(R.id.media_buy);
        mPreview = (Button) findViewById(R.id.media_preview);
        mCollect = (Button) findViewById(R.id.media_collect);
        mDelCollect = (Button) findViewById(R.id.media_del_collect);
        mHint = (TextView) findViewById(R.id.film_hint);
        mPrice = (TextView) findViewById(R.id.price);
        mPayIcon = (ImageView) findViewById(R.id.pay_icon);
        mBookmarkLayout = (LinearLayout) findViewById(R.id.bookmark_layout);
        mOptBtnLayout = (LinearLayout) findViewById(R.id.opt_btn_layout);
        mEpisodeGrid = (GridView) findViewById(R.id.movie_episode);
        mImgLoader = new ImgLoader(mContext);

        if (mShowMode == 1) {
            mPosterVerLayout.setVisibility(View.VISIBLE);
            mPoster = mPosterVer;
        } else {
            mPosterHorLayout.setVisibility(View.VISIBLE);
            mPoster = mPosterHor;
        }
    }

    /**
     * One NMSProxyHelper instance is shared by the collection, proxy and pay managers; the detail
     * manager is built without it.
     */
    private void initManage() {
        mMediaDetailManage = new MediaDetailManageImpl();
        mHelper = NMSProxyHelper.newInstance();
        mCollectManage = new CollectionManageImpl(mHelper);
        mMediaProxyManage = new MediaProxyManageImpl(mHelper);
        mMediaPayManage = new MediaPayManageImpl(mHelper);
    }

    /**
     * The hint listener is attached only for upcoming items, since mIsUpcoming is read once here
     * during onCreate.
     */
    private void bindWidgetListener() {
        mBuy.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mDelCollect.setOnClickListener(this);

        if (mIsUpcoming) {
            mCollect.setOnFocusChangeListener(mFocusChange);
        }
    }

    /**
     * With a supplied detail, the media info is found by the detail's id and the widgets are
     * filled at once, which also starts the proxy query. With loading needed, filling waits for
     * the handler's 2001 case, and the loading dialog stays up meanwhile. The extra banner appears
     * only when findMediaInfo returns non-null.
     */
    private void fillWidgetContent() {
        MediaInfo mediaInfo = null;
        if (!mIsNeedLoad) {
            mediaInfo = mMediaDetailManage.findMediaInfo(mMediaDetail.getId());
            fillContentDefault();
        } else {
            new DetailThread(mMediaId, mHandler, mMediaDetailManage).start();
            mediaInfo = mMediaDetailManage.findMediaInfo(mMediaId);
            showLoadingInfo();
        }

        if (null != mediaInfo) {
            MediaPosterBanner.showExtraInfo(extraLayout, defiIcon, updatedInfo, mediaInfo);
        }
    }

    /**
     * The poster URL is EPGData.imageBasePath followed by the detail's poster path. If the load
     * yields no bitmap, the callback falls back to a default image that depends on mShowMode.
     */
    private void fillContentDefault() {
        String poster = EPGData.imageBasePath + mMediaDetail.getPoster();
        mImgLoader.loadImg(poster, mPoster, new ImgLoader.ImgCallback() {
            @Override
            public void refresh(Object view, Bitmap bitmap) {
                if (bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    if (mShowMode == 1) {
                        ((ImageView) view).setImageResource(R.drawable.index_bottom_default);
                    } else {
                        ((ImageView) view).setImageResource(R.drawable.index_big_default);
                    }
                }
            }
        });
        
        mMediaName.setText(mMediaDetail.getName());
        
        //查询总时间
        int time = mMediaDetailManage.countTotalTime(mMediaDetail, 0);
        String timeText = String.format(mContext.getString(R.string.media_time_text), Toolkit.formatTimeStr((int)time));
        mTime.setText(timeText);
        
        // A total time of 0 hides the time row.
        if (time != 0) {
            mTime.setVisibility(View.VISIBLE);
        } else {
            mTime.setVisibility(View.GONE);
        }
        // This must come before initProxyData, because the MediaProxyThread is constructed with
        // mMediaId.
        mMediaId = mMediaDetail.getId();

        initProxyData();
    }

    /**
     * More than one content node gives the episode grid. Exactly one, zero or a null list gives
     * the single play button. For example, 4 nodes give a 4-column grid and leave mPlay untouched.
     */
    private void initEpisode() {
        List<ContentNode> contentNodes = mMediaDetail.getContentInfos();
        if (contentNodes != null && contentNodes.size() > 1) {
            mHasMultiEpisode = true;
            initEpisodeGrid(contentNodes);
            mEpisodeGrid.setVisibility(View.VISIBLE);
        } else {
            mHasMultiEpisode = false;
            mPlay.setVisibility(View.VISIBLE);
        }
    }

    private void initEpisodeGrid(List<ContentNode> contentNodes) {
        // One column per node keeps every episode in a single row.
        mEpisodeGrid.setNumColumns(contentNodes.size());
        mEpisodeAdapter = new MovieEpisodeAdapter(mContext, contentNodes);
        mEpisodeGrid.setAdapter(mEpisodeAdapter);

        // Installs the DPAD key rules on the grid and on every button; see focusHandler.
        focusHandler(mEpisodeGrid, mPlay, mCollect, mDelCollect, mBuy, mPreview);

        mEpisodeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The grid's tag holds the highlighted position, or null while the grid lacks
                // focus, and each change is followed by invalidateViews to redraw the cells.
                mEpisodeGrid.setTag(position);
                mEpisodeGrid.invalidateViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        mEpisodeGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    focusEpisodePosition = mEpisodeGrid.getSelectedItemPosition();
                    mEpisodeGrid.setTag(null);
                } else {
                    mEpisodeGrid.setTag(focusEpisodePosition);
                }
                mEpisodeGrid.invalidateViews();

            }
        });

        mEpisodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the content node index; it goes through the permission
                // query and comes back as msg.arg2.
                queryPlayPermission(mMediaId, position);
            }

        });
    }

    /**
     * After a play sets mIsPlayed, regaining window focus reloads the proxy data; showProxyView
     * then refreshes only the bookmark and clears the flag. Upcoming items are never reloaded
     * here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && mIsPlayed && !mIsUpcoming) {
            Logger.getLogger().d("从播放页面返回，刷新书签信息！！！！");
            initProxyData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The loading dialog stays up until the handler processes the next message with a known code.
     */
    private void initProxyData() {
        showLoadingInfo();
        mMediaProxyThread = new MediaProxyThread(mHandler, mMediaProxyManage, mMediaId);
        mMediaProxyThread.start();
    }

    /**
     * Branches are checked in priority order: upcoming shows only preview and collect; a return
     * from playback refreshes only the bookmark; otherwise the full view is set up. haveCharged 0
     * gives the charged view with no icon, 2 gives the buy view with the VIP icon, and any other
     * value, such as 1, gives the charged view with the purchased icon.
     */
    private void showProxyView() {
        if (mIsUpcoming) {
            mOptBtnLayout.setVisibility(View.VISIBLE);
            showPreviewView();
        } else if (mIsPlayed) {
            showBookmarkInfo();
            mIsPlayed = false;
        } else {
            initEpisode();

            mOptBtnLayout.setVisibility(View.VISIBLE);

            String fee = mMediaInfoBean.getFee();
            // The price is shown only when the fee is non-empty and haveCharged is not 0. For
            // example, fee "5" with haveCharged 2 is formatted with R.string.yuan.
            if (!Toolkit.isEmpty(fee) && mMediaInfoBean.getHaveCharged() != 0) {
                mPrice.setText(String.format(mContext.getString(R.string.yuan), mMediaInfoBean.getFee()));
            }

            if (mMediaInfoBean.getHaveCharged() == 0) {
                showChargedView();
                mPayIcon.setVisibility(View.GONE);
            } else if (mMediaInfoBean.getHaveCharged() == 2) {
                showUnChargeView();
                mPayIcon.setVisibility(View.VISIBLE);
                mPayIcon.setImageResource(R.drawable.vip_icon);
            } else {
                showChargedView();
                mPayIcon.setVisibility(View.VISIBLE);
                mPayIcon.setImageResource(R.drawable.purchased_icon);
            }
        }
    }

    private void showPreviewView() {
        mPreviewContentNodePos = mMediaDetailManage.findPreviewContentNodePos(mMediaDetail);
        if (mPreviewContentNodePos == -1) {
            mPreview.setVisibility(View.GONE);
        } else {
            mPreview.setVisibility(View.VISIBLE);
        }

        // haveCollected is an Integer, and the null check stops the == 1 unboxing from throwing.
        if (mMediaInfoBean.getHaveCollected() != null && mMediaInfoBean.getHaveCollected() == 1) {
            showCollectedView();
        } else {
            showUnCollectedView();
        }

        // Focus goes to the first visible of preview, collect and remove collect.
        if (mPreview.getVisibility() == View.VISIBLE) {
            mPreview.requestFocus();
        } else if (mCollect.getVisibility() == View.VISIBLE) {
            mCollect.requestFocus();
        } else {
            mDelCollect.requestFocus();
        }
    }

    /**
     * Play and the episode grid are hidden, so only buy and the collect toggle remain. The expire
     * text is replaced by the charge tip.
     */
    private void showUnChargeView() {
        mPlay.setVisibility(View.GONE);
        mEpisodeGrid.setVisibility(View.GONE);

        if (mMediaInfoBean.getHaveCollected() != null && mMediaInfoBean.getHaveCollected() == 1) {
            showCollectedView();
        } else {
            showUnCollectedView();
        }
        mBookmarkLayout.setVisibility(View.GONE);
        mBuy.setVisibility(View.VISIBLE);
        mBuy.requestFocus();
        showChargeTip();
    }

    private void showChargedView() {
        if (mMediaInfoBean.getHaveCollected() != null && mMediaInfoBean.getHaveCollected() == 1) {
            showCollectedView();
        } else {
            showUnCollectedView();
        }

        // The expiry text is shown only for haveCharged 1; other charged states keep whatever text
        // mExpireText already has.
        if (mMediaInfoBean.getHaveCharged() == 1) {
            showExpireDate();
        }

        showBookmarkInfo();

        mBuy.setVisibility(View.GONE);
        // Focus lands on the grid or the play button, whichever initEpisode made visible.
        if (mHasMultiEpisode) {
            mEpisodeGrid.requestFocus();
        } else {
            mPlay.requestFocus();
        }
    }

    private void showChargeTip() {
        String desc = mContext.getString(R.string.charge_tip);
        mExpireText.setText(desc);
    }

    /**
     * productType 1 formats validTime as hours. Otherwise a validTime of 3 or less is shown as
     * days, and a longer one as the formatted expiry date. For example, productType 2 with
     * validTime 3 gives expire_days with 3, while validTime 10 gives expire_time with the date.
     */
    private void showExpireDate() {
        int vailidTime = mMediaInfoBean.getValidTime();
        int productType = mMediaInfoBean.getProductType();
        String expireTime = Toolkit.formatOriginalDate(mMediaInfoBean.getExpireTime());
        String desc;

        if (productType == 1) {
            desc = String.format(mContext.getString(R.string.expire_hours), vailidTime);
        } else if (vailidTime <= 3) {
            desc = String.format(mContext.getString(R.string.expire_days), vailidTime);
        } else {
            desc = String.format(mContext.getString(R.string.expire_time), expireTime);
        }

        mExpireText.setText(desc);
    }

    /**
     * Exactly one of the collect and remove collect buttons is visible at a time;
     * showCollectedView is the mirror case.
     */
    private void showUnCollectedView() {
        mCollect.setVisibility(View.VISIBLE);
        mDelCollect.setVisibility(View.GONE);
    }

    private void showCollectedView() {
        mDelCollect.setVisibility(View.VISIBLE);
        mCollect.setVisibility(View.GONE);
    }

    /**
     * A locally stored break point for this detail takes precedence, and on that path mBookMark
     * keeps whatever value it had. Otherwise the first proxy bookmark with a non-zero file id is
     * chosen. For example, for the list [fileId 0, fileId 57], the second entry is chosen.
     */
    private void showBookmarkInfo() {
        PlayBreakPoint point = new PlayBreakPointManageImpl(mContext).find(mMediaDetail.getId());
        Logger.getLogger().d("point-->" + point);
        if (point != null) {
            Integer fileID = Integer.valueOf("" + point.getFileId());
            setBookMarkInfoText(fileID, point.getPosition());
        } else {
            List<BookMarkInfo> bookMarkInfos = mMediaInfoBean.getBookMarkInfoList();
            if (bookMarkInfos == null || bookMarkInfos.isEmpty()) {
                return;
            }

            int size = bookMarkInfos.size();
            mBookMark = null;
            for (int i = 0; i < size; i++) {
                BookMarkInfo bmi = bookMarkInfos.get(i);
                if (bmi.getFileId() != 0) {
                    mBookMark = bmi;
                    break;
                }
            }

            if (mBookMark != null) {
                Integer fileID = mBookMark.getFileId();
                Integer position = mBookMark.getPosition();
                setBookMarkInfoText(fileID, position);
            }
        }
    }

    private void setBookMarkInfoText(Integer fileID, Integer position) {
        // A missing file id or position, or position 0, hides the bookmark row.
        if (fileID == null || position == null || position == 0) {
            mBookmarkLayout.setVisibility(View.GONE);
        } else {
            String name = "";
            //如果有多集，先查询当前集名称
            if (mMediaDetail.getContentInfos().size() > 1) {
                ContentNode contentNode = mMediaDetailManage.findContentNodeByFileID(mMediaDetail, fileID);
                if (contentNode != null) {
                    name = contentNode.getName() + " ";
                }
            }
            mBookmarkLayout.setVisibility(View.VISIBLE);
            mBookmarkInfo.setText(name + Toolkit.formatTimeStr(position));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.media_buy) {
            buyFilm(0);
        } else if (viewId == R.id.media_play) {
            int contentNodePos = 0;
            Logger.getLogger().d("mBookMark:" + mBookMark);
            if (mBookMark != null) {
                int fileID = mBookMark.getFileId();
                Logger.getLogger().d("fileID:" + fileID + ", mMediaDetail:" + mMediaDetail);
                contentNodePos = mMediaDetailManage.findContentNodePosByFileID(mMediaDetail, fileID);
                Logger.getLogger().d("contentNodePos:" + contentNodePos);
            }

            queryPlayPermission(mMediaId, contentNodePos);
        } else if (viewId == R.id.media_preview) {
            // Preview plays directly, without a permission query.
            play(mPreviewContentNodePos);
        } else if (viewId == R.id.media_collect) {
            addCollect();
        } else if (viewId == R.id.media_del_collect) {
            delCollect();
        }
    }

    /**
     * The query runs on a new thread. A result becomes code 6000 with the result in arg1 and the
     * position in arg2; an NMSProxyException becomes code 6001 with its error code in arg1. The
     * loading dialog opens right after the thread starts and closes in the handler.
     */
    private void queryPlayPermission(final long mediaId, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.arg1 = mMediaPayManage.queryPlayPermission(mediaId, 0);
                    msg.arg2 = position;
                    Logger.getLogger().d("msg.arg1:" + msg.arg1 + ", msg.arg2:" + msg.arg2);
                    msg.what = 6000;
                } catch (NMSProxyException e) {
                    e.printStackTrace();
                    msg.arg1 = e.getErrorCode();
                    msg.what = 6001;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
        showLoadingInfo();
    }

    /**
     * Delegates to PayUtil with the detail id, the current bookmark and the position, and closes
     * this dialog when payment starts. It needs mMediaDetail to be set.
     */
    private void buyFilm(int position) {
        PayUtil.buyFilm(mContext, mMediaDetail.getId(), 0, mBookMark, position, new PayUtil.OnStartPayListener() {
            @Override
            public void start() {
                dismiss();
            }
        });
    }

    /**
     * 播放单集或长电影
     *
     * @param position
     */
    private void play(int position) {
        // pos is the bookmarked node index, or -1 without a bookmark. The bookmark is applied only
        // when that index equals the chosen position.
        if (mMediaDetail != null) {
            int pos = -1;
            if (mBookMark != null) {
                pos = mMediaDetailManage.findContentNodePosByFileID(mMediaDetail, mBookMark.getFileId());
            }
            // An out-of-range position falls back to node 0. For example, with 3 nodes, position 5
            // becomes 0.
            position = (position < 0 || position >= mMediaDetail.getContentInfos().size()) ? 0 : position;
            //清晰度数量
            int definitions = mMediaDetail.getContentInfos().get(position).getFiles().size();
            Logger.getLogger().d("definitions --->" + definitions);
            // A node with more than one file lets the user pick a definition first. In that case
            // mIsPlayed is set, and both dialogs close only after a choice is made.
            if (definitions > 1) {
                //弹出清晰度列表
                final DefinitionDialog defiDlg = new DefinitionDialog(mContext);
                defiDlg.setContentPos(position);
                defiDlg.setMediaDetail(mMediaDetail);
                if (mBookMark != null && pos == position) {
                    defiDlg.setBookMarkInfo(mBookMark);
                }
                defiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {

                    @Override
                    public void click() {
                        mIsPlayed = true;
                        if (defiDlg != null) {
                            defiDlg.dismiss();
                        }
                        dismiss();
                    }
                });
                defiDlg.show();

            } else {
                if (mBookMark != null && pos == position) {
                    VideoPlayerUtils.playMedia(mContext, mMediaDetail, mBookMark);
                } else {
                    VideoData videoData = new VideoData(mMediaDetail.getId(), position);
                    VideoPlayerUtils.playMedia(mContext, videoData);
                }
                dismiss();
                // Consumed by onWindowFocusChanged and showProxyView to refresh the bookmark after
                // playback.
                mIsPlayed = true;
            }
        }
    }

    /**
     * 收藏操作
     */
    private void addCollect() {
        // The flag blocks a second collect request while one is in flight; handler cases 3000,
        // 3001 and 3002 reset it. This method passes 0 to CollectThread, and delCollect passes 1.
        if (mIsFinishCollect) {
            mIsFinishCollect = false;
            new CollectThread(mHandler, mCollectManage, mMediaId, 0).start();
            showLoadingInfo();
        }
    }

    private void delCollect() {
        if (mIsFinishCollect) {
            mIsFinishCollect = false;
            new CollectThread(mHandler, mCollectManage, mMediaId, 1).start();
            showLoadingInfo();
        }
    }

    /**
     * Used only for need-load dialogs, and overwritten by the detail's id once the detail is
     * filled in.
     */
    public void setMediaId(int mediaId) {
        mMediaId = mediaId;
    }

    public void setMediaDetail(MediaDetail mediaDetail) {
        this.mMediaDetail = mediaDetail;
    }

    public void setShowMode(int showMode) {
        mShowMode = showMode;
    }

    public void setNeedLoad(boolean isNeedLoad) {
        mIsNeedLoad = isNeedLoad;
    }

    private OnDialogCloseListener mOnDialogCloseListener;

    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener) {
        this.mOnDialogCloseListener = onDialogCloseListener;
    }

    /**
     * Read in bindWidgetListener during onCreate, so it must be set before the first show(). It is
     * also read in showProxyView and onWindowFocusChanged.
     */
    public void setIsUpcoming(boolean isUpcoming) {
        mIsUpcoming = isUpcoming;
    }

    private void showSuccess(String msg) {
        // The toast uses the application context rather than the dialog's context.
        CustomToast.makeText(Application.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT, CustomToast.MsgType.SUCCESS).show();
    }

    private void showErr(String msg) {
        AlertUtil.showErrorDlg(mContext, msg, null);
    }

    /**
     * The loading dialog is created lazily once and reused for every request.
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

    private void focusHandler(View... views) {
        for (View v : views) {
            focusHandler(v);
        }
    }

    /**
     * For the grid, DPAD_LEFT on cell 0 and every DPAD_UP key-down are consumed, because && binds
     * tighter than ||; this keeps focus inside the grid. For the other views, DPAD_DOWN moves
     * focus to the grid and restores the saved cell, but only when there are several episodes.
     */
    private void focusHandler(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                if (v.getId() == R.id.movie_episode) {
                    int position = mEpisodeGrid.getSelectedItemPosition();
                    if ((position == 0) && event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || ((event.getAction()) == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                        return handled;
                    }
                } else {
                    if (((event.getAction()) == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                            && mHasMultiEpisode) {
                        mEpisodeGrid.requestFocus();
                        mEpisodeGrid.setSelection(focusEpisodePosition);
                        return handled;
                    }
                }
                // Unconsumed keys fall through to default focus navigation.
                return false;
            }
        });
    }
}
