/*
 * Shows a popup at the bottom-right of a root view that lets the user drill down through four
 * focusable columns: a list of maps that each carry a "channellist", the channels of the chosen
 * map, the ProList entries of the chosen channel, and a three-column grid of that entry's ActInfo
 * items. Selecting in one column fills the next, either directly or by starting a worker thread
 * after a 500 ms debounce; each thread replies through forwardResult into mHandler, which fills a
 * column, updates reservations or shows an error. D-pad keys move focus between the columns and
 * restore each column's last position, and a click on a grid item plays it or adds or deletes a
 * reservation. show() creates every view through initView, so the listeners and the handler depend
 * on it having run first. dismiss() resets the shared static positions and discards pending work
 * and late results.
 */
package com.sydevan.tv.lookback.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.CommonConsts;
import com.sydevan.tv.lookback.adapter.ChannelSortTab1Adapter;
import com.sydevan.tv.lookback.adapter.ChannelSortTab2Adapter;
import com.sydevan.tv.lookback.adapter.ChannelSortTab3Adapter;
import com.sydevan.tv.lookback.adapter.ProListOverlayAdapter;
import com.sydevan.tv.lookback.service.ChannelSortThread;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.lookback.service.ProDetailThread;
import com.sydevan.tv.lookback.service.ReserveOperateType;
import com.sydevan.tv.lookback.service.ReserveThread;
import com.sydevan.tv.mange.IBackLookEPGManage;
import com.sydevan.tv.mange.IBackLookProxyManage;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.BackLookProxyManageImpl;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ProList;
import com.sydevan.tv.xml.document.EPGData;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ChannelOverlayWindow {
    private static final String TAG = "ChannelOverlayWindow";
    /**
     * Number of columns in the program grid; a position is in the left column when position %
     * SUM_COLUMN == 0.
     */
    private static final int SUM_COLUMN = 3;
    /**
     * A list with at most this many items shows no scroll arrows; longer lists show up and down
     * arrows by the selected position.
     */
    private static final int SHOW_TAB_NUMS = 7;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private Resources mRes;
    private View mRoot;

    private LinearLayout mOverLayLayout;
    private ScheduledExecutorService service;

    private RelativeLayout mTab1BgLayout;
    private ListView mTab1ListView;
    private ChannelSortTab1Adapter mTab1Adapter;

    private RelativeLayout mTab2BgLayout;
    private ListView mTab2ListView;
    private ChannelSortTab2Adapter mTab2Adapter;

    private RelativeLayout mTab3BgLayout;
    private ListView mTab3ListView;
    private ChannelSortTab3Adapter mTab3Adapter;

    private LinearLayout mProListBgLayout;
    private LinearLayout mProgramListLayout;
    private GridView mProListView;
    private ProListOverlayAdapter mProListAdapter;

    private ImageView mUp1;
    private ImageView mDown1;
    private ImageView mUp2;
    private ImageView mDown2;
    private ImageView mUp3;
    private ImageView mDown3;

    private IBackLookEPGManage mBackLookManage;
    private LinearLayout mLoadingLayout;

    /**
     * These values are stored in mFocusTab, switched on in showListLine and passed to the grid
     * adapter through setFocusItem.
     */
    public static final int FOCUS_TAB1=0;
    public static final int FOCUS_TAB2=1;
    public static final int FOCUS_TAB3=2;
    public static final int FOCUS_PRO=3;
    private int mFocusTab; // 标识当前获得焦点的栏目

    /**
     * Static and public, so the values outlive one window; dismiss resets all four to -1, and each
     * update method resets the one for the column it rebuilds.
     */
    public static int mCurTab1SelPosition = -1;
    public static int mCurTab2SelPosition = -1;
    /**
     * Set only when the channel column first gains focus; until then, selection changes there
     * start no detail fetch, and showListLine hides the third separator while the first column is
     * focused.
     */
    private static boolean isSelectedTab2=false;
    public static int mCurTab3SelPosition = -1;
    /**
     * Set only when the ProList column first gains focus; until then, selection changes there
     * start no reserve query.
     */
    private static boolean isSelectedTab3=false;
    public static int mProCurSelPosition = -1;
    /**
     * System time taken from arg2 of a reserve reply and handed to the grid adapter by
     * updateProGridView.
     */
    private int mSysTime;

    private int tabSelColor;

    private Channel mChannel;
    private ProList mPro;

    private List<ReserveInfoBean> mReserveList;
    /**
     * Ids of reserved items, built by getReserveList from a query reply and then kept in step by
     * the add and delete replies, so the grid redraws without a new query.
     */
    private LinkedHashSet<Integer> mReserves;
    private IBackLookProxyManage mProxyManage;

    private static final int NEW_TASK_FETCH_DETAIL = 10000;
    private static final int NEW_TASK_QUERY_RESERVE = 10001;
    /**
     * Cleared when a reserve add or delete thread starts and set again by the matching success or
     * error reply or by dismiss, so at most one such operation runs at a time and repeated clicks
     * are ignored.
     */
    private boolean isFinishOperate = true;

    /**
     * Results of a worker thread are passed on only while these still match the values taken
     * when the thread started.
     */
    private int mWindowGen = 0;
    /**
     * Bumped on each channel selection that schedules a detail fetch; only detail replies compare
     * it. For example, if the fetch for channel A has started and the user moves to B, A's reply
     * carries the old value and is dropped.
     */
    private int mFetchGen = 0;

    /**
     * Positions restored with setSelection when focus returns to a column; each is saved when that
     * column loses focus, or, for the grid, when the left key leaves it.
     */
    private int mTab1LastPos=0 ;
    private int mTab2LastPos=0 ;
    private int mTab3LastPos=0 ;
    private int mProLastPos=0 ;

    /**
     * Every message first hides the loading panel; the two NEW_TASK cases show it again because
     * they start a new thread. Returning false also lets the handler's own handleMessage run,
     * which adds nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            removeLoadingInfo();
            switch (msg.what) {
                case 107:
                    // Rebuilds the first column from EPGData.channelSortToValidChannels, whether
                    // that list was already cached or a thread has just replied.
                    updateTab1ListView();
                    break;
                case 100:
                    // obj is expected to hold the List<ProList> for the current channel.
                    List<ProList> mProList = (List) msg.obj;
                    updateTab3ListView(mProList);
                    break;
                case 101:
                    String infoMsg = RCMap.getTerminalMsg("20014");
                    CustomToast.makeText(mContext, infoMsg, Toast.LENGTH_SHORT, CustomToast.MsgType.ERROR).show();
                    break;
                case 106:
                    // The error dialog closes the whole window when it is dismissed.
                    showErrOnClose(RCMap.getTerminalMsg("20014"), true);
                    break;
                case 108:
                    // obj holds the reserve records and arg2 the system time; the grid is built
                    // from the ActInfos of the ProList chosen when the query was scheduled.
                    mReserveList = (List<ReserveInfoBean>) msg.obj;
                    mReserves = getReserveList(mReserveList);
                    mSysTime = msg.arg2;
                    createProGridView(mPro.getActInfos());
                    break;
                case 109:
                    // On a failed query the grid is emptied and focus goes back to the ProList
                    // column at its saved position; arg1 is turned into text by RCMap.getJniMsg
                    // and the window stays open.
                    clearProGridView();
                    mTab3ListView.requestFocus();
                    mTab3ListView.setSelection(mTab3LastPos);
                    mTab3ListView.invalidateViews();
                    String errorMsg = RCMap.getJniMsg(msg.arg1);
                    showErrOnClose(errorMsg, false);
                    break;
                case 110:
                    // arg1 carries the id of the item just reserved; adding it to the set makes
                    // the grid redraw it as reserved without a new query.
                    Integer actId = (Integer) msg.arg1;
                    if (!mReserves.contains(actId)) {
                        mReserves.add(Integer.valueOf(actId));
                    }
                    mSysTime = msg.arg2;
                    updateProGridView();
                    String mess =RCMap.getTerminalMsg("20023");
                    CustomToast.makeText_2(mContext, mess, Toast.LENGTH_SHORT).show();
                    isFinishOperate = true;
                    break;
                case 111:
                    String errorMsg2 = RCMap.getJniMsg(msg.arg1);
                    showErrOnClose(errorMsg2, false);
                    isFinishOperate = true;
                    break;
                case 112:
                    // Mirror of the add case: the id in arg1 leaves the set before the grid
                    // redraws.
                    Integer actId2 = (Integer) msg.arg1;
                    if (mReserves.contains(Integer.valueOf(actId2))) {
                        mReserves.remove(Integer.valueOf(actId2));
                    }
                    mSysTime = msg.arg2;
                    updateProGridView();
                    String mess2 =RCMap.getTerminalMsg("20024");
                    CustomToast.makeText_2(mContext, mess2, Toast.LENGTH_SHORT).show();
                    isFinishOperate = true;
                    break;
                case 113:
                    String errorMsg3 = RCMap.getJniMsg(msg.arg1);
                    showErrOnClose(errorMsg3, false);
                    isFinishOperate = true;
                    break;
                case NEW_TASK_FETCH_DETAIL:
                    // Reached only after the 500 ms debounce in the channel column.
                    // forwardResult(true) is created here, so the fetch generation it captures
                    // belongs to the channel selected at this moment.
                    showLoadingInfo();
                    new ProDetailThread(mBackLookManage, forwardResult(true),
                            mChannel.getId()).start();
                    break;
                case NEW_TASK_QUERY_RESERVE:
                    showLoadingInfo();
                    // The ProList cid is parsed as an int; a cid that is not numeric throws
                    // NumberFormatException on the UI thread.
                    new ReserveThread(mProxyManage, forwardResult(false),
                            Integer.parseInt(mPro.getCid()),
                            ReserveOperateType.QUERY.ordinal()).start();
                    break;
            }
            return false;
        }
    });


    /**
     * Only stores the context and root view and creates the two managers; the views are built
     * later by show().
     */
    public ChannelOverlayWindow(Context context, View root) {
        mContext = context;
        mRoot = root;
        mRes = mContext.getResources();
        mBackLookManage = new BackLookEPGManageImpl();
        mProxyManage = new BackLookProxyManageImpl();

    }

    /**
     * Inflates the layout and looks up every view that the listeners, key handler and handler use.
     * A new scheduled pool is created on each inflate and shut down by dismiss().
     */
    private View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.channel_list_overlay, null);
        mOverLayLayout = (LinearLayout) view.findViewById(R.id.channel_overlay);
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.loading_info);
        service = Executors.newScheduledThreadPool(2);

        tabSelColor = mRes.getColor(R.color.channel_tab_text_sel);

        mTab1BgLayout = (RelativeLayout) view.findViewById(R.id.tab1_bg_layout);
        mTab1ListView = (ListView) view.findViewById(R.id.tab1_listview);
        mTab1ListView.setItemsCanFocus(true);
        Toolkit.disableOverScrollMode(mTab1ListView);
        mUp1 = (ImageView) view.findViewById(R.id.up_arrowhead_1);
        mDown1 = (ImageView) view.findViewById(R.id.down_arrowhead_1);

        mTab2BgLayout = (RelativeLayout) view.findViewById(R.id.tab2_bg_layout);
        mTab2ListView = (ListView) view.findViewById(R.id.tab2_listview);
        mTab2ListView.setItemsCanFocus(true);
        Toolkit.disableOverScrollMode(mTab2ListView);
        mUp2 = (ImageView) view.findViewById(R.id.up_arrowhead_2);
        mDown2 = (ImageView) view.findViewById(R.id.down_arrowhead_2);

        mTab3BgLayout = (RelativeLayout) view.findViewById(R.id.tab3_bg_layout);
        mTab3ListView = (ListView) view.findViewById(R.id.tab3_listview);
        mTab3ListView.setItemsCanFocus(true);
        Toolkit.disableOverScrollMode(mTab3ListView);
        mUp3 = (ImageView) view.findViewById(R.id.up_arrowhead_3);
        mDown3 = (ImageView) view.findViewById(R.id.down_arrowhead_3);

        mProListBgLayout = (LinearLayout) view.findViewById(R.id.program_bg_layout);
        mProgramListLayout = (LinearLayout) view.findViewById(R.id.program_list_layout);
        mProListView = (GridView) view.findViewById(R.id.program_list_gridview);
        Toolkit.disableOverScrollMode(mProListView);
        return view;
    }

    /**
     * A new view tree and PopupWindow are built only when no window is showing; otherwise the
     * existing one is shown again and keeps its views.
     */
    public void show() {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            View view = initView();
            mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(mRoot, Gravity.BOTTOM | Gravity.RIGHT, 0,
                0);
        mPopupWindow.update();
        showLoadingInfo();
        // If the cached list is empty a thread is started to load it; otherwise 107 is posted, so
        // the cached data takes the same handler path as a thread reply.
        if (Toolkit.isEmpty(EPGData.channelSortToValidChannels)) {
            new ChannelSortThread(mBackLookManage, forwardResult(false)).start();
        } else {
            mHandler.sendEmptyMessage(107);
        }
    }

    /**
     * Rebuilds the first column, puts focus on it with its first item selected, and binds all
     * listeners. Selecting the first item fires onItemSelected, which fills the channel column.
     */
    private void updateTab1ListView() {
        mCurTab1SelPosition = 0;
        mTab1Adapter = new ChannelSortTab1Adapter(mContext, EPGData.channelSortToValidChannels);
        mTab1ListView.setAdapter(mTab1Adapter);
        mTab1ListView.requestFocus();
        mTab1ListView.setSelection(0);
        mTab1ListView.invalidateViews();

        mFocusTab = FOCUS_TAB1;
        mTab1BgLayout.setBackgroundResource(R.drawable.program_list_overlay_bg1);
        showListLine();
        bindListener();
    }

    /**
     * Resets the channel column to no marked item and a saved position of 0. An empty or null list
     * also empties the ProList column and the grid, so they do not keep showing data from an
     * earlier selection.
     */
    private void updateTab2ListView(List<Channel> channelList) {
        mTab2LastPos = 0;
        mCurTab2SelPosition = -1;
        mTab2Adapter = new ChannelSortTab2Adapter(mContext, channelList);
        mTab2ListView.setAdapter(mTab2Adapter);
        bindListener();
        // A non-empty list leaves the ProList column untouched until a channel selection starts a
        // new detail fetch.
        if (Toolkit.isEmpty(channelList)) {
            clearTab3ListView();
            clearProGridView();
        }
    }

    /**
     * Filling this column does not select anything; the reserve query runs only after the user
     * moves within it with focus.
     */
    private void updateTab3ListView(List<ProList> mProList) {
        mTab3LastPos = 0;
        mCurTab3SelPosition = -1;
        mTab3Adapter = new ChannelSortTab3Adapter(mContext, mProList);
        mTab3ListView.setAdapter(mTab3Adapter);
        bindListener();
    }

    /**
     * The grid is cleared here only while no ProList has been chosen; once one has, the grid keeps
     * its items.
     */
    private void clearTab3ListView() {
        mTab3Adapter = new ChannelSortTab3Adapter(mContext, Collections.EMPTY_LIST);
        mTab3ListView.setAdapter(mTab3Adapter);

        if (mPro == null) {
            clearProGridView();
        }
    }

    /**
     * Resets the grid's marked and saved positions for the new item list. Reservations and system
     * time reach the adapter later, through updateProGridView.
     */
    private void createProGridView(List<ActInfo> list) {
        mProLastPos = 0;
        mProCurSelPosition = -1;
        Toolkit.disableOverScrollMode(mProListView);
        mProListAdapter = new ProListOverlayAdapter(mContext, list);
        mProListView.setAdapter(mProListAdapter);
    }

    private void clearProGridView() {
        mProListAdapter = new ProListOverlayAdapter(mContext,
                Collections.EMPTY_LIST);
        mProListView.setAdapter(mProListAdapter);
    }

    /**
     * Needs mProListAdapter to exist, which means createProGridView or clearProGridView must have
     * run. It pushes the current system time, reservation set and focused column to the adapter
     * and then redraws the grid.
     */
    private void updateProGridView() {
        mProListAdapter.setSysTime(mSysTime);
        mProListAdapter.setReserveList(mReserves);
        mProListAdapter.setFocusItem(mFocusTab);
        mProListAdapter.notifyDataSetChanged();
    }

    /**
     * Called again after each column rebuild; each setter keeps one listener, so every call
     * replaces the listeners set before instead of adding more.
     */
    private void bindListener() {
        mTab1ListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the column gains focus, its highlighted background and the separator lines
                // are restored, and the item marked when focus left goes back to selector-driven
                // text color with its arrow hidden.
                if (hasFocus) {
                    mFocusTab=FOCUS_TAB1;
                    mTab1BgLayout.setBackgroundResource(R.drawable.program_list_overlay_bg1);
                    showListLine();

                    if(mCurrTab1View!=null){
                        TextView textView=(TextView)mCurrTab1View.findViewById(R.id.tab_title) ;
                        Toolkit.createTextColor(mContext,textView,R.drawable.channel_tab_text_selector);
                        ImageView imageView=(ImageView)mCurrTab1View.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // On losing focus the selected position is saved for the return trip, and the
                    // selected row is marked by fixed color and a visible right arrow, so the user
                    // can still see which item feeds the next column.
                    mTab1BgLayout.setBackgroundDrawable(null);
                    mTab1LastPos = mTab1ListView.getSelectedItemPosition();

                    View curView=mTab1ListView.getSelectedView() ;
                    mCurrTab1View=curView ;
                    if(curView!=null){
                        TextView textView=(TextView)curView.findViewById(R.id.tab_title) ;
                        textView.setTextColor(tabSelColor);
                        ImageView imageView=(ImageView)curView.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mTab1ListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Arrow example with SHOW_TAB_NUMS 7 and 10 items: position 0 shows only the down
                // arrow, 9 only the up arrow, and 4 both; with 7 or fewer items neither arrow
                // shows.
                int count = mTab1ListView.getCount();
                int pos = mTab1ListView.getSelectedItemPosition();
                if (count <= SHOW_TAB_NUMS) {
                    mUp1.setVisibility(View.INVISIBLE);
                    mDown1.setVisibility(View.INVISIBLE);
                } else if ((pos < count - 1) && (pos > 0)) {
                    mUp1.setVisibility(View.VISIBLE);
                    mDown1.setVisibility(View.VISIBLE);
                } else {
                    if (pos == count - 1) {
                        mUp1.setVisibility(View.VISIBLE);
                        mDown1.setVisibility(View.INVISIBLE);
                    }
                    if (pos == 0) {
                        mUp1.setVisibility(View.INVISIBLE);
                        mDown1.setVisibility(View.VISIBLE);
                    }
                }
                mCurTab1SelPosition = position;
                mTab1Adapter.notifyDataSetChanged();
                // The selected item is a map whose "channellist" entry becomes the channel column;
                // this runs on every selection, including the automatic selection of item 0.
                Map<String, Object> map = (Map) mTab1ListView.getSelectedItem();
                List<Channel> channelList = (List<Channel>) map
                        .get("channellist");
                updateTab2ListView(channelList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mTab2ListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFocusTab=FOCUS_TAB2;
                    isSelectedTab2=true;
                    mTab2BgLayout.setBackgroundResource(R.drawable.program_list_overlay_bg2);
                    showListLine();
                    if(mCurrTab2View!=null){
                        TextView textView=(TextView)mCurrTab2View.findViewById(R.id.tab_title) ;
                        Toolkit.createTextColor(mContext,textView,R.drawable.channel_tab_text_selector);
                        ImageView imageView=(ImageView)mCurrTab2View.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTab2BgLayout.setBackgroundDrawable(null);
                    mTab2LastPos = mTab2ListView.getSelectedItemPosition();
                    View curView=mTab2ListView.getSelectedView() ;
                    mCurrTab2View=curView ;
                    if(curView!=null){
                        TextView textView=(TextView)curView.findViewById(R.id.tab_title) ;
                        textView.setTextColor(tabSelColor);
                        ImageView imageView=(ImageView)curView.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mTab2ListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                int count = mTab2ListView.getCount();
                int pos = mTab2ListView.getSelectedItemPosition();
                if (count <= SHOW_TAB_NUMS) {
                    mUp2.setVisibility(View.INVISIBLE);
                    mDown2.setVisibility(View.INVISIBLE);
                } else if ((pos < count - 1) && (pos > 0)) {
                    mUp2.setVisibility(View.VISIBLE);
                    mDown2.setVisibility(View.VISIBLE);
                } else {
                    if (pos == count - 1) {
                        mUp2.setVisibility(View.VISIBLE);
                        mDown2.setVisibility(View.INVISIBLE);
                    }
                    if (pos == 0) {
                        mUp2.setVisibility(View.INVISIBLE);
                        mDown2.setVisibility(View.VISIBLE);
                    }
                }
                mCurTab2SelPosition = position;
                // The first automatic selection after the column is filled starts no fetch; once
                // the column has had focus, each move cancels any queued fetch and replies and
                // schedules a new one. For example, three moves within 500 ms produce a single
                // fetch, for the last channel.
                if(isSelectedTab2){
                    mChannel = (Channel) mTab2ListView.getSelectedItem();
                    mFetchGen++;
                    mHandler.removeMessages(100);
                    mHandler.removeMessages(101);
                    mHandler.removeMessages(NEW_TASK_FETCH_DETAIL);
                    mHandler.sendEmptyMessageDelayed(NEW_TASK_FETCH_DETAIL, 500);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mTab3ListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mFocusTab=FOCUS_TAB3;
                    isSelectedTab3=true;

                    showListLine();
                    mTab3BgLayout.setBackgroundResource(R.drawable.program_list_overlay_bg3);
                    if(mCurrTab3View!=null){
                        TextView textView=(TextView)mCurrTab3View.findViewById(R.id.tab_title) ;
                        Toolkit.createTextColor(mContext,textView,R.drawable.channel_tab_text_selector);
                        ImageView imageView=(ImageView)mCurrTab3View.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTab3BgLayout.setBackgroundDrawable(null);
                    mTab3LastPos = mTab3ListView.getSelectedItemPosition();
                    View curView=mTab3ListView.getSelectedView() ;
                    mCurrTab3View=curView ;
                    if(curView!=null){
                        TextView textView=(TextView)curView.findViewById(R.id.tab_title) ;
                        textView.setTextColor(tabSelColor);
                        ImageView imageView=(ImageView)curView.findViewById(R.id.right_arrowhead) ;
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mTab3ListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                int count = mTab3ListView.getCount();
                int pos = mTab3ListView.getSelectedItemPosition();

                if (count <= SHOW_TAB_NUMS) {
                    mUp3.setVisibility(View.INVISIBLE);
                    mDown3.setVisibility(View.INVISIBLE);
                } else if ((pos < count - 1) && (pos > 0)) {
                    mUp3.setVisibility(View.VISIBLE);
                    mDown3.setVisibility(View.VISIBLE);
                } else {
                    if (pos == count - 1) {
                        mUp3.setVisibility(View.VISIBLE);
                        mDown3.setVisibility(View.INVISIBLE);
                    }
                    if (pos == 0) {
                        mUp3.setVisibility(View.INVISIBLE);
                        mDown3.setVisibility(View.VISIBLE);
                    }
                }

                mCurTab3SelPosition = position;
                // Same debounce for the reserve query: each move drops queued query replies and
                // restarts the 500 ms timer, so only the last ProList chosen is queried.
                if(isSelectedTab3){
                    mPro = (ProList) mTab3ListView.getSelectedItem();
                    mHandler.removeMessages(108);
                    mHandler.removeMessages(109);
                    mHandler.removeMessages(NEW_TASK_QUERY_RESERVE);
                    mHandler.sendEmptyMessageDelayed(NEW_TASK_QUERY_RESERVE, 500);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mProListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Both gaining and losing focus redraw the grid, because the adapter receives
                // mFocusTab and draws its items by it.
                if (hasFocus) {
                    mFocusTab=FOCUS_PRO;
                    showListLine();
                    mProListBgLayout.setBackgroundResource(R.drawable.program_list_overlay_bg4);
                } else {
                    mProListBgLayout.setBackgroundDrawable(null);
                }
                updateProGridView();
            }
        });

        mProListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                mProCurSelPosition = position;
                updateProGridView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mProListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item's state is read from a tag stored on its list_item_layout under
                // R.string.pro_state; a missing tag makes the click do nothing.
                ActInfo actInfo = (ActInfo) mProListAdapter.getItem(position);
                LinearLayout itemLayout = (LinearLayout) view
                        .findViewById(R.id.list_item_layout);
                Integer state = (Integer) itemLayout
                        .getTag(R.string.pro_state);
                Logger.getLogger().d("act info state :" + state);

                if (state != null) {
                    if (state == CommonConsts.ISINVALIDACTINFO) {
                        String infoMsg = RCMap.getTerminalMsg("20026");
                        CustomToast.makeText(mContext, infoMsg, Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
                    } else if (state == CommonConsts.ISCANPLAY) {
                        // Playback starts in an async task and the window closes at once without
                        // waiting for it.
                        new LoadArtAndPlayTask(mContext, actInfo).execute();
                        dismiss();
                    } else if (state == CommonConsts.ISCANADDRESERVE) {
                        // The add and delete branches run only when no other reserve operation is
                        // in progress; the click is ignored otherwise.
                        if(isFinishOperate){
                            isFinishOperate=false ;
                            showLoadingInfo();
                            new ReserveThread(mProxyManage, forwardResult(false), Integer.parseInt(actInfo.getId()), ReserveOperateType.ADD.ordinal()).start();
                        }
                    } else if (state == CommonConsts.ISCANDELRESERVE) {
                        if(isFinishOperate){
                            isFinishOperate=false ;
                            showLoadingInfo();
                            new ReserveThread(mProxyManage, forwardResult(false), Integer.parseInt(actInfo.getId()), ReserveOperateType.DELETE.ordinal()).start();
                        }
                    }
                }
            }
        });
        // The same key listener goes on the root layout and all four columns; it tells them apart
        // by comparing the view it receives.
        focusHandler(mOverLayLayout, mTab1ListView, mTab2ListView, mTab3ListView, mProListView);
    }

    private void focusHandler(View... views) {
        for (View v : views) {
            focusHandler(v);
        }
    }

    /**
     * Only key-down events are handled. A returned true consumes the key; false lets the focused
     * view handle it, which is how plain up and down moves still change the selection inside a
     * list.
     */
    private void focusHandler(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (v == mTab1ListView) {
                    // Before focus moves right, the channel column's focus state is cleared, and
                    // then it is reselected at its saved position.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Toolkit.clearListViewFocus(mTab2ListView);
                        mTab2ListView.requestFocus();
                        mTab2ListView.setSelection(mTab2LastPos);
                        mTab2ListView.invalidateViews();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int pos = mTab1ListView.getSelectedItemPosition();
                        int count = mTab1ListView.getCount();
                        // Down on the last item is consumed so focus cannot leave the list
                        // downward.
                        if (pos == count - 1) {
                            return true;
                        }
                    }
                }
                if (v == mTab2ListView) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mTab1ListView.requestFocus();
                        mTab1ListView.setSelection(mTab1LastPos);
                        mTab1ListView.invalidateViews();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Toolkit.clearListViewFocus(mTab3ListView);
                        mTab3ListView.requestFocus();
                        mTab3ListView.setSelection(mTab3LastPos);
                        mTab3ListView.invalidateViews();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int pos = mTab2ListView.getSelectedItemPosition();
                        int count = mTab2ListView.getCount();
                        if (pos == count - 1) {
                            return true;
                        } else {
                            // The marked position is updated one step ahead of the list's own
                            // move, which still happens because the key is not consumed; at either
                            // end the key is consumed instead.
                            mCurTab2SelPosition = pos + 1;
                            mTab2Adapter.notifyDataSetChanged();
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        int pos = mTab2ListView.getSelectedItemPosition();
                        if (pos == 0) {
                            return true;
                        } else {
                            mCurTab2SelPosition = pos - 1;
                            mTab2Adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (v == mTab3ListView) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mTab2ListView.requestFocus();
                        mTab2ListView.setSelection(mTab2LastPos);
                        mTab2ListView.invalidateViews();
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right is consumed even when the grid is empty, so focus stays in this
                        // column rather than moving elsewhere.
                        if (mProListView.getCount() > 0) {
                            mProListView.requestFocus();
                            mProListView.setSelection(mProLastPos);
                            mProListView.invalidateViews();
                        }
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        int pos = mTab3ListView.getSelectedItemPosition();
                        if (pos == 0) {
                            return true;
                        } else {
                            mCurTab3SelPosition = pos - 1;
                            mTab3Adapter.notifyDataSetChanged();
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int pos = mTab3ListView.getSelectedItemPosition();
                        int count = mTab3ListView.getCount();
                        if (pos == count - 1) {
                            return true;
                        } else {
                            mCurTab3SelPosition = pos + 1;
                            mTab3Adapter.notifyDataSetChanged();
                        }
                    }
                }
                if (v == mProListView) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        int pos = mProListView.getSelectedItemPosition();
                        // Left leaves the grid only from its first column; for example, with 3
                        // columns, position 3 returns to the ProList column while position 4 lets
                        // the grid move left itself. The grid position is saved for the next time
                        // it gains focus.
                        if (pos % SUM_COLUMN == 0) {
                            mFocusTab=FOCUS_TAB3;
                            mProLastPos=pos ;
                            mTab3ListView.requestFocus();
                            mTab3ListView.setSelection(mTab3LastPos);
                            mTab3ListView.invalidateViews();
                            return true;
                        }
                    }
                }
                // Back on any of the five views closes the window instead of passing the key on.
                if (v == mOverLayLayout ||v == mTab1ListView||v == mTab2ListView||v == mTab3ListView||v == mProListView) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Collects the repertoire ids of records whose push state is 0, skipping null ids; duplicates
     * collapse and insertion order is kept. A null or empty list gives an empty set.
     */
    private LinkedHashSet<Integer> getReserveList(List<ReserveInfoBean> mReserveList) {
        LinkedHashSet<Integer> result = new LinkedHashSet<>();
        if (!Toolkit.isEmpty(mReserveList)) {
            for (int i = 0; i < mReserveList.size(); i++) {
                Integer repertoireId = mReserveList.get(i).getRepertoireId();
                int pushState = mReserveList.get(i).getPushSate();
                if (repertoireId != null && pushState == 0) {
                    result.add(repertoireId);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Row views marked when their column lost focus; the focus-gained branches use them to remove
     * that marking.
     */
    private View mCurrTab1View;
    private View mCurrTab2View;
    private View mCurrTab3View;

    private void showListLine() {
        View lineView1 = (View) mTab1BgLayout.findViewById(R.id.list_separator_line1);
        View lineView2 = (View) mTab2BgLayout.findViewById(R.id.list_separator_line2);
        View lineView3 = (View) mTab3BgLayout.findViewById(R.id.list_separator_line3);
        switch (mFocusTab) {
            case FOCUS_TAB1:
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.VISIBLE);
                if(isSelectedTab2){
                    lineView3.setVisibility(View.VISIBLE);
                }else {
                    lineView3.setVisibility(View.GONE);
                }
                break;
            case FOCUS_TAB2:
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.GONE);
                lineView3.setVisibility(View.VISIBLE);
                break;
            case FOCUS_TAB3:
                lineView1.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.GONE);
                lineView3.setVisibility(View.GONE);
                break;
            case FOCUS_PRO:
                lineView1.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.VISIBLE);
                lineView3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The panel takes focus while visible, so the column that had it runs its focus-lost branch
     * and saves its position.
     */
    private void showLoadingInfo() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.requestFocus();
        }
    }
    /**
     * Worker threads get this handler instead of mHandler. It is created on the calling thread,
     * and it captures the window generation and, for detail fetches, the fetch generation. A reply
     * passes only while those still match, so replies that arrive after dismiss or after a newer
     * channel selection are dropped. The message is copied with Message.obtain because the looper
     * recycles the original once this callback returns.
     */
    private Handler forwardResult(final boolean isDetail) {
        final int windowGen = mWindowGen;
        final int fetchGen = mFetchGen;
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (windowGen == mWindowGen && (!isDetail || fetchGen == mFetchGen)) {
                    mHandler.sendMessage(Message.obtain(msg));
                }
                return true;
            }
        });
    }
    private void removeLoadingInfo() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
            mLoadingLayout.clearAnimation();
            mLoadingLayout.clearFocus();
        }
    }

    /**
     * Bumping mWindowGen makes forwardResult drop replies from threads still running. Removing all
     * callbacks and messages also cancels the debounced fetch and query. Nulling the popup makes
     * the next show() inflate fresh views.
     */
    public void dismiss() {
        mCurTab1SelPosition = -1;
        mCurTab2SelPosition = -1;
        mCurTab3SelPosition = -1;
        mProCurSelPosition = -1;
        isSelectedTab2=false ;
        isSelectedTab3=false ;
        mWindowGen++;
        isFinishOperate = true;
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (service != null)
            service.shutdown();
        removeLoadingInfo();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    /**
     * Shows an error dialog; when isClose is true the window is dismissed once the dialog closes,
     * otherwise the window stays as it is.
     */
    private void showErrOnClose(String msg, final boolean isClose){
        AlertUtil.showErrorDlg(mContext, msg, new OnDialogCloseListener() {
            @Override
            public void onClose() {
                if(isClose){
                    dismiss();
                }

            }
        });

    }
}
