/*
 * Lists the user's collected media inside a tab of a parent CommonTabActivity. Loading and
 * deleting run on CollectProxyThread. Results return through mProxyHandler as code 200 or 201 for
 * a load and 100 or 101 for a delete. Each message hides the loading overlay, and on success the
 * list is refreshed from ICollectionManage. A key listener moves focus between this tab's item in
 * the parent tab bar and the list. It hides the tab bar when the list takes focus and shows it
 * again on left, and it swallows every key while the parent's loading flag is set.
 */
package com.sydevan.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.mange.impl.CollectionManageImpl;
import com.sydevan.tv.model.Collection;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CollectProxyThread;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.adapter.AutoScrollListener;
import com.sydevan.tv.widget.adapter.CollectListAdapter;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;

import java.util.List;

public class CollectActivity extends KSActivity {
    public static final String TAG = "CollectActivity";

    private LinearLayout mInitLoadingLayout;
    private FrameDetailView mDetailView;
    private ListView mListView;
    private List<Collection> mCollects;
    private CollectListAdapter mCollectAdapter;
    private ICollectionManage mCollectManage;
    private int mTotalRows;
    private TextView mHeadTotal;
    private TextView mHeadName;
    private TabItemLayout mCurrView;
    private CommonTabActivity mParentActivity;
    private CollectProxyThread mProxyThread;
    private NetworkErrorDialog networkErrorDlg;
    /**
     * True until the first handler message of any kind is processed; it decides whether the first
     * successful load rebuilds the adapter.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Row last selected in the list, restored whenever focus moves back into the list.
     */
    private int mCurPosition = 0;
    /**
     * False between onPause and onResume; initListView leaves the header count alone while hidden.
     */
    private boolean mIsShown = true;
    private Button mCardMgrBtn;
    /**
     * Set in onDestroy so messages still queued from a worker thread are dropped.
     */
    private boolean mDestroyed = false;

    private Handler mProxyHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning true consumes the message without touching views that belong to a
            // destroyed activity.
            if (mDestroyed) {
                return true;
            }
            // The overlay and the parent's loading flag are cleared for every code, failures
            // included, so keys are never left blocked.
            removeLoadingInfo();
            Logger.getLogger().d(
                    "mIsFirstEnter-->" + mIsFirstEnter);

