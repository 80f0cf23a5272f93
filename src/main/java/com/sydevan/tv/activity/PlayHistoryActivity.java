/*
 * Loads the play history on a background thread and shows it in a list inside a tab of a
 * CommonTabActivity, with a detail panel for the selected record. initData shows a loading overlay
 * and starts PlayHistoryProxyThread, which calls initPlayHistory and posts a result message to
 * mProxyHandler; the handler removes the overlay and, on success, initListView reads the count and
 * records from the manager and builds or refreshes the adapter. Clicking a record opens the media
 * detail once EPG index data is ready, and closing that detail reloads the history. The flags
 * mIsFirstEnter, mIndex and mDeleteSuccess carry state between loads, and the parent's loading
 * flag makes the key listeners swallow keys while a load runs.
 */
package com.sydevan.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IPlayHistoryManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlayHistoryManageImpl;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.TabItemLayout;
import com.sydevan.tv.widget.adapter.AutoScrollListener;
import com.sydevan.tv.widget.adapter.PlayRecordAdapter;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.widget.dialog.NetworkErrorDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.Style;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

/**
 * Must be hosted as a tab in a CommonTabActivity, because initWidget casts getParent() to that
 * type and later calls use it.
 */
public class PlayHistoryActivity extends KSActivity {
    private static final String TAG = "PlayHistoryActivity";

    /**
     * Shared by the load thread, the clear-all worker thread and the list refresh code.
     */
    public IPlayHistoryManage mPlayHistoryManage;

    private ListView mListView;
    private TextView mTitle;
    private TextView mTotal;
    private FrameDetailView mDetailView;
    private LinearLayout mDetailContainer;

    private RelativeLayout mTitleLayout;
    private LinearLayout mLoadingLayout;
    private View mFooterView;
    
    private Button mCardMgrBtn;
    public Button mClearAllBtn;

    private LoadingDialog mLoadingDialog;
    private NetworkErrorDialog networkErrorDlg;
    private TextView mHeadName;

    private static final int PAGE_SIZE = 50;

    private TabItemLayout mCurrView;
    private FrameLayout mContentLayout;
    /**
     * Stays true until the first handler message; while true, initListView builds a new adapter
     * instead of refreshing the existing one.
     */
    private boolean mIsFirstEnter = true;

    /**
     * Updated on every key event from the tab, list or clear button, and restored as the list
     * selection when the tab hides.
     */
    private int mCurPosition = 0;
    /**
     * -1 means no pending row; any other value makes the next refresh update the detail panel from
     * that adapter row and then resets it to -1.
     */
    private int mIndex = -1;
    
    private PlayRecordAdapter mPlayRecordAdapter;
    private CommonTabActivity mParentActivity;
    private IMediaDetailManage mMediaDetailManage;
    /**
     * When true on a refresh, a delete success toast is shown and the flag is cleared.
     */
    private boolean mDeleteSuccess;

    /**
     * Message codes for mProxyHandler; an error message also carries the proxy error code in arg1.
     */
    private static final int INIT_PLAYHISTORY_SUCCESS = 0;
    private static final int INIT_PLAYHISTORY_ERROR = 1;


    /**
     * initWidget must run first because showLoadingInfo in initData uses mParentActivity, and the
     * manager must exist before the load thread starts reading it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.play_record);
        initWidget();
        mPlayHistoryManage = new PlayHistoryManageImpl();
        mMediaDetailManage = new MediaDetailManageImpl();
         
        initData();
        super.onCreate(savedInstanceState);
        bindWidgetListener();
    }

    @Override
    protected void onPause() {
        mIsShown = false;
        super.onPause();
    }

    /**
     * Dismisses any open network error dialog and reloads, so returning to this activity always
     * refreshes the list.
     */
    @Override
    protected void onRestart() {
        Logger.getLogger().d("==================onRestart");
        if ( networkErrorDlg != null ) {
            networkErrorDlg.dismiss();
        }
        
        initData();
        super.onRestart();
    }

