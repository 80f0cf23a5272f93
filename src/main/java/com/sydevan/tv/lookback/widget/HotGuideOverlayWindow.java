/*
 * Shows a popup at the bottom-right of a root view, first with a loading indicator and then with a
 * grid of recommended programmes; clicking a cell loads and plays that programme, and the back key
 * closes the popup. A Handler drives the steps. PARSE_DATA starts a worker thread that calls
 * initRecommend and then posts PARSE_DATA_SUCCESS or PARSE_DATA_ERROR. On success the manager's
 * recommendations are shown through a thumbnail-loading adapter. If EPGData.recommendDocument is
 * already set, the load is skipped and success is posted after 300 ms. The handler drops any
 * message that arrives after the popup has closed.
 */
package com.sydevan.tv.lookback.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.commonsware.cwac.thumbnail.ThumbnailAdapter;
import com.sydevan.tv.Application;
import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.lookback.adapter.HotGuideOverLayAdapter;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class HotGuideOverlayWindow implements OnKeyListener {
    private static final String TAG = "HotGuideOverlayWindow";
    /**
     * Message codes used as msg.what on mHandler: start loading, loading done, and loading failed.
     */
    private static int PARSE_DATA = 0;
    private static int PARSE_DATA_SUCCESS = 1;
    private static int PARSE_DATA_ERROR = -1;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mRoot;
    private LinearLayout mLoadingLayout;
    private LinearLayout mOverLayout;
    private GridView mGridView;
    private List<ActInfo> mData;
    private Handler mHandler;
    private ThumbnailAdapter mThumbs;
    private HotGuideOverLayAdapter mHotGuideAdapter;
    private IBackLookEPGManage mBackLookManage;

    /**
     * The context must be an Activity because updateView casts it to one. The view is the anchor
     * passed to showAtLocation.
     */
    public HotGuideOverlayWindow(Context context, View view) {
        mContext = context;
        mRoot = view;
        mBackLookManage = new BackLookEPGManageImpl();
        initHandler();
    }

    /**
     * Inflates a new content view and caches its loading panel, container and grid, which the
     * handler steps use later.
     */
    private View initView() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.hot_guide_overlay, null);
        mLoadingLayout = (LinearLayout) popView.findViewById(R.id.loading_info);
        mOverLayout = (LinearLayout) popView.findViewById(R.id.hot_guide_overlay);
        mGridView = (GridView) popView.findViewById(R.id.hot_guide_gridview);
        return popView;
    }

    public void show() {
        // The content view and popup are rebuilt unless a popup is already showing. A popup that
        // was dismissed, or that was never created, therefore gets fresh views.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View contentView = initView();
            mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // Making the popup focusable lets key events reach its views, so onKey can see the back
        // key.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mRoot, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        mPopupWindow.update();
        showLoadingInfo();
        // No recommendation document means a network or parse load is needed. Otherwise success is
        // posted directly, 300 ms later, and no thread is started.
        if (EPGData.recommendDocument == null) {
            mHandler.sendEmptyMessage(PARSE_DATA);
        } else {
            mHandler.sendEmptyMessageDelayed(PARSE_DATA_SUCCESS, 300);
        }
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Drops late messages, including those the worker thread posts after dismiss has
                // cleared the queue.
                if (!isShowing()) {
                    return false;
                }

                if (msg.what == PARSE_DATA) {
                    // load recommendations off the UI thread
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Parse and network failures both lead to the same error message.
                            try {
                                mBackLookManage.initRecommend();
                                // Posting back through the handler moves the view update onto the
                                // thread whose Looper the handler was created with.
                                mHandler.sendEmptyMessage(PARSE_DATA_SUCCESS);
                            } catch (JsonInstanceParserException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(PARSE_DATA_ERROR);
                            } catch (NetWorkInfoException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(PARSE_DATA_ERROR);
                            }

                        }
                    }).start();
                } else if (msg.what == PARSE_DATA_SUCCESS) {
                    removeLoadingInfo();

                    updateView();
                } else if (msg.what == PARSE_DATA_ERROR) {
                    removeLoadingInfo();
                    // Error toast text comes from the terminal message table, key "20014".
                    CustomToast.makeText(mContext, RCMap.getTerminalMsg("20014"), Toast.LENGTH_SHORT, CustomToast.MsgType.ERROR).show();
                }
                // These calls run after every message, PARSE_DATA included. Before data arrives
                // the grid is empty, so focus goes to the container. Each call replaces the
                // earlier listeners rather than adding more.
                setDefaultPos();
                bindListener();
                return false;
            }
        });
    }

    /**
     * Focuses the first grid cell when the grid has items. Otherwise it focuses the container, so
     * the back key still reaches onKey.
     */
    private void setDefaultPos() {
        if (mGridView != null && mGridView.getCount() > 0) {
            mGridView.requestFocus();
            mGridView.setSelection(0);
        } else {
            mOverLayout.requestFocus();
            mOverLayout.requestFocusFromTouch();
        }
    }

    /**
     * clearQueue drops thumbnail tasks still pending from an earlier adapter before the new
     * ThumbnailAdapter starts loading images into hot_imageView cells, using the application
     * cache.
     */
    private void updateView() {
        mData = mBackLookManage.findProgramRecommends();
        mHotGuideAdapter = new HotGuideOverLayAdapter(mContext, mData);
        AsyncTaskEx.clearQueue();
        mThumbs = new ThumbnailAdapter((Activity) mContext, mHotGuideAdapter, Application.getInstance().getCache(), new int[] {
            R.id.hot_imageView });
        mGridView.setAdapter(mThumbs);
    }

    private void bindListener() {
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is looked up in the underlying adapter that the thumbnail
                // wrapper wraps.
                ActInfo actInfo = (ActInfo) mHotGuideAdapter.getItem(position);
                new LoadArtAndPlayTask(mContext, actInfo).execute();
            }
        });
        mGridView.setOnKeyListener(this);
        mOverLayout.setOnKeyListener(this);
    }

    /**
     * Order: clear pending messages, stop thumbnail loading, then close the popup. Setting the
     * popup to null makes the next show rebuild its views.
     */
    public void dismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mThumbs != null) {
            AsyncTaskEx.clearQueue();
            mThumbs.close();
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    private void showLoadingInfo() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes initView has already run, because mLoadingLayout is not null-checked here.
     */
    private void removeLoadingInfo() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingLayout.clearAnimation();
    }

    /**
     * Only a back key press is consumed, and it closes the popup. Key releases and every other key
     * pass through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
