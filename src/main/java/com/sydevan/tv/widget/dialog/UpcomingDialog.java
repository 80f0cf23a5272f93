/*
 * Shows a detail dialog for one media item and drives it entirely from one Handler. When shown, it
 * starts a detail thread and a loading spinner. On success, it fills in the poster, name and
 * duration, then starts a gateway thread whose result decides whether the collect or the uncollect
 * button is visible. The play button either opens a definition chooser or starts playback
 * directly. The collect buttons run a background thread whose reply comes back to the same
 * Handler. The threads never touch views: they post message codes, and the payload travels in obj
 * or arg1.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.mange.impl.CollectionManageImpl;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaProxyManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.thread.DetailThread;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CollectThread;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaProxyThread;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;

public class UpcomingDialog extends CommonDialog
{
    private static final String TAG = "UpcomingDialog";
    private Context mContext;
    /**
     * Set only in the constructors. It is passed to the detail and gateway threads and to both
     * collect calls.
     */
    private int mediaId;
    /**
     * Guards against overlapping collect requests. It is cleared when a collect or uncollect
     * thread starts and set back when the add-success, failure or delete-success reply arrives, so
     * clicks in between are ignored.
     */
    private boolean mIsFinishCollect = true;
    //general
    private ImageView mFilmImage;
    private TextView mFilmName;
    private TextView mTime;
    private TextView mHint;
    private Button mPlayBtn;
    /**
     * Assigned only when the detail thread reports success. Until then play() does nothing.
     */
    private MediaDetail mMediaDetail;
    
    /**
     * Optional listener, called after every dismiss, including the one that follows starting
     * playback.
     */
    private OnDialogCloseListener mOnUpcomingDialogCloseListener;
    
    private Handler mHandler;
    private IMediaProxyManage mMediaProxyManage;
    private IMediaDetailManage mMediaDetailManage;
    /**
     * Gateway result; its collected flag chooses which collect button is shown.
     */
    private MediaInfoBean mediaInfoBean;
    private DefinitionDialog mDefiDlg;
    private LoadingDialog mLoadingDlg;
    private ICollectionManage mCollectManage;
    private NMSProxyHelper mHelper;
    private Button mCollect;
    private Button mDelCollect;
    
    private LinearLayout mBtnLinear;
    
    public UpcomingDialog(Context context, int mediaId)
    {
        super(context, R.style.Theme_CustomDialog_NoBackground);
        this.mContext = context;
        this.mediaId = mediaId;
        
    }
    
    public UpcomingDialog(Context context, int mediaId, OnDialogCloseListener dialogClose)
    {
        super(context, R.style.Theme_CustomDialog_NoBackground);
        this.mContext = context;
        this.mediaId = mediaId;
        this.mOnUpcomingDialogCloseListener = dialogClose;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs on the first super.show(), so the views, managers and Handler exist before show()
        // starts the detail thread.
        setContentView(R.layout.upcoming_dialog);
        super.onCreate(savedInstanceState);
        initLayout();
    }
    
    public void initLayout()
    {
        initManage();
        // Called directly on the calling thread, before any background thread runs.
        Style style = mMediaDetailManage.getStyleByMediaId(mediaId);
        // show mode 1: vertical poster
        if(style.getShowmode().intValue() == 1)
        {
            findViewById(R.id.media_poster_ver_layout).setVisibility(View.VISIBLE);
            mFilmImage = (ImageView) findViewById(R.id.media_poster_ver);//正片海报
        }else
        {
            findViewById(R.id.media_poster_hor_layout).setVisibility(View.VISIBLE);
            mFilmImage = (ImageView) findViewById(R.id.media_poster_hor);//正片海报
        }
        mPlayBtn = (Button) findViewById(R.id.media_preview);
        mFilmName = (TextView) findViewById(R.id.media_detail_name);
        mTime = (TextView) findViewById(R.id.media_time_info);
        
        mCollect = (Button) findViewById(R.id.media_collect);
        mDelCollect = (Button) findViewById(R.id.media_del_collect);
        mHint = (TextView) findViewById(R.id.film_hint);
        mBtnLinear = (LinearLayout) findViewById(R.id.opt_btn_layout);
        // Created once and reused by every play() call that needs a definition choice.
        mDefiDlg = new DefinitionDialog(mContext);
        initHandler();
    }
    
    /**
     * The collection and media-proxy managers share one proxy helper instance.
     */
    private void initManage()
    {
        mMediaDetailManage = new MediaDetailManageImpl();
        mHelper = NMSProxyHelper.newInstance();
        mCollectManage = new CollectionManageImpl(mHelper);
        mMediaProxyManage = new MediaProxyManageImpl(mHelper);
    }
    
    private void initHandler()
    {
        // Bound to the looper of the thread that runs onCreate, so every view update in this
        // callback happens there rather than on the worker threads.
        mHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Filling the content also starts the gateway thread, so the detail and
                    // gateway requests run one after the other.
                    case 2001:
                        Logger.getLogger().d("获取数据成功msgCode--->" + msg.what);
                        removeLoadingInfo();
                        mMediaDetail = (MediaDetail) msg.obj;
                        fillContentDefault();
                        break;
                    // No error is shown and the gateway thread is never started, so the button row
                    // is never made visible here.
                    case 2000:
                        Logger.getLogger().d("获取数据出错msgCode--->" + msg.what);
                        removeLoadingInfo();
                        break;
                    // A null obj is ignored and leaves the button row untouched.
                    case 1001:
                        Logger.getLogger().d("获取网关数据成功msgCode--->" + msg.what);
                        mediaInfoBean = (MediaInfoBean) msg.obj;
                        if (mediaInfoBean != null)
                        {
                            showProxyView();
                        }
                        break;
                    // arg1 carries the code that is mapped to an error text. The spinner was
                    // already removed by the detail reply.
                    case 1000:
                        Logger.getLogger().d("获取网关数据出错msgCode--->" + msg.what);
                        showErr(RCMap.getJniMsg(msg.arg1));
                        break;
                    // Swaps the buttons, then moves focus to the now-visible uncollect button
                    // before reopening the guard.
                    case 3001:
                        Logger.getLogger().d("添加收藏成功msgCode--->" + msg.what);
                        removeLoadingInfo();
                        showCollectedView();
                        mDelCollect.requestFocus();
                        showSuccess(RCMap.getTerminalMsg("20004"));
                        mIsFinishCollect = true;
                        break;
                    // This one code is shared by add and delete failures, and the buttons keep
                    // their current state.
                    case 3000:
                        Logger.getLogger().d("收藏操作出错msgCode--->" + msg.what);
                        removeLoadingInfo();
                        showErr(RCMap.getJniMsg(msg.arg1));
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
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; for a plain
                // Handler it does nothing.
                return false;
            }
        });
    }
    
    @Override
    public void show()
    {
        // Only an Activity context that is not finishing gets the dialog. Any other context just
        // logs, and the dialog stays hidden.
        if (mContext != null && mContext instanceof Activity)
        {
            if (((Activity) mContext).isFinishing())
            {
                Logger.getLogger().e("This activity is finishing!");
            }
            else
            {
                // super.show() must come first: on the first call it runs onCreate, which creates
                // the Handler and detail manager the thread below uses.
                super.show();
                new DetailThread(mediaId, mHandler, mMediaDetailManage).start();
                showLoadingInfo();
            }
        }
        else
        {
            Logger.getLogger().e("This context is not a activity!");
        }
    }
    
    /**
     * Runs only on the detail-success path, after the spinner has been removed.
     */
    private void fillContentDefault()
    {
        // -----预告片信息-----
        mFilmImage.setVisibility(View.VISIBLE);
        initData(mMediaDetail);
        initProxyData();
    }
    
    private void initProxyData()
    {
        new MediaProxyThread(mHandler, mMediaProxyManage, mediaId).start();
    }
    
    public void initData(MediaDetail mediaDetail)
    {
        ImgLoader imgLoader = new ImgLoader(mContext);
        // The poster path is appended straight after the image base path, with no separator
        // inserted.
        String url = new StringBuilder(String.valueOf(EPGData.imageBasePath)).append(mediaDetail.getPoster()).toString();
        imgLoader.loadImg(url, mFilmImage, new ImgLoader.ImgCallback()
        {
            @Override
            public  void refresh(Object view, Bitmap bitmap)
            {
                if (bitmap != null)
                {
                    // Every loaded poster is scaled to a fixed 223 by 290 pixels with filtering,
                    // whatever the layout orientation. A null bitmap falls back to the default
                    // drawable.
                    Bitmap bm = Bitmap.createScaledBitmap(bitmap, 223, 290, true);
                    ((ImageView) view).setImageBitmap(bm);
                }
                else
                {
                    ((ImageView) view).setImageResource(R.drawable.index_big_default);
                }
            }
        });
        
        mFilmName.setText(mediaDetail.getName());
        // 只取第一个片源
        ContentNode contentNode = mediaDetail.getContentInfos().get(0);
        int time = 0;
        // Assumes at least one content node; a node with an empty file list has no duration.
        Integer t = Toolkit.isEmpty(contentNode.getFiles()) ? null : contentNode.getFiles().get(0).getTime();
        // A null time on the first file counts the same as an empty file list, so time stays 0.
        time = (t == null) ? 0 : t;
        // The formatted duration fills the placeholder in the string template. For time 0 the text
        // is still set, but the view is hidden below.
        String timeText = String.format(mContext.getString(R.string.media_time_text), Toolkit.formatTimeStr(time));
        mTime.setText(timeText);
        if(time != 0)
        {
            mTime.setVisibility(View.VISIBLE);
        }else
        {
            mTime.setVisibility(View.GONE);
        }
        
        // Listeners are attached only after a successful detail load, so the buttons do nothing
        // before then.
        mPlayBtn.setOnClickListener(btnClickLitener);
        mCollect.setOnClickListener(btnClickLitener);
        mDelCollect.setOnClickListener(btnClickLitener);
        // Only the collect button drives the hint; the uncollect button has no focus listener.
        mCollect.setOnFocusChangeListener(focusChange);
    }
    private void showErr(String msg)
    {
        AlertUtil.showErrorDlg(mContext, msg, null);
    }
    
    /**
     * addCollect passes 0 and delCollect passes 1 as the last CollectThread argument; that is the
     * only difference between the two.
     */
    private void addCollect(int mMediaId)
    {
        if(mIsFinishCollect)
        {
            mIsFinishCollect = false;
            new CollectThread(mHandler, mCollectManage, mMediaId, 0).start();
            showLoadingInfo();
        }
    }
    
    private void delCollect(int mMediaId)
    {
        if(mIsFinishCollect)
        {
            mIsFinishCollect = false;
            new CollectThread(mHandler, mCollectManage, mMediaId, 1).start();
            showLoadingInfo();
        }
    }
    
    private void showCollectedView()
    {
        mCollect.setVisibility(View.GONE);
        mDelCollect.setVisibility(View.VISIBLE);
    }
    
    private void showSuccess(String msg)
    {
        CustomToast.makeText(mContext, msg, 0, CustomToast.MsgType.SUCCESS).show();
    }
    
    private void showUnCollectedView()
    {
        mCollect.setVisibility(View.VISIBLE);
        mDelCollect.setVisibility(View.GONE);
    }
    
    /**
     * A collected value of 0 shows the collect button, and any other value shows uncollect. Focus
     * then moves to the play button.
     */
    private void showProxyView()
    {
        mBtnLinear.setVisibility(View.VISIBLE);
        if (mediaInfoBean.getHaveCollected() == 0)
        {
            Logger.getLogger().d("没有收藏");
            showUnCollectedView();
        }
        else
        {
            Logger.getLogger().d("收藏");
            showCollectedView();
        }
        mPlayBtn.requestFocus();
    }
    
    /**
     * With more than one file in the first content node, this opens the definition chooser, which
     * only dismisses itself on click. With zero or one file, it plays by the detail's id and
     * closes this dialog, which fires the close listener.
     */
    private void play()
    {
        if (mMediaDetail != null)
        {
            if (mMediaDetail.getContentInfos().get(0).getFiles().size() > 1)
            {
                mDefiDlg.setContentPos(0);
                mDefiDlg.setMediaDetail(mMediaDetail);
                mDefiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener()
                {
                    @Override
                    public void click()
                    {
                        if (mDefiDlg != null)
                        {
                            mDefiDlg.dismiss();
                        }
                    }
                });
                mDefiDlg.show();
            }
            else
            {
                VideoData videoData = new VideoData(mMediaDetail.getId());
                VideoPlayerUtils.playMedia(mContext, videoData);
                UpcomingDialog.this.dismiss();
            }
        }
    }
    
    private View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener()
    {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // The hint appears only while the button has focus and is actually on screen, so a
            // hidden collect button never shows it.
            if (hasFocus && v.isShown())
            {
                mHint.setVisibility(View.VISIBLE);
            }
            else
            {
                mHint.setVisibility(View.GONE);
            }
        }
    };
    
    /**
     * Dispatches by view id. Collect calls use the dialog's mediaId, while play uses the loaded
     * detail's id.
     */
    private View.OnClickListener btnClickLitener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.media_preview)
            {
                Logger.getLogger().d("预告片播放");
                play();
                
            }else if(id == R.id.media_collect)
            {
                Logger.getLogger().d("收藏");
                addCollect(mediaId);
            }else if(id == R.id.media_del_collect)
            {
                Logger.getLogger().d("取消收藏");
                delCollect(mediaId);
            }
        }
    };
    
    private void showLoadingInfo()
    {
        // Created lazily on first use and reused for every later request.
        if (mLoadingDlg == null)
        {
            mLoadingDlg = new LoadingDialog(mContext);
        }
        mLoadingDlg.show();
    }
    
    private void removeLoadingInfo()
    {
        // Does nothing if the spinner was never shown.
        if (mLoadingDlg != null)
        {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    public void dismiss()
    {
        // Dropping queued messages first keeps replies that threads have already posted from
        // updating the closed dialog.
        if(mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
            
        }
        super.dismiss();
        if(mOnUpcomingDialogCloseListener != null)
        {
            mOnUpcomingDialogCloseListener.onClose();
        }
    }
}