            switch (msg.what) {
                // collections loaded
                case 200:
                    initListView(mIsFirstEnter);
                    // A reload after the first entry, such as from onRestart, can find the list
                    // empty. In that case the detail pane is hidden and focus returns to the
                    // visible tab bar.
                    if (!mIsFirstEnter) {
                        if (mListView.getAdapter().getCount() == 0) {
                            mDetailView.hideView();
                            mParentActivity.show();
                            mCurrView.requestFocus();
                        }
                        if (mListView.getCount() == 0) {
                            mCurrView.setTag(false);
                        }
                    }
                    break;
                // loading collections failed; 10001 and 10002 are network errors
                case 201:
                    if (msg.arg1 != 10001
                            && msg.arg1 != 10002) {
                        showProxyErrMsg(msg.arg1);
                    } else {
                        showNetworkErrorDlg();
                    }
                    break;
                // collection deleted
                case 100:
                    initListView(false);
                    if (mListView.getAdapter().getCount() == 0) {
                        mDetailView.hideView();
                        mParentActivity.show();
                        mCurrView.requestFocus();
                        mCurrView.setTag(false);
                    }
                    // The delete succeeded; a success toast with the mapped terminal message
                    // confirms it.
                    CustomToast.makeText(CollectActivity.this,
                            RCMap.getTerminalMsg("20006"), Toast.LENGTH_SHORT, CustomToast.MsgType.SUCCESS).show();
                    // deleteCollect set this to false before starting; both delete outcomes set it
                    // back to true.
                    mCollectAdapter.setFinishCollect(true);
                    break;
                // deleting collection failed
                case 101:
                    showProxyErrMsg(msg.arg1);
                    mCollectAdapter.setFinishCollect(true);
                    break;
                default:
                    break;
            }
            // Cleared even after a failed first load. The next 200 then passes false, but the
            // adapter is still created because mCollectAdapter is null.
            mIsFirstEnter = false;
            return false;
        }

    });

    /**
     * Position indexes the current adapter. The thread is built with the item's media id, and its
     * result arrives as code 100 or 101.
     */
    public void deleteCollect(int position) {
        mCollectAdapter.setFinishCollect(false);
        Collection collect = (Collection) mCollectAdapter.getItem(position);
        int mediaInfoId = collect.getMediaInfoId();
        mProxyThread = new CollectProxyThread(this, mProxyHandler,
                mCollectManage, mediaInfoId);
        mProxyThread.start();
        showLoadingInfo();
    }

    private void focusHandler(View... views) {
        for (View v : views) {
            focusHandler(v);
        }
    }

    /**
     * setOnKeyListener replaces any earlier listener, so the repeated calls from onCreate and
     * every initListView leave one listener per view.
     */
    private void focusHandler(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the parent reports a full-screen load, every key is consumed so focus
                // cannot move under the overlay.
                if (mParentActivity != null) {
                    boolean isFullLoading = mParentActivity.getIsLoading();

                    if (isFullLoading) {
                        return true;
                    }
                }

                // The selection is recorded on every key event before any branch runs, so a later
                // return to the list lands on the same row.
                if (mListView != null) {
                    mCurPosition = mListView
                            .getSelectedItemPosition();
                }

                if (v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    // With an empty list, right is still consumed, so focus stays on the tab item.
                    if (mListView.getCount() != 0) {
                        mParentActivity.hide();
                        mListView.requestFocus();
                        mListView
                                .setSelection(mCurPosition);
                        mListView.invalidateViews();
                    }
                    return true;
                } else if (v == mCurrView
                        && mParentActivity.mTabHost
                                .getCurrentTab() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else if (((event.getAction() == KeyEvent.ACTION_DOWN) || (event
                        .getAction() == KeyEvent.ACTION_UP))
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCurrView.requestFocus();
                    mParentActivity.show();
                    return true;
                }else if( v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * This constructor form performs a load; the four-argument form in deleteCollect performs a
     * delete.
     */
    public void initCollect() {
        mProxyThread = new CollectProxyThread(this, mCollectManage,
                mProxyHandler);
        mProxyThread.start();
    }

    /**
     * The thread starts before the overlay is shown. Its result is handled on the UI thread only
     * after this call returns, so the overlay is in place before removeLoadingInfo runs.
     */
    public void initData() {
        initCollect();
        showLoadingInfo();
    }

    private void showNetworkErrorDlg() {
        // One dialog is created and reused; its retry button calls initData again.
        if (networkErrorDlg == null) {
            networkErrorDlg = new NetworkErrorDialog(this,
                    new NetworkErrorDialog.OnRetryBtnClickListener() {
                        @Override
                        public void onClick() {
                            initData();
                        }
                    });
        }
        networkErrorDlg.show();
    }

    /**
     * With fromMemory true or no adapter yet, a new adapter is built and set. Otherwise the
     * existing adapter gets the fresh list and is notified, which keeps the list view's adapter
     * instance.
     */
    public void initListView(boolean fromMemory) {
        mTotalRows = mCollectManage.countCollection();

        String totalText = String.format(getString(R.string.head_count_text),
                mTotalRows);
        if (mIsShown) {
            mHeadTotal.setText(totalText);
        }
        mCollects = mCollectManage.findAllCollect();
        if (fromMemory || mCollectAdapter == null) {
            mCollectAdapter = new CollectListAdapter(this, mCollects,
                    mCollectManage, mDetailView);
            mListView.setAdapter(mCollectAdapter);
        } else {
            mCollectAdapter.setCollects(mCollects);
            mCollectAdapter.notifyDataSetChanged();
        }

        focusHandler(mCurrView, mListView);
    }

    private void initWidget() {
        mDetailView = new FrameDetailView(this, 1);
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setItemsCanFocus(true);
        mListView.setOnScrollListener(new AutoScrollListener(this,
                findViewById(R.id.collect_listLayout), null));
        Toolkit.disableOverScrollMode(mListView);
        // The activity must be embedded in a CommonTabActivity; any other parent makes this cast
        // throw, and no parent leaves the next call to fail.
        mParentActivity = (CommonTabActivity) getParent();
        mParentActivity.destoryCurrActivity();
        // The parent's card button is hidden in onResume while this tab is showing.
        mCardMgrBtn = (Button) mParentActivity.findViewById(R.id.card_btn);
        TabHost tabHost = (TabHost) mParentActivity
                .findViewById(R.id.main_tab_host);
        // The tab view current at creation is taken as this activity's own tab item and is the
        // focus target for the key handling.
        mCurrView = (TabItemLayout) tabHost.getCurrentTabView();
        mHeadTotal = (TextView) mParentActivity.findViewById(R.id.media_count);
        // Blank spaces fill the count until the first load reports the real total.
        mHeadTotal.setText(String.format(getString(R.string.head_count_text),
                "  "));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initWidget looks up views. The manager must exist before
        // initData starts the thread that uses it.
        setContentView(R.layout.collection);
        initWidget();
        mCollectManage = new CollectionManageImpl();
        initData();
        focusHandler(mCurrView, mListView);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        // Besides the mDestroyed check, pending messages are removed outright.
        if (mProxyHandler != null) {
            mProxyHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mIsShown = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Logger.getLogger().d(
                "==================onRestart");
        // Returning to this screen dismisses a stale network dialog and reloads. Because
        // mIsFirstEnter is false by then, the reload keeps the existing adapter.
        if (networkErrorDlg != null) {
            networkErrorDlg.dismiss();
        }
        initData();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mIsShown = true;
        // The listeners are set again on each resume, replacing any registered earlier.
        mCardMgrBtn.setVisibility(View.GONE);
        if (mCurrView != null) {
            mCurrView.setOnTabHideListener(new TabItemLayout.OnTabHideListener() {
                @Override
                public void onHide(View view) {
                    // When the tab bar hides, focus goes to the list at the remembered row, but
                    // only if the list has rows.
                    if (mListView.getCount() != 0) {
                        mListView.requestFocusFromTouch();
                        mListView.setSelection(mCurPosition);
                        mListView.invalidateViews();
                    }
                }
            });
            mCurrView.setOnTabShowListener(new TabItemLayout.OnTabShowListener() {
                @Override
                public void onShow(View view) {
                    mCurrView.requestFocus();
                    mListView.invalidateViews();
                }
            });
        }
        super.onResume();
    }

    public void removeLoadingInfo() {
        // mInitLoadingLayout is assigned only in showLoadingInfo, so this relies on that having
        // run first.
        mInitLoadingLayout.setVisibility(View.GONE);
        mInitLoadingLayout.clearAnimation();
        mParentActivity.setIsLoading(false);
    }

    public void showLoadingInfo() {
        mParentActivity.setIsLoading(true);
        mInitLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading);
        mInitLoadingLayout.setVisibility(View.VISIBLE);
    }

    public void showProxyErrMsg(int resultCode) {
        AlertUtil.showErrorDlg(this, RCMap.getJniMsg(resultCode), null);
    }

    public void updateTotal(int total) {
        // Falls back to this activity's own head_total view when the parent's count view was never
        // found. The total is then written whether or not the screen is shown.
        if (mHeadTotal == null) {
            mHeadTotal = (TextView) findViewById(R.id.head_total);
        }
        mTotalRows = total;
        String totalText = String.format(getString(R.string.head_count_text),
                total);
        mHeadTotal.setText(totalText);
    }
}