    /**
     * mDestroyed makes the handler and the clear-all callbacks return early, and removing all
     * callbacks and messages drops results still queued for this activity.
     */
    @Override
    protected void onDestroy() {
        mDestroyed = true;
        if ( mProxyHandler != null) {
            mProxyHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    /**
     * Looks up views in this layout, in the parent activity and in the parent's TabHost content
     * frame, so it needs the parent's layout to be in place.
     */
    private void initWidget(){
        
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mListView = (ListView) findViewById(R.id.play_record_list);
        mListView.setItemsCanFocus(true);
        mListView.setOnScrollListener(new AutoScrollListener(
                this, findViewById(R.id.play_record_listLayout), null));  

        mDetailView = new FrameDetailView(this, 1);
        mDetailContainer = (LinearLayout) findViewById(R.id.frame_detail_container);

        mParentActivity = (CommonTabActivity) getParent();
        mParentActivity.destoryCurrActivity();


        mCardMgrBtn = (Button) mParentActivity.findViewById(R.id.card_btn);
        TabHost tabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
        mContentLayout = (FrameLayout) tabHost.findViewById(android.R.id.tabcontent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = -10;
        // The tab content frame is stretched to fill its parent and shifted left by 10 pixels.
        mContentLayout.setLayoutParams(params);
        mCurrView = (TabItemLayout) tabHost.getCurrentTabView();

        mTitle = (TextView) findViewById(R.id.title);
        mTotal = (TextView) mParentActivity.findViewById(R.id.media_count);
        // Until the first load finishes, the count text is filled with blank spaces instead of a
        // number.
        mTotal.setText(String.format(getString(R.string.head_count_text), "  "));
        mClearAllBtn = (Button) findViewById(R.id.clear_all_btn);
    }
    
    /**
     * Setting the parent's loading flag here makes the key listeners swallow every key until the
     * handler calls removeLoadingInfo.
     */
    public void initData() {
    
        showLoadingInfo();
        new PlayHistoryProxyThread(mPlayHistoryManage, mProxyHandler).start();
    }
    
    private boolean mIsShown = true;
    private boolean mDestroyed = false;
    /**
     * Created when the activity is constructed, so its callbacks run on the main thread, where
     * views can be touched.
     */
    public Handler mProxyHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            // Returning true marks the message handled, so nothing touches views once the activity
            // is destroyed.
            if (mDestroyed) {
                return true;
            }
            removeLoadingInfo();
            if(msg.what == INIT_PLAYHISTORY_SUCCESS){
                initListView();  
                // An empty list after a successful load sets the tab view's tag to false.
                if(mListView.getCount() == 0){
                    mCurrView.setTag(false);
                }
            }else if(msg.what == INIT_PLAYHISTORY_ERROR){
                int resultCode = msg.arg1;
                if(mPlayRecordAdapter != null){
                    mPlayRecordAdapter.setFinishDelete(true);
                }
                // Codes 10001 and 10002 open the retry dialog; every other code is shown as the
                // message RCMap maps it to.
                if(msg.arg1 == 10001 || msg.arg1 == 10002){
                    showNetworkErrorDlg();
                }else{
                    showProxyErrMsg(resultCode);
                }
            }
            // Cleared after any result, success or error, so later loads take the refresh path in
            // initListView.
            mIsFirstEnter = false;
            return false;
        }
    });
    
    /**
     * The dialog is built once and reused; its retry button simply runs initData again.
     */
    private void showNetworkErrorDlg(){
        if(networkErrorDlg == null){
            networkErrorDlg = new NetworkErrorDialog(this, new NetworkErrorDialog.OnRetryBtnClickListener() {
                public void onClick() {
                   initData();
                }
            });
        }
        networkErrorDlg.show();
    }
    
    /**
     * Reads the count and the records from the manager after PlayHistoryProxyThread has run
     * initPlayHistory; the title row is shown only when the count is above zero.
     */
    private void initListView(){
        int totalRows = mPlayHistoryManage.countPlayHistory();
        if (totalRows > 0) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        }
        // mIsShown is cleared in onPause and set again in onResume, so a load that finishes while
        // paused leaves the count text as it is.
        if(mIsShown){
            String totalText =  String.format(getString(R.string.head_count_text), totalRows);
            mTotal.setText(totalText);
        }        

        // update list view
        List<PlayHistory> lists = mPlayHistoryManage.findAll();
        Logger.getLogger().d("mIsFirstEnter-->" + mIsFirstEnter);
        // The adapter is rebuilt on the first load; later loads swap its data and notify the list,
        // which keeps the ListView's adapter instance.
        if (mIsFirstEnter || mPlayRecordAdapter == null) {        
            mPlayRecordAdapter = new PlayRecordAdapter(this, lists);    
            mListView.setAdapter(mPlayRecordAdapter);
        } else {
            
            mPlayRecordAdapter.setListData(lists);
            mPlayRecordAdapter.notifyDataSetChanged();
            
            if (mDeleteSuccess) {
                CustomToast.makeText(this, getName(R.string.delete_record_success), 
                        0, CustomToast.MsgType.SUCCESS).show();
                mDeleteSuccess = false;
                mPlayRecordAdapter.setFinishDelete(true);
            }
            // For example, after setIndex(3), this refresh updates the detail panel with row 3's
            // media id and show type, then mIndex goes back to -1.
            if ( mIndex != -1) {
                PlayHistory p = (PlayHistory) mPlayRecordAdapter.getItem(mIndex);
                Logger.getLogger().d("mCurPosition------------->" + mCurPosition);
                int mediaId  = p.getMediaInfoId();
                int showMode = p.getShowType();
                FrameDetailUtil.updateFrameDetail(mDetailView, mediaId, showMode);
                mIndex = -1;
            }
           
            // If a refresh leaves the list empty, the detail and title are hidden, focus moves
            // back to the tab and the parent's own view is shown again.
            if(mListView == null || mListView.getCount() == 0){
                mDetailContainer.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                
                mCurrView.requestFocus();
                mParentActivity.show();
            }
        }        
    }
    
    /**
     * Moving the list selection updates the detail panel with the selected record's media id and
     * show type.
     */
    private AdapterView.OnItemSelectedListener mItemSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            PlayHistory p = (PlayHistory) mPlayRecordAdapter.getItem(position);
            int mediaId = p.getMediaInfoId();
            int showMode = p.getShowType();
            FrameDetailUtil.updateFrameDetail(mDetailView, mediaId, showMode);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * Gives the tab, the list and the clear button the shared key handling, then wires the
     * clear-all button.
     */
    private void bindWidgetListener() {
        mListView.setOnItemSelectedListener(mItemSelected);
        mListView.setOnItemClickListener(mItemClick);
        
        focusHandler(mCurrView, mListView, mClearAllBtn);
        
        // bind other listeners
        mClearAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks for confirmation first; only the OK button deletes, and the cancel button
                // gets no listener.
                AlertUtil.showAlert(PlayHistoryActivity.this, getName(
                        R.string.confirm_clear_all), 
                        getResources().getString(R.string.ok),
                        new AlertDialog.OnOkBtnClickListener() {
                    
                    public void onClick() {
                        // start proxy thread for clear
                        showLoadingInfo();
                        // The delete runs off the main thread, and its outcome is posted back with
                        // runOnUiThread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    mPlayHistoryManage.DeleteAllPlayHistory();
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            if (mDestroyed) {
                                                return;
                                            }
                                            // refresh list view
                                            initData();
                                            
                                            CustomToast.makeText(PlayHistoryActivity.this, 
                                                    PlayHistoryActivity.this.getName(R.string.clear_all_success),
                                                    0, CustomToast.MsgType.SUCCESS).show();
                                        }
                                        
                                    });
                                } catch (NMSProxyException e) {
                                    Logger.getLogger().e(e.getMessage());
                                    final int errorCode = e.getErrorCode();
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            if (mDestroyed) {
                                                return;
                                            }
                                            // On failure the overlay is removed and the proxy
                                            // error code is shown as a message.
                                            removeLoadingInfo();
                                            showProxyErrMsg(errorCode); 
                                        }
                                        
                                    });
                                }
                            }
                        }.start();
                    }
                }, 
                getResources().getString(R.string.cancel), null);
            }
        });
    }
    
    /**
     * Hides the parent's card button while this tab is shown and registers the tab show and hide
     * callbacks.
     */
    @Override
    protected void onResume() {
        mIsShown = true;
        mCardMgrBtn.setVisibility(View.GONE);
        if (mCurrView != null) {
            mCurrView.setOnTabHideListener(new TabItemLayout.OnTabHideListener() {
                
                // When the tab hides, the list takes focus and reselects the row saved in
                // mCurPosition, provided the list has any rows.
                public void onHide(View v) {
                    if(mListView.getCount() != 0){
                        mListView.requestFocusFromTouch();
                        mListView.setSelection(mCurPosition);
                        mListView.invalidateViews();
                    }
                }
            });
           
            mCurrView.setOnTabShowListener(new TabItemLayout.OnTabShowListener() {
                
                public void onShow(View v) {
                    mCurrView.requestFocus();
                    mListView.invalidateViews();
                }
                
            });
        }

        super.onResume();
    }
    
    /**
     * Applies the single-view key listener to each view passed in.
     */
    private void focusHandler(View... views) {
        for( View v : views ) {
            focusHandler(v);
        }
    }
    
    /**
     * Keys not matched below keep their default handling. While the parent shows its full-screen
     * loading, all keys are swallowed.
     */
    private void focusHandler(final View v) {
        // Keys not matched below keep their default handling. While the parent shows its
        // full-screen loading, all keys are swallowed.
        v.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean consumed = true;
                if (mParentActivity != null) {
                    boolean isFullLoading = mParentActivity.getIsLoading();
                    if(isFullLoading){
                        return consumed;
                    }
                } 
                View currView = null;
                if (mListView != null) {
                    // The selected position and row are saved before the key is matched, so
                    // mCurPosition follows the list even for keys that are passed through.
                    mCurPosition = mListView.getSelectedItemPosition();
                    currView = mListView.getSelectedView();
                }
                
                // A right-press on the tab moves into the list; for example, if row 5 was selected
                // with its top at 120, row 5 is selected again at 120 from the top.
                if (v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mListView.getCount() != 0 ) {
                        mParentActivity.hide();
                        mListView.requestFocus();                  
                        mListView.setSelectionFromTop(mCurPosition, currView.getTop());
                        
                        Logger.getLogger().d("invalidateViews-------------->");
                    }
                } else if ((v == mCurrView && event.getAction() == KeyEvent.ACTION_DOWN 
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER 
                                || keyCode == KeyEvent.KEYCODE_ENTER))
                        || 
                        (v == mClearAllBtn && event.getAction() == KeyEvent.ACTION_DOWN 
                        && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                    // consume the key without further action
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });
            
    }
    
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Only clicks coming from the play record list open the detail.
            if (parent.getId() == R.id.play_record_list) {
                //get the selected item
                enterMediaDetail(position);
            }
        }

    };

    /**
     * Opens the detail at once if the EPG index data is already parsed; otherwise it waits for
     * that data in the background.
     */
    public void enterMediaDetail(int position) {
        PlayHistory p = (PlayHistory) mListView.getItemAtPosition(position);
        int mediaId = p.getMediaInfoId();

        // get media detail data
        if (EPGData.hasIndexData()) {
           enterDetailSync(mediaId, p);
        } else {
           enterDetailAsync(mediaId, p);
        }

    }
    
    /**
     * Polls every 100 ms on a worker thread until the index data exists, then opens the detail on
     * the main thread unless the activity is finishing.
     */
    private void enterDetailAsync(final int mediaId, final PlayHistory p) {
        
        new Thread() {
            public void run() {
                while(!EPGData.hasIndexData()){
                    // sleep 100 ms at a time
                    Logger.getLogger().d("The mediaInfos file have not parse complete, wait for 100ms!");
                    Toolkit.sleep(100L);
                }
                
                runOnUiThread(new Runnable() {
                    
                    public void run() {
                        if(!isFinishing()){
                            removeLoadingInfo();
                            enterDetailSync(mediaId, p);
                        }
                    }
                });
                
            }
        }.start();
        
        // The overlay is shown after the thread starts; the runnable that removes it can only run
        // on the main thread after this method returns.
        showLoadingInfo();
    }
    
    private void enterDetailSync(int mediaId, PlayHistory p) {
        // A record for which isShelfedHistory returns false shows an error toast instead of
        // opening the detail.
        if (!mPlayHistoryManage.isShelfedHistory(p)) {
            CustomToast.makeText(getApplicationContext(), R.string.shelfed_media,
                    1, CustomToast.MsgType.ERROR).show();
        } else {
            Style style = mMediaDetailManage.getStyleByMediaId(mediaId);
            // The show mode and show type default to 0 when no style is found or the style leaves
            // them unset.
            int showMode = 0;               
            if (style != null && style.getShowmode() != null) {
                showMode = style.getShowmode();
            }
            int showType =0;
            if(style != null && style.getShowtype() != null){
                showType = style.getShowtype();
            }
    
            OnDialogCloseListener returnDialog = new OnDialogCloseListener() {
    
                // Closing the detail reloads the history through the same handler, without showing
                // the overlay; because mIsFirstEnter is already false, this takes the refresh path
                // that honours mIndex and mDeleteSuccess.
                public void onClose() {
                    new PlayHistoryProxyThread(mPlayHistoryManage, mProxyHandler).start();
                }
    
            };
            MediaDetailUtil.showDetail(PlayHistoryActivity.this,
                    mediaId, showMode, showType, returnDialog);
        }
    }
    
    private View getView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View FooterView = inflater.inflate(R.layout.video_listhealder, null, false);
        return FooterView;
    }

    /**
     * mIndex is read by the next refresh in initListView, which then resets it to -1.
     */
    public int getIndex() {
        return mIndex;
    }
    public void setIndex(int index) {
        mIndex = index;
    }
    
    /**
     * mDeleteSuccess is read by the next refresh, which shows the success toast and clears it.
     */
    public boolean isDeleteSuccess() {
        return mDeleteSuccess;
    }

    public void setDeleteSuccess(boolean deleteSuccess) {
        this.mDeleteSuccess = deleteSuccess;
    }

    /**
     * Turns a proxy error code into text through RCMap and shows it in an error dialog.
     */
    private void showProxyErrMsg(int resultCode){
        AlertUtil.showErrorDlg(this, RCMap.getJniMsg(resultCode), null);
    }
    
    
    /**
     * The overlay view is looked up again on each call; removeLoadingInfo uses the reference
     * stored here.
     */
    public void showLoadingInfo(){
       
        mParentActivity.setIsLoading(true);
        mLoadingLayout = (LinearLayout) findViewById(R.id.fullscreen_loading);
        mLoadingLayout.setVisibility(View.VISIBLE);   
    }
    
    /**
     * Hides the overlay, stops its animation and clears the parent's loading flag, so keys are
     * handled again.
     */
    public void removeLoadingInfo(){
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingLayout.clearAnimation();
        mParentActivity.setIsLoading(false);
    }
    
    private String getName(int resourceId){
        return getResources().getString(resourceId);
    }
    
    /**
     * Runs initPlayHistory off the main thread and always sends exactly one message to the given
     * handler.
     */
    public class PlayHistoryProxyThread extends Thread{
        private IPlayHistoryManage mPlayHManage;
        private Handler mHandler;
        
        
        public PlayHistoryProxyThread(IPlayHistoryManage manage, Handler handler){
            mPlayHManage = manage;
            mHandler = handler;
        }
        @Override
        public void run() {
            // If the manager is null, what stays 0, which equals INIT_PLAYHISTORY_SUCCESS, so the
            // handler still refreshes the list.
            Message msg = new Message();
            try {
                if(mPlayHManage != null){
                    mPlayHManage.initPlayHistory();
                    msg.what = INIT_PLAYHISTORY_SUCCESS;
                }
            } catch (NMSProxyException e) {
                e.printStackTrace();
                if(mPlayRecordAdapter != null){
                    mPlayRecordAdapter.setFinishDelete(true);
                }
                // The error code goes in arg1, where the handler reads it to choose between the
                // retry dialog and the error message.
                msg.arg1 = e.getErrorCode();    
                msg.what = INIT_PLAYHISTORY_ERROR;
            }
            mHandler.sendMessage(msg);
            // This thread was created without a Runnable, so Thread.run here has nothing to run.
            super.run();
        }
        
    }
}
