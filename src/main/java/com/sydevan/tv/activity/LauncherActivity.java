/*
 * Android TV home screen: on first start after an install or version change it hands off to a
 * separate guide activity and finishes, otherwise it builds the launcher view. The launcher
 * registers network, Wi-Fi, Bluetooth, home-key and data-cleared receivers and starts a
 * network-state task; the tasks, receivers and threads it creates get mHandler, and results come
 * back as messages on it. The handler moves the centre area between a network-status panel
 * (connecting, error or MAC failure) and a carousel of recommendation pages, and swaps the section
 * grid between static and dynamic data. Shared fields such as mPasreEpgSuccess, mLoseFocusPos,
 * mLastSelectedView and mLastSelectedButton tie the D-pad focus logic to that state. onDestroy
 * sets isDestoryed and clears the handler queue so later messages are ignored.
 */
package com.sydevan.tv.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.Application;
import com.sydevan.tv.PageUtil;
import com.sydevan.tv.R;
import com.sydevan.tv.manage.IRecommendManage;
import com.sydevan.tv.manage.ISectionManage;
import com.sydevan.tv.manage.impl.RecommendManageImpl;
import com.sydevan.tv.manage.impl.SectionManageImpl;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.receiver.BluetoothConnectStateReceiver;
import com.sydevan.tv.receiver.ClearDataReceiver;
import com.sydevan.tv.receiver.HomeKeyEventBroadCastReceiver;
import com.sydevan.tv.receiver.WifiStateChangeReceiver;
import com.sydevan.tv.thread.MessageBoxTask;
import com.sydevan.tv.thread.NetStateTask;
import com.sydevan.tv.thread.ReInitThread;
import com.sydevan.tv.thread.ReInitThread.State;
import com.sydevan.tv.thread.WeatherTask;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.ImgLoader;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.SearchUtil;
import com.sydevan.tv.utils.TestNetworkThread;
import com.sydevan.tv.utils.TestNetworkThread.OnNetworkTestComplete;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.LauncherDigitalClock;
import com.sydevan.tv.widget.RecommendView;
import com.sydevan.tv.widget.adapter.LauncherSectionAdapter;
import com.sydevan.tv.widget.adapter.LauncherSectionAdapter.Entity;
import com.sydevan.tv.xml.WeatherInfo;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.WeatherDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Any configuration change this activity handles finishes it, and the back key is swallowed, so it
 * only leaves the screen through navigation it starts itself.
 */
public class LauncherActivity extends KSActivity {
    private final static String TAG = "LauncherActivity";

    /**
     * Set to true when prevRecommend or nextRecommend begins and back to false when ceter2location
     * ends; the edge listeners ignore edge events while it is true, so a second page change cannot
     * start mid-animation.
     */
    private boolean mAnimating = false;

    /**
     * Component opened by showGuide when onCreate finds a first run (isInstallSys) and the package
     * is installed.
     */
    private static final String GUIDE_HOME = "com.sydevan.guide.activity.HomeActivity";
    private static final String GUIDE_PACKAGE = "com.sydevan.tv";

    private HomeKeyEventBroadCastReceiver mHomeKeyReceiver;
    private WifiStateChangeReceiver mWifiStateChangeReceiver;
    private BluetoothConnectStateReceiver mCheckConnectBlueTooThReceiver;

    /**
     * Loaded once in initAnimation and reused for every page change; the listener on
     * ceter2location is replaced on each change, so only the latest transition's cleanup runs.
     */
    private Animation ceter2location;
    private Animation left2disapper;
    private Animation right2disapper;

    private TextView mClock;
    private ImageView mWifiImg;
    private ImageView mBluetoothImg;

    private TextView mTemp;
    private TextView mCity;
    private ImageView mWeatherImg;
    private TextView mWeatherDesc;
    private LinearLayout mWeatherContainer;

    /**
     * Index into mRecommendViews of the page on screen; it wraps in both directions and survives
     * rebuilds, and initRecommend resets it to 0 when it is past the new page count (index 4 with
     * 3 pages gives 0).
     */
    private int mRecommendIndex = 0;
    private FrameLayout mRecommendContainer;
    private ImageView mRecommendLeft;
    private ImageView mRecommendRight;

    private RelativeLayout mNetInfoContainer;
    private LinearLayout mNetConnectingInfo;
    private ImageView mNetConnectingImg;
    private TextView mConnectingInfo;
    private RelativeLayout mNetErrorInfo;
    private ImageView mNetErrorImg;
    private TextView mErrorText;
    private TextView mNetSettingTips;
    private RelativeLayout mMacFailedInfo;
    private ImageView mMacFailedImg;
    private Button mNetSetting;

    private Button mRefresh1;
    private Button mRefresh2;

    private int mItemCount;
    /**
     * Number of section columns the code treats as fitting without scrolling; above this count the
     * arrow images are shown and the scroll logic in onItemSelected and the touch listener
     * applies.
     */
    private static final int VISIBLE_ITEM_NUM = 9;
    private Button mSearch;
    private Button mSetting;
    private Button mApp;
    private Button mService;
    private Button mContent;
    private ImageView mSectionLeft;
    private ImageView mSectionRight;
    private HorizontalScrollView mHorizontalScrollView;
    private GridView mLauncherSections;
    /**
     * Recomputed in updateSectionGrid from a resource integer passed through Toolkit.px2dip;
     * mSectionsWidth is this times the item count and becomes the grid's width, making the grid
     * one row wider than the scroll view.
     */
    private int mColumnWidth;
    private int mSectionsWidth;

    private TextView mServiceHotline;
    /**
     * Last selected section position; focus returns here when it comes back to the grid from the
     * buttons or a recommendation page, and setWidgetEnabled(true) restores it after the data is
     * reloaded.
     */
    private int mLoseFocusPos = 0;
    /**
     * Set by requestDefaultFocus; the first onItemSelected that has no mLastSelectedView uses it
     * to put the default item back to its normal image, then clears it.
     */
    private boolean isDefaultFocus = false;
    /**
     * Delay in milliseconds between a failure and the WIFI_AP_CHECK that checkNetwork posts: 5 *
     * 1000 = 5000.
     */
    private static final long CHECK_INTERVAL = 5 * 1000;

    private List<RecommendView> mRecommendViews;
    private int mCountPages;
    private RecommendView mCurrentRecommend;

    private IRecommendManage mRecommendManage;

    private ISectionManage mSectionManage;

    private LauncherSectionAdapter mSectionAdapter;

    private SharedPreferences servicePhoneSP;

    private static final String SERVICE_PHONE_SP = "shared_config";

    /**
     * The codes from CHECK_START to WIFI_AP_NEEDLOGIN are msg.what values for mHandler;
     * BLUETOOTH_STATE_CONNECTED and BLUETOOTH_STATE_DISCONNECTED are instead read from arg1 of a
     * BLUETOOTH_STATE message.
     */
    public static final int CHECK_START = 10000;

    public static final int WIFI_STATE_DISCONNECT = 10001;

    public static final int WIFI_STATE_CONNECTED = 10002;                              //已连接热点

    public static final int WIFI_RSSI_CHANGED = 10003;                                  //WIFI信号强度发生变化时

    public static final int WIFI_STATE_UNKNOWN = 10004;                               //wifi处于未知状态

    public static final int BLUETOOTH_STATE = 10005;                                    //判断蓝牙状态值

    public static final int WIFI_AP_CONNECTED = 10006;

    public static final int WIFI_AP_ERROR = 10007;

    public static final int WIFI_AP_CHECK = 10008;

    public static final int WAN_ERROR = 10009;

    public static final int WIFI_AP_NEEDLOGIN = 10010;                                //需要登陆

    public static final int BLUETOOTH_STATE_CONNECTED = 10011;

    public static final int BLUETOOTH_STATE_DISCONNECTED = 10012;

    /**
     * For WIFI_STATE_DISCONNECT, an arg1 equal to 4 shows the unknown icon and any other value the
     * disabled icon; the connected and RSSI cases map arg1 values 0 to 3 to signal icons.
     */
    public static final int WIFI_SIGNAL_LEVEL = 4;                              //判断wifi等级 （0，1，2，3），4表示wifi断开

    private NetStateTask mNetStateTask;

    private WeatherTask mWeatherTask;

    private MessageBoxTask mMessageBoxTask;

    private SharedPreferences mPreference;

    private TextView messageBox;

    /**
     * True only after message 1003; cleared by 1000 and WIFI_AP_ERROR. While false, section
     * selection, clicks, focus handling and touch scrolling are ignored, and the UP key from the
     * buttons goes to the network panel instead of the grid.
     */
    private boolean mPasreEpgSuccess = false;

    /**
     * Grid child currently showing the selected image; onItemSelected turns it back to normal
     * before highlighting the new one. It is set to null when the grid loses focus or its data is
     * reloaded, since the old child may then be rebound to another item.
     */
    private View mLastSelectedView;

    /**
     * Bottom button from which UP was last pressed; DOWN from the grid or the network panel
     * returns focus there if it is still enabled.
     */
    private View mLastSelectedButton;

    /**
     * Set first in onDestroy; handleMessage checks it so a message posted after the queue has been
     * cleared does not touch views of a destroyed activity.
     */
    private boolean isDestoryed = false;

    private ClearDataReceiver mClearDataReceiver;                                          //监听到DATA_CLEARED广播，更新内容提供商界面

    private LinearLayout mBottomTelLayout;

    /**
     * Created with the default constructor during construction of the activity, so it runs on the
     * main thread and every case below may touch views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Logger.getLogger().d("msg:" + msg.what + ", isFinish:" + isFinishing() +", clazz:" + LauncherActivity.this);
            // Messages can still arrive while the activity is finishing; they are dropped so that
            // views are not updated after teardown.
            if (LauncherActivity.this.isFinishing() || LauncherActivity.this.isDestoryed) {
                return;
            }
            switch (msg.what) {
            // Weather codes form a retry loop: 101 posts 102 after 5000 ms, 102 asks the task to
            // fetch again, and 100 removes any pending 102 before showing the result.
            case 100: {// 获取天气成功
                LauncherActivity.this.mHandler.removeMessages(102);
                showWeather();
                break;
            }
            case 101: {// 天气解析错误，开启自动重试机制。
                Logger.getLogger().d("Weather info parse error!");
                LauncherActivity.this.mHandler.sendEmptyMessageDelayed(102, 5000L);
                break;
            }
            case 102: {// 重试天气获取数据
                LauncherActivity.this.mWeatherTask.retryReqTask();
                break;
            }
            // Start of a server connection: the success flag is cleared and showNetInfoContainer
            // destroys any recommendation pages before the connecting text is shown.
            case 1000: { // 开始连接服务器
                Logger.getLogger().d("Query server start!");
                mPasreEpgSuccess = false;
                LauncherActivity.this.showNetInfoContainer();
                LauncherActivity.this.showConnectServerInfo();
                break;
            }
            case 1001: { // 连接服务器成功
                Logger.getLogger().d("Query server success!");
                // The hotline text is also written to shared preferences, so initWidget can show
                // it on the next launch before the server is reached. The weather task is started
                // only here, after the server answered.
                String tel = RCMap.getTerminalMsg("20021");
                mServiceHotline.setText(tel);
                mBottomTelLayout.setVisibility(View.VISIBLE);
                setTELToLocal(tel);
                mWeatherTask.start();
                mClock.setVisibility(View.VISIBLE);
                break;
            }
            // Every failure code first schedules a network recheck 5 s later. Then arg1 picks the
            // text: 100, 200 and 300 map to fixed terminal messages, 1074 and 1075 show the MAC
            // authentication panel (which focuses the second refresh button), and any other code
            // is looked up with getJniMsg.
            case 1002: { // 连接服务器失败
                Logger.getLogger().d("Query server error!");
                checkNetwork();
                int errorCode = msg.arg1;
                switch (errorCode) {
                case 100:
                    showError(RCMap.getTerminalMsg("21017"));
                    break;
                case 200:
                    showError(RCMap.getTerminalMsg("21018"));
                    break;
                case 300:
                    showError(RCMap.getTerminalMsg("21019"));
                    break;
                case 1074:// mac鉴权失败
                    showMacAuthenInfo();
                    break;
                case 1075:
                    showMacAuthenInfo();
                    break;
                default: {
                    showError(RCMap.getJniMsg(errorCode));
                }
                    break;
                }
                break;
            }
            case 1003: { // 下载EPG数据成功
                Logger.getLogger().d("Parse epg success!");
                // A new MessageBoxTask is created every time this message arrives. Any earlier one
                // is stopped first, and onDestroy stops the latest one.
                if (mMessageBoxTask != null) {
                    mMessageBoxTask.stop();
                }
                mMessageBoxTask = new MessageBoxTask(LauncherActivity.this, messageBox);
                mMessageBoxTask.execute();
                // The container is shown before initRecommend adds the pages to it;
                // setWidgetEnabled(true) then switches the grid to dynamic sections and restores
                // focus, and the success flag is set last.
                showRecommendContainer();
                hideNetInfo();
                initRecommend();
                setWidgetEnabled(true);
                mPasreEpgSuccess = true;
                break;
            }
            // EPG failure: recheck scheduled and the panel shows the terminal error text, which
            // also puts the grid back to static sections through showError.
            case 1004: { // 下载EPG数据失败
                Logger.getLogger().d("Parse epg error!");
                checkNetwork();
                showError(RCMap.getTerminalMsg("20014"));
                break;
            }
            case 1005: {
                Logger.getLogger().d("network error");
                checkNetwork();
                showError(R.string.network_error);
                break;
            }
            // Switches to the connecting panel; like 1000 it tears down any recommendation pages
            // first.
            case CHECK_START: {
                Logger.getLogger().d("Check start!");
                LauncherActivity.this.showNetInfoContainer();
                LauncherActivity.this.showNetConnectingInfo();
                break;
            }
            case WIFI_STATE_DISCONNECT: { // wifi连接断开
                if (msg.arg1 == WIFI_SIGNAL_LEVEL) {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_unknown);
                } else {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_disable);
                }
                break;
            }
            // Levels 0 to 3 choose the signal icon; any other level leaves the current icon
            // unchanged. WIFI_RSSI_CHANGED below uses the same mapping.
            case WIFI_STATE_CONNECTED: { // 已连接热点
                int level = msg.arg1;
                switch (level) {
                case 0: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_0);
                    break;
                }
                case 1: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_1);
                    break;
                }
                case 2: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_2);
                    break;
                }
                case 3: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_3);
                    break;
                }
                default:
                    break;
                }
                break;
            }
            case WIFI_RSSI_CHANGED: { // RSSI发生变化时
                int level = msg.arg1;
                switch (level) {
                case 0: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_0);
                    break;
                }
                case 1: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_1);
                    break;
                }
                case 2: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_2);
                    break;
                }
                case 3: {
                    LauncherActivity.this.mWifiImg.setImageResource(R.drawable.wifi_enable_3);
                    break;
                }
                default:
                    break;
                }
                break;
            }
            // This is the message checkNetwork posts after each failure, so errors lead to a new
            // check every CHECK_INTERVAL until one succeeds.
            case WIFI_AP_CHECK: { // 开始检查网络是否连接上
                LauncherActivity.this.mNetStateTask.checkNetwork();
                break;
            }
            // Any arg1 other than the two Bluetooth state codes leaves the icon as it is.
            case BLUETOOTH_STATE: {// 蓝牙信号
                int btState = msg.arg1;
                if (btState == BLUETOOTH_STATE_CONNECTED) {
                    Logger.getLogger().d("===========BLUETOOTH_STATE_CONNECTED=========");
                    mBluetoothImg.setImageResource(R.drawable.bluetooth_enable);
                } else if (btState == BLUETOOTH_STATE_DISCONNECTED) {
                    Logger.getLogger().d("===========BLUETOOTH_STATE_DISCONNECTED=========");
                    mBluetoothImg.setImageResource(R.drawable.bluetooth_disable);
                }
                break;
            }
            // Access point up: show the connecting panel, then initSys tests the network and may
            // start the re-initialisation thread.
            case WIFI_AP_CONNECTED: {// 已连接热点
                Logger.getLogger().d("===========WIFI_AP_CONNECTED=========");
                LauncherActivity.this.showNetInfoContainer();
                LauncherActivity.this.showNetConnectingInfo();
                LauncherActivity.this.initSys();
                break;
            }
            case WIFI_AP_ERROR: { // wifi连接失败
                LauncherActivity.this.checkNetwork();
                mPasreEpgSuccess = false;
                LauncherActivity.this.showError(R.string.network_error);
                break;
            }
            case WAN_ERROR: { // 公网不可通，即网络不可用
                Logger.getLogger().d("Wide Area Network error");
                LauncherActivity.this.checkNetwork();
                LauncherActivity.this.showError(R.string.network_error);
                break;
            }
			// Unlike the other error cases this one schedules no recheck; the panel stays until a
			// refresh button or a new network event moves it on.
			case WIFI_AP_NEEDLOGIN: {///需要登陆热点
				Logger.getLogger().d("Wifi ap need login!");
				showError(R.string.network_error);
				break;
			}
            default:
                break;
            }
        }
    };

    /**
     * Each call adds one delayed WIFI_AP_CHECK; reInitSys removes pending ones before posting its
     * own immediate check.
     */
    private void checkNetwork() {

        mHandler.sendEmptyMessageDelayed(WIFI_AP_CHECK, CHECK_INTERVAL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger.getLogger().d("============onCreate===============:" + this + ", isFinishing:" + isFinishing());
        // Runs before super.onCreate, so the resource configuration is updated before the activity
        // restores its state or inflates views.
        ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);

        // mPreference must be set before isInstallSys reads it on the next lines.
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        servicePhoneSP = getSharedPreferences(SERVICE_PHONE_SP, MODE_WORLD_READABLE);

        boolean isFirst = isInstallSys();
        Logger.getLogger().d("isFirst:" + isFirst);
        // On the guide path showLauncher never runs, so the receivers, tasks and views stay null;
        // onDestroy null-checks each of them for this reason.
        if (isFirst && Toolkit.isExistApp(this, GUIDE_PACKAGE)) {
            showGuide();
            finish();
        } else {
            showLauncher();
        }
    }

    /**
     * Starts the guide by explicit component; if it cannot be resolved a warning toast is shown,
     * and onCreate finishes this activity either way.
     */
    private void showGuide() {

        Intent guideIntent = new Intent();
        guideIntent.setClassName(GUIDE_PACKAGE, GUIDE_HOME);
        try {
            startActivity(guideIntent);
        } catch (ActivityNotFoundException e) {
            Logger.getLogger().e("Can't found guide app");
            CustomToast.makeText(getApplicationContext(), "Can't found guide app", Toast.LENGTH_LONG,
                    CustomToast.MsgType.WARN).show();
        }
    }

    /**
     * Views are bound before any task or receiver gets mHandler, because their messages update
     * those views. The network task starts at once; the weather task is only created here and
     * started by message 1001.
     */
    private void showLauncher() {

        setContentView(R.layout.launcher);
        initAnimation();
        initWidget();
        mNetStateTask = new NetStateTask(this, mHandler);
        mNetStateTask.start();
        mWeatherTask = new WeatherTask(this, mHandler);

        mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); // 注册Home键事件

        mCheckConnectBlueTooThReceiver = new BluetoothConnectStateReceiver(mHandler);                 //注册蓝牙广播信息
        // Bluetooth input-device connection changes are matched by their action string; the
        // receiver reports them as BLUETOOTH_STATE messages.
        registerReceiver(mCheckConnectBlueTooThReceiver,
                new IntentFilter(
                        "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"));
        mWifiStateChangeReceiver = new WifiStateChangeReceiver(this, mHandler);                     //注册WIFI广播信息
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Filter priority only affects ordered broadcasts; the four Wi-Fi and connectivity actions
        // all go to one receiver that reports through mHandler.
        wifiFilter.setPriority(1000);
        registerReceiver(mWifiStateChangeReceiver, wifiFilter);

        mClearDataReceiver = new ClearDataReceiver();                                                           //注册广播
        // ACTION_PACKAGE_DATA_CLEARED intents carry a package: URI, so the filter must declare the
        // "package" data scheme or they would not match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_DATA_CLEARED);
        filter.addDataScheme("package");
        registerReceiver(mClearDataReceiver, filter);
    }

    /**
     * Left empty so the back key never closes the home screen.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Logger.getLogger().d("onConfigurationChanged:" + newConfig);
        super.onConfigurationChanged(newConfig);

        // Any configuration change declared as handled ends the activity rather than updating the
        // views; onDestroy then releases everything.
        finish();
    }

    @Override
    protected void onResume() {

        // The lifecycle callbacks from here to onPause only log the instance and its finishing
        // state before delegating to the superclass.
        Logger.getLogger().d("============onResume===============:" + this + ", isFinishing:" + isFinishing());
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger.getLogger().d("============onStart===============:" + this + ", isFinishing:" + isFinishing());
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Logger.getLogger().d("============onRestart===============:" + this + ", isFinishing:" + isFinishing());

        super.onRestart();
    }

    @Override
    protected void onStop() {
        Logger.getLogger().d("============onStop===============:" + this + ", isFinishing:" + isFinishing());
        super.onStop();
    }

    @Override
    protected void onPause() {
        Logger.getLogger().d("============onPause===============:" + this + ", isFinishing:" + isFinishing());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Logger.getLogger().d("============onDestory===============:" + this + ", isFinishing:" + isFinishing());

        // Set before the queue is cleared so a message posted afterwards is still rejected by
        // handleMessage.
        isDestoryed = true;

        if (mWifiStateChangeReceiver != null) {
            unregisterReceiver(mWifiStateChangeReceiver);
        }

        if (mHandler != null) {
            // Removes every pending message, including weather retries and delayed network checks.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mWeatherTask != null) {
            mWeatherTask.stop();
        }

        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver); // 注销Home键事件
        }
        if (mCheckConnectBlueTooThReceiver != null) {
            unregisterReceiver(mCheckConnectBlueTooThReceiver);
        }
        if (mClearDataReceiver != null) {
            unregisterReceiver(mClearDataReceiver);
        }
        if (mMessageBoxTask != null) {
            mMessageBoxTask.stop();
        }
        if (mClock != null) {
            ((LauncherDigitalClock) mClock).destoryClock(this);
        }
        super.onDestroy();
        Logger.getLogger().d("============onDestory after===============:" + this + ", isFinishing:" + isFinishing());
    }

    private void initAnimation() {

        // Animations for the recommendation carousel: the incoming page plays center2location
        // while the outgoing one plays left2disappear or right2disapper.
        ceter2location = AnimationUtils.loadAnimation(this, R.anim.center2location);
        left2disapper = AnimationUtils.loadAnimation(this, R.anim.left2disappear);
        right2disapper = AnimationUtils.loadAnimation(this, R.anim.right2disapper);
    }

    /**
     * Binds the views, wires the click and key listeners, fills the section grid with static data
     * and sets the first focus.
     */
    private void initWidget() {

        mWifiImg = (ImageView) findViewById(R.id.img_wifi);

        mBluetoothImg = (ImageView) findViewById(R.id.img_bluetooth);
        mClock = (TextView) findViewById(R.id.clock_widget);
        messageBox = (TextView) findViewById(R.id.message_box);

        mWeatherContainer = (LinearLayout) findViewById(R.id.weather_container);
        mTemp = (TextView) findViewById(R.id.weather_temp);
        mCity = (TextView) findViewById(R.id.weather_city);
        mWeatherImg = (ImageView) findViewById(R.id.weather_img);
        mWeatherDesc = (TextView) findViewById(R.id.weather_desc);

        mNetInfoContainer = (RelativeLayout) findViewById(R.id.network_info_container);
        mNetConnectingInfo = (LinearLayout) findViewById(R.id.network_connecting_info);
        mConnectingInfo = (TextView) findViewById(R.id.connecting_info);
        mNetErrorInfo = (RelativeLayout) findViewById(R.id.network_error_info);
        mErrorText = (TextView) findViewById(R.id.network_error_text);
        mNetSettingTips = (TextView) findViewById(R.id.network_settting_tips);
        mMacFailedInfo = (RelativeLayout) findViewById(R.id.mac_authen_failed);
        mNetConnectingImg = (ImageView) findViewById(R.id.network_connecting_img);
        mNetErrorImg = (ImageView) findViewById(R.id.network_error_img);
        mMacFailedImg = (ImageView) findViewById(R.id.mac_failed_img);
        mNetSetting = (Button) findViewById(R.id.network_settting);

        mRefresh1 = (Button) findViewById(R.id.network_refresh1);
        mRefresh2 = (Button) findViewById(R.id.network_refresh2);
        mNetSetting = (Button) findViewById(R.id.network_settting);
        mNetSetting.setOnClickListener(mOnclickListener);
        mRefresh1.setOnClickListener(mOnclickListener);
        mRefresh2.setOnClickListener(mOnclickListener);

        mRecommendContainer = (FrameLayout) findViewById(R.id.recommend_container);
        mRecommendLeft = (ImageView) findViewById(R.id.recommend_left);
        mRecommendRight = (ImageView) findViewById(R.id.recommend_right);

        mSectionManage = new SectionManageImpl();
        mSectionLeft = (ImageView) findViewById(R.id.compartment_left);
        mSectionRight = (ImageView) findViewById(R.id.compartment_right);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.launcher_sections_container);
        mLauncherSections = (GridView) findViewById(R.id.launcher_sections);
        Toolkit.disableOverScrollMode(mHorizontalScrollView);

        mBottomTelLayout = (LinearLayout) findViewById(R.id.home_bottom_tel);
        mServiceHotline = (TextView) findViewById(R.id.service_hotline);
        mSearch = (Button) findViewById(R.id.launcher_search);
        mSetting = (Button) findViewById(R.id.launcher_setting);
        mApp = (Button) findViewById(R.id.launcher_app);
        mService = (Button) findViewById(R.id.launcher_service);
        mContent = (Button) findViewById(R.id.launcher_content);
        mSearch.setOnClickListener(mOnclickListener);
        mSetting.setOnClickListener(mOnclickListener);
        mApp.setOnClickListener(mOnclickListener);
        mService.setOnClickListener(mOnclickListener);
        mContent.setOnClickListener(mOnclickListener);

        initLauncherSections();
        // Attaches the shared key listener to the network buttons, the bottom button row, the
        // section grid and the message box.
        focusHandler(mNetSetting, mRefresh1, mRefresh2, mSearch, mSetting, mApp, mService, mContent, mLauncherSections,
                messageBox);

        createContentUpdateView();

        // The focus calls run in order: the grid is given selection 0 and marked as default focus,
        // and the Setting button takes focus last, so the screen opens on Setting with section 0
        // remembered.
        messageBox.requestFocus();
        requestDefaultFocus(0);
        mSetting.requestFocus();
        // Hotline saved by message 1001 on an earlier run; nothing is shown while no number has
        // been saved.
        String tel = getTELFromLocal();
        if (!Toolkit.isEmpty(tel)) {
            mServiceHotline.setText(tel);
            mBottomTelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips everything unless the re-init state is PENDING or FAILURE, so network switches do not
     * start a second initialisation. The network test runs first; on success the state is checked
     * again because a thread may have started while the test ran.
     */
    private void initSys() {
        Logger.getLogger().d("ReInitThread.getInitState():" + ReInitThread.getInitState());
        //解决切换网络、重复初始化问题
        if (ReInitThread.getInitState() == State.PENDING || ReInitThread.getInitState() == State.FAILURE) {
            TestNetworkThread thread = new TestNetworkThread(LauncherActivity.this, new OnNetworkTestComplete() {
                @Override
                public void onComplete(boolean isSuccess, boolean isNeedLogin) {
                    Logger.getLogger().d("onComplete-->isSuccess:" + isSuccess);
                    if (isSuccess) {
                        Logger.getLogger().d("onComplete-->ReInitThread.getInitState():" + ReInitThread.getInitState());
                        //解决切换网络、重复初始化问题
                        if (ReInitThread.getInitState() != State.RUNNING) {
                            new ReInitThread(LauncherActivity.this, mHandler).start();
                        }
                    } else {
                        // Failure is split in two: a hotspot that needs a login gets
                        // WIFI_AP_NEEDLOGIN, anything else WAN_ERROR; both end on the error panel.
                        if (isNeedLogin) {
                            mHandler.sendEmptyMessage(WIFI_AP_NEEDLOGIN);
                        } else {
                            mHandler.sendEmptyMessage(WAN_ERROR);
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Refresh buttons: forcing the state to PENDING lets the next initSys call pass its check, and
     * removing pending checks before sending an immediate one keeps a delayed check from firing
     * straight after.
     */
    private void reInitSys() {
        ReInitThread.initState = State.PENDING;
        showNetInfoContainer();
        showNetConnectingInfo();
        mHandler.removeMessages(WIFI_AP_CHECK);
        mHandler.sendEmptyMessage(WIFI_AP_CHECK);
    }

    private void showError(int msgId) {
        String msg = getResources().getString(msgId);
        showError(msg);
    }

    /**
     * Replaces the centre area with the error panel. With no network the settings button and its
     * tip are shown and refresh hidden; otherwise refresh is shown and focused. Finally
     * setWidgetEnabled(false) disables the content buttons and swaps the grid to static sections.
     */
    private void showError(String msg) {
        showNetInfoContainer();
        showNetErrorInfo();

        mErrorText.setText(msg);
        if (!Toolkit.isNetworkAvailable(this)) {
            mNetSettingTips.setVisibility(View.VISIBLE);
            mNetSetting.setVisibility(View.VISIBLE);
            mRefresh1.setVisibility(View.GONE);
        } else {
            mNetSettingTips.setVisibility(View.GONE);
            mNetSetting.setVisibility(View.GONE);
            mRefresh1.setVisibility(View.VISIBLE);
            mRefresh1.requestFocus();
        }
        setWidgetEnabled(false);
    }

    /**
     * Reads the shared EPGData.weather; when it or its info is null nothing changes and the
     * weather container keeps its current visibility. The icon loads asynchronously and is applied
     * only if a bitmap arrives, so a failed load keeps the previous image.
     */
    private void showWeather() {

        WeatherDocument weather = EPGData.weather;
        if (weather != null) {
            WeatherInfo weatherInfo = weather.getWeatherInfo();
            if (weatherInfo != null) {
                mWeatherContainer.setVisibility(View.VISIBLE);
                mWeatherDesc.setText(weatherInfo.getWeather());
                mTemp.setText(weatherInfo.getTemp());
                mCity.setText(weatherInfo.getCity());
                new ImgLoader(this).loadImg(weatherInfo.getImg(), mWeatherImg, new ImgLoader.ImgCallback() {
                    @Override
                    public void refresh(Object view, Bitmap bitmap) {
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * The three panel methods each show one text/image pair and hide the other two, so only one of
     * connecting, error or MAC failure is ever visible; hideNetInfo hides all three.
     */
    private void showNetConnectingInfo() {
        Logger.getLogger().d("showNetConnectingInfo: isFinish" + isFinishing() + ", clazz:" + this);
        mNetConnectingInfo.setVisibility(View.VISIBLE);
        mNetConnectingImg.setVisibility(View.VISIBLE);

        mNetErrorInfo.setVisibility(View.GONE);
        mNetErrorImg.setVisibility(View.GONE);

        mMacFailedInfo.setVisibility(View.GONE);
        mMacFailedImg.setVisibility(View.GONE);

        mConnectingInfo.setText(R.string.network_connectting_info);
    }

    private void showConnectServerInfo() {
        showNetConnectingInfo();
        // Same panel as showNetConnectingInfo, but the text set there is overwritten with the
        // server-connection text.
        mConnectingInfo.setText(R.string.connect_server_info);
    }

    private void showNetErrorInfo() {
        mNetConnectingInfo.setVisibility(View.GONE);
        mNetConnectingImg.setVisibility(View.GONE);

        mNetErrorInfo.setVisibility(View.VISIBLE);
        mNetErrorImg.setVisibility(View.VISIBLE);

        mMacFailedInfo.setVisibility(View.GONE);
        mMacFailedImg.setVisibility(View.GONE);
    }

    private void showMacAuthenInfo() {
        mNetConnectingInfo.setVisibility(View.GONE);
        mNetConnectingImg.setVisibility(View.GONE);

        mNetErrorInfo.setVisibility(View.GONE);
        mNetErrorImg.setVisibility(View.GONE);

        mMacFailedInfo.setVisibility(View.VISIBLE);
        mMacFailedImg.setVisibility(View.VISIBLE);
        mRefresh2.requestFocus();
    }

    private void hideNetInfo() {
        Logger.getLogger().d("hideNetInfo: isFinish" + isFinishing() + ", clazz:" + this);
        mNetConnectingInfo.setVisibility(View.GONE);
        mNetConnectingImg.setVisibility(View.GONE);

        mNetErrorInfo.setVisibility(View.GONE);
        mNetErrorImg.setVisibility(View.GONE);

        mMacFailedInfo.setVisibility(View.GONE);
        mMacFailedImg.setVisibility(View.GONE);
    }

    /**
     * Destroys the carousel: each page is removed from the container and recycled, then the list
     * is set to null, so initRecommend must rebuild the pages before the container is used again.
     */
    private void showNetInfoContainer() {
        mRecommendContainer.setVisibility(View.GONE);
        hideRecommendArrow();
        if (!Toolkit.isEmpty(mRecommendViews)) {
            for (RecommendView recommendView : mRecommendViews) {
                mRecommendContainer.removeView(recommendView);
                recommendView.recycle();
            }
            mRecommendViews.clear();
        }
        mRecommendViews = null;
        mNetInfoContainer.setVisibility(View.VISIBLE);
    }

    private void showRecommendContainer() {
        mRecommendContainer.setVisibility(View.VISIBLE);
        mNetInfoContainer.setVisibility(View.GONE);
    }

    private void showRecommendArrow() {
        mRecommendLeft.setVisibility(View.VISIBLE);
        mRecommendRight.setVisibility(View.VISIBLE);
    }

    private void hideRecommendArrow() {
        mRecommendLeft.setVisibility(View.GONE);
        mRecommendRight.setVisibility(View.GONE);
    }

    /**
     * Builds one RecommendView per page from the recommend manager, each hidden and wired to the
     * edge and down-out listeners, then shows the page at mRecommendIndex. With zero pages the
     * container stays empty and mCurrentRecommend is not changed.
     */
    private void initRecommend() {

        mRecommendManage = new RecommendManageImpl();
        mRecommendViews = new ArrayList<RecommendView>();
        mCountPages = mRecommendManage.countPages();
        for (int i = 0; i < mCountPages; i++) {
            RecommendView recomendView = new RecommendView(this);
            recomendView.setRecommends(mRecommendManage.findHwRecommend(i));
            recomendView.notifyDataChange();
            recomendView.setVisibility(View.GONE);
            recomendView.setOnLeftOutListener(mOnLeftOutListener);
            recomendView.setOnRightOutLitener(mOnRightOutListener);
            focusHandler(recomendView);
            mRecommendContainer.addView(recomendView);
            mRecommendViews.add(recomendView);
        }
        if (mCountPages > 0) {
            if (mRecommendIndex >= mCountPages) {
                mRecommendIndex = 0;
            }
            mCurrentRecommend = mRecommendViews.get(mRecommendIndex);
            mCurrentRecommend.setVisibility(View.VISIBLE);
            bringTop(mCurrentRecommend);
        }
    }

    /**
     * Moves to the previous page only when there is more than one page and no change is animating.
     */
    private RecommendView.OnLeftOutListener mOnLeftOutListener = new RecommendView.OnLeftOutListener() {

        @Override
        public void onLeftOut(View v) {

            if (mCountPages > 1) {
                if (!mAnimating) {
                    prevRecommend(v);
                }
            }

        }
    };

    /**
     * Mirror of the left listener: the next page, under the same two conditions.
     */
    private RecommendView.OnRightOutListener mOnRightOutListener = new RecommendView.OnRightOutListener() {

        @Override
        public void onRightOut(View v) {

            if (mCountPages > 1) {
                if (!mAnimating) {
                    nextRecommend(v);
                }
            }

        }
    };

    /**
     * Steps back with wrap-around: with 3 pages, index 0 becomes 2. show makes the incoming page
     * visible and current before animating; the outgoing page is hidden and the incoming one
     * raised only when ceter2location ends, which also clears mAnimating.
     */
    private void prevRecommend(View v) {

        mAnimating = true;

        final RecommendView currentRecommend = mCurrentRecommend;
        mRecommendIndex--;
        if (mRecommendIndex < 0) {
            mRecommendIndex = mCountPages - 1;
        }

        Logger.getLogger().d("mRecommendIndex:" + mRecommendIndex);
        final RecommendView prevRecommend = mRecommendViews.get(mRecommendIndex);
        show(prevRecommend);

        ceter2location.setAnimationListener(new AnimationAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {
                hide(currentRecommend);
                bringTop(prevRecommend);

                mAnimating = false;
            }

        });

        currentRecommend.startAnimation(left2disapper);
        prevRecommend.startAnimation(ceter2location);

    }

    /**
     * Steps forward with wrap-around: with 3 pages, index 2 becomes 0. Same sequence as
     * prevRecommend, but the outgoing page plays right2disapper.
     */
    private void nextRecommend(View v) {

        mAnimating = true;

        final RecommendView currentRecommend = mCurrentRecommend;
        mRecommendIndex++;
        if (mRecommendIndex >= mCountPages) {
            mRecommendIndex = 0;
        }

        Logger.getLogger().d("mRecommendIndex:" + mRecommendIndex);
        final RecommendView nextRecommend = mRecommendViews.get(mRecommendIndex);
        show(nextRecommend);

        ceter2location.setAnimationListener(new AnimationAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {
                hide(currentRecommend);
                bringTop(nextRecommend);

                mAnimating = false;
            }

        });

        currentRecommend.startAnimation(right2disapper);
        nextRecommend.startAnimation(ceter2location);

    }

    private void hide(final RecommendView recommendView) {
        recommendView.setVisibility(View.GONE);
        recommendView.clearFocus();
    }

    /**
     * Besides showing the page and giving it its default focus, this makes it mCurrentRecommend,
     * which the grid's UP key and the next page change use.
     */
    private void show(final RecommendView recommendView) {
        recommendView.setVisibility(View.VISIBLE);
        recommendView.setDefaultFocus();
        mCurrentRecommend = recommendView;
    }

    /**
     * The container is a FrameLayout with every page stacked; bringing the page to the front keeps
     * it drawn above the hidden ones.
     */
    private void bringTop(final RecommendView recommendView) {
        mRecommendContainer.bringChildToFront(recommendView);
    }

    /**
     * The grid starts with static sections and a disabled adapter until EPG data is parsed;
     * setWidgetEnabled later swaps the list. updateSectionGrid runs before the adapter is created
     * so the width and column count match the list.
     */
    private void initLauncherSections() {

        List<SectionBean> list = mSectionManage.findSectionBeansStatic();
        updateSectionGrid(list.size());

        // 根据Section个数动态展现
        mSectionAdapter = new LauncherSectionAdapter(this, list);
        if (!mPasreEpgSuccess) {
            mSectionAdapter.setEnable(false);
        }

        mLauncherSections.setAdapter(mSectionAdapter);

        // 添加Section焦点响应
        mLauncherSections.setOnItemSelectedListener(sectionItemSelectedListener);

        // 添加Section点击点击事件。
        mLauncherSections.setOnItemClickListener(sectionItemClickListener);

        mLauncherSections.setOnFocusChangeListener(onFocusChangeListener);

        // Before EPG success the touch is consumed, which blocks scrolling. Otherwise the arrows
        // follow scrollX: with 12 items (3 hidden) and a column width of 100, scrollX 50 hides the
        // left arrow, 150 shows both, 300 hides the right. Returning false lets the scroll view
        // still handle the touch.
        mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mPasreEpgSuccess) {
                    return true;
                }
                int scrollX = mHorizontalScrollView.getScrollX();
                int invisibleNum = mLauncherSections.getAdapter().getCount() - VISIBLE_ITEM_NUM;
                if (invisibleNum > 0) {
                    if (scrollX < mColumnWidth) {
                        mSectionLeft.setVisibility(View.INVISIBLE);
                        mSectionRight.setVisibility(View.VISIBLE);
                    } else if (scrollX >= mColumnWidth && scrollX < mColumnWidth * invisibleNum) {
                        mSectionLeft.setVisibility(View.VISIBLE);
                        mSectionRight.setVisibility(View.VISIBLE);
                    } else if (scrollX >= mColumnWidth * invisibleNum) {
                        mSectionLeft.setVisibility(View.VISIBLE);
                        mSectionRight.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Handles highlighting and auto-scroll as the D-pad moves through the single-row grid; it does
     * nothing before EPG success or when the view is missing.
     */
    private OnItemSelectedListener sectionItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (!mPasreEpgSuccess || parent == null || view == null) {
                return;
            }
            // 失去焦点的效果
            if (mLastSelectedView != null) {
                Entity lastEntity = (Entity) mLastSelectedView.getTag();
                // The position of the previous view is looked up from the view itself, because the
                // stored view may now show a different item than when it was highlighted.
                int lastPosition = parent.getPositionForView(mLastSelectedView);
                SectionBean section = (SectionBean) parent.getItemAtPosition(lastPosition);
                if (lastEntity != null && section != null) {
                    lastEntity.mSectionImg.setImageResource(section.getSection_img_nor());
                }

            } else if (isDefaultFocus) {
                // 恢复默认焦点项的普通素材
                int defaultPosition = mSectionAdapter.getDefaultPos();
                View defaultView = parent.getChildAt(defaultPosition);
                if (defaultView != null) {
                    Entity lastEntity = (Entity) defaultView.getTag();
                    SectionBean section = (SectionBean) parent.getItemAtPosition(defaultPosition);
                    if (lastEntity != null && section != null) {
                        lastEntity.mSectionImg.setImageResource(section.getSection_img_nor());
                    }
                    isDefaultFocus = false;
                }
            }

            // Get选中view的viewHolder缓存数据。
            Entity entity = (Entity) view.getTag();
            SectionBean sb = (SectionBean) parent.getItemAtPosition(position);

            if (entity != null && sb != null) {
                // 焦点获得效果的素材
                entity.mSectionImg.setImageResource(sb.getSection_img_sel());
                mLastSelectedView = view;

                // 缓存mLoseFocusPos，为重新加载数据后恢复焦点用。
                mLoseFocusPos = position;
            }

            /**
             * 当可见区域不能显示所有数据时加scrollView
             */
            // 当前可滚动过的宽度
            int scrollXBefore = mHorizontalScrollView.getScrollX();
            // For positions 8 and above the target is the column width times (position - 8), so
            // the selected item becomes the ninth visible column; position 10 scrolls to 2 widths.
            // Only forward scrolls happen in this branch.
            int specificPos = 8;
            int actualPos = 9;
            if (position >= specificPos) {
                int scrollXAfter = mColumnWidth * (position - actualPos + 1);
                if (scrollXBefore < scrollXAfter) {
                    mHorizontalScrollView.smoothScrollTo(scrollXAfter, 0);
                }
            } else {
                // Going left: the number of columns scrolled past is compared with the position;
                // with 3 columns scrolled and position 2 the view scrolls to 2 widths so the item
                // is the first visible one.
                if ((scrollXBefore / mColumnWidth) > position) {
                    int scrollXAfter = mColumnWidth * position;
                    mHorizontalScrollView.smoothScrollTo(scrollXAfter, 0);
                }
            }
            /**
             * 根据当前焦点位置，展现左右图标状态。
             */
            if (mSectionAdapter.getCount() > VISIBLE_ITEM_NUM) {
                // With more than nine sections the first item hides the left arrow, the last hides
                // the right one, and every other position shows both.
                if (position == 0) {
                    mSectionLeft.setVisibility(View.INVISIBLE);
                    mSectionRight.setVisibility(View.VISIBLE);
                } else if (position == mSectionAdapter.getCount() - 1) {
                    mSectionLeft.setVisibility(View.VISIBLE);
                    mSectionRight.setVisibility(View.INVISIBLE);
                } else {
                    mSectionLeft.setVisibility(View.VISIBLE);
                    mSectionRight.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private OnItemClickListener sectionItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.getLogger().d("MyOnItemClickListener: " + position);
            // Clicks before EPG success are ignored; without menu data a toast is shown instead of
            // opening the category for the section's id.
            if (!mPasreEpgSuccess) {
                return;
            }
            if (EPGData.menu == null) {
                Toast.makeText(LauncherActivity.this,
                        RCMap.getTerminalMsg("20013"),
                        Toast.LENGTH_LONG).show();
                return;
            }
            SectionBean section = (SectionBean) parent.getItemAtPosition(position);
            int sectionId = section.getSectionId();
            PageUtil.gotoCategory(LauncherActivity.this, sectionId);

        }

    };

    private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus at position 0 the selection is cleared instead of highlighted; at
            // any other position the item is selected and shows its selected image. On losing
            // focus the position is saved for later restore and the image set back to normal.
            if (!mPasreEpgSuccess) {
                return;
            }
            GridView gridView = (GridView) v;
            int position = gridView.getSelectedItemPosition();
            View view = gridView.getSelectedView();
            if (view == null || view.getTag() == null) {
                return;
            }
            Entity entity = (Entity) view.getTag();
            SectionBean section = (SectionBean) gridView.getItemAtPosition(position);
            if (hasFocus) {
                // 焦点获得时，设置图片素材为获得焦点素材，缓存view为当前选中的view
                if (position == 0) {
                    mLastSelectedView = null;
                    Toolkit.clearGridViewFocus(gridView);
                } else {
                    mLastSelectedView = view;
                    Toolkit.setGridViewSelection(gridView, position);
                    entity.mSectionImg.setImageResource(section.getSection_img_sel());
                }
            } else {
                // 焦点失去时，缓存失去焦点对象的position，清空当前view缓存内容
                mLoseFocusPos = position;
                mLastSelectedView = null;
                entity.mSectionImg.setImageResource(section.getSection_img_nor());
            }
        }
    };

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.launcher_search: {
                Logger.getLogger().d("Search button clicked!");
                if (EPGData.menu == null) {
                    Toast.makeText(LauncherActivity.this, RCMap.getTerminalMsg("20013"), Toast.LENGTH_LONG).show();
                    break;
                }
                SearchUtil.searchAllMedia(LauncherActivity.this);
                break;
            }
            case R.id.launcher_setting: {
                Logger.getLogger().d("Setting button clicked!");
                Intent settingIntent = new Intent();
                // Both this and the network settings button open the system Settings activity by
                // explicit component.
                settingIntent.setClassName("com.android.settings", "com.android.settings.Settings");
                startActivity(settingIntent);
                break;
            }
            case R.id.launcher_app: {
                Logger.getLogger().d("App button clicked!");
                Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.huawei.iptv.stb.dlna");
                try {
                    // 未安装时没有启动Intent，按未找到处理
                    if (appIntent == null) {
                        throw new ActivityNotFoundException();
                    }
                    startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.getLogger().e("Can't found package com.huawei.iptv.stb.dlna");
                    AlertUtil.showAlert(LauncherActivity.this, "\u672a\u5b89\u88c5\u6211\u7684\u5a92\u4f53");
                }
                break;
            }
            case R.id.launcher_service: {
                Logger.getLogger().d("Service button clicked!");
                Intent serviceIntent = new Intent(LauncherActivity.this, ServiceActivity.class);
                startActivity(serviceIntent);
                break;
            }
            case R.id.launcher_content: {
                Logger.getLogger().d("Content button clicked!");
                Intent contentIntent = new Intent(LauncherActivity.this, ProgramTabActivity.class);
                startActivity(contentIntent);
                break;
            }
            case R.id.network_settting: {
                Logger.getLogger().d("Network setting button clicked!");
                Intent netSettingIntent = new Intent();
                netSettingIntent.setClassName("com.android.settings", "com.android.settings.Settings");
                startActivity(netSettingIntent);
                break;
            }
            // Both refresh buttons restart initialisation the same way.
            case R.id.network_refresh1: {
                reInitSys();
                break;
            }
            case R.id.network_refresh2: {
                reInitSys();
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Only Search, Service and Content are toggled; Setting and App stay enabled. Enabling loads
     * the dynamic sections, disabling the static ones. The grid is resized before the new list is
     * set so the column count matches, and the old selected view is dropped because children are
     * rebound.
     */
    private void setWidgetEnabled(boolean enable) {
        mSearch.setEnabled(enable);
        mService.setEnabled(enable);
        mContent.setEnabled(enable);
        List<SectionBean> list = null;
        if (enable) {
            list = mSectionManage.findSectionBeansDynamic();
            mSectionAdapter.setEnable(true);
        } else {
            list = mSectionManage.findSectionBeansStatic();
            mSectionAdapter.setEnable(false);
        }
        updateSectionGrid(list.size());
        mSectionAdapter.setSectionBeans(list);
        Toolkit.clearGridViewFocus(mLauncherSections);
        mSectionAdapter.notifyDataSetChanged();
        Toolkit.clearGridViewFocus(mLauncherSections);
        mLastSelectedView = null;
        // Focus is restored to the saved section only when enabling; disabling leaves focus with
        // showError's choices.
        if (enable) {
            requestDefaultFocus(mLoseFocusPos);
        }
    }

    private void updateSectionGrid(int itemCount) {
        mItemCount = itemCount;

        // Nine or fewer items hide both arrows; more show the right arrow and leave the left one
        // unchanged.
        if (mItemCount <= VISIBLE_ITEM_NUM) {
            mSectionRight.setVisibility(View.GONE);
            mSectionLeft.setVisibility(View.GONE);
        } else {
            mSectionRight.setVisibility(View.VISIBLE);
        }

        // 初始化容器宽高
        mColumnWidth = getResources().getInteger(R.integer.laucher_section_item_width);
        mColumnWidth = Toolkit.px2dip(this, mColumnWidth);
        // Setting the columns to the item count puts every section in one row as wide as all
        // columns (12 items at 100 gives 1200), so the horizontal scroll view scrolls the row.
        mSectionsWidth = mItemCount * mColumnWidth;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSectionsWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLauncherSections.setLayoutParams(params);
        // 设置Grid列数,一行显示个数与item个数一致，实现行内滚动。
        mLauncherSections.setNumColumns(itemCount);
    }

    /**
     * 请求主页段落默认焦点
     *
     * @note 自动滚动到相应焦点
     */
    public void requestDefaultFocus(int position) {
        // Focus is requested before the selection is set, and the default-focus flag is passed to
        // the adapter and kept for onItemSelected.
        mLauncherSections.requestFocus();
        Toolkit.setGridViewSelection(mLauncherSections, position);
        isDefaultFocus = true;
        mSectionAdapter.setDefaultFocus(isDefaultFocus);
    }

    private void createContentUpdateView() {
        IContentUpdateManage contentUpdateManage = new ContentUpdateManageImpl(Application.getInstance());
        int count = contentUpdateManage.findAllContentUpdate().size();
        Logger.getLogger().d("内容更新数-->" + count);
    }

    public void clearSectionsFocus(GridView gridView) {
        // Child i is the view for adapter position first + i when looking up each item's
        // normal image.
        int count = gridView.getChildCount();
        int first = gridView.getFirstVisiblePosition();
        // Every visible child is set back to its normal image; children without the image view or
        // without an item are skipped. The D-pad handlers call this before focus leaves the grid.
        for (int i = 0; i < count; i++) {
            View view = gridView.getChildAt(i);
            if (view != null) {
                ImageView selImageView = (ImageView) view.findViewById(R.id.launcher_section_img);
                SectionBean sb = (SectionBean) gridView.getAdapter().getItem(first + i);
                if (selImageView != null && sb != null) {
                    selImageView.setImageResource(sb.getSection_img_nor());
                }
            }
        }
    }

    /**
     * Applies the single-view handler to each argument.
     */
    private void focusHandler(View... views) {
        for (View v : views) {
            focusHandler(v);
        }
    }

    private void focusHandler(View view) {
        // Recommendation pages get a down-out listener that moves focus to the grid at
        // mLoseFocusPos and hides the page arrows; every other view shares onKeyListener.
        if (view instanceof RecommendView) {
            RecommendView recommendView = (RecommendView) view;
            recommendView.setOnDownOutListener(new RecommendView.OnDownOutListener() {
                @Override
                public boolean onDownOut(View v) {
                    mLauncherSections.requestFocus();
                    mLauncherSections.setSelection(mLoseFocusPos);
                    hideRecommendArrow();
                    return true;
                }
            });
        } else {
            view.setOnKeyListener(onKeyListener);
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN events of the listed keys are consumed; anything else returns false
            // so the default focus search handles it.
            int action = event.getAction();
            if (v.getId() == R.id.launcher_search || v.getId() == R.id.launcher_setting
                    || v.getId() == R.id.launcher_app || v.getId() == R.id.launcher_service
                    || v.getId() == R.id.launcher_content) {
                // RIGHT on Content is swallowed, so focus does not leave the button row there.
                if (v.getId() == R.id.launcher_content && action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                // RIGHT on App goes to Service only if Service is enabled; LEFT on Setting goes to
                // Search likewise. Both keys are consumed either way, so focus never lands on a
                // disabled button.
                if (v.getId() == R.id.launcher_app && action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mService.isEnabled()) {
                        mService.requestFocus();
                    }
                    return true;
                }
                if (v.getId() == R.id.launcher_setting && action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mSearch.isEnabled()) {
                        mSearch.requestFocus();
                    }
                    return true;
                }
                // UP goes to the grid at the saved position after EPG success, otherwise to the
                // first shown of the network settings, first refresh and second refresh buttons.
                // The button is remembered for the way back down.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mPasreEpgSuccess) {
                        mLauncherSections.requestFocus();
                        mLauncherSections.setSelection(mLoseFocusPos);
                    } else {
                        if (mNetSetting.isShown()) {
                            mNetSetting.requestFocus();
                        } else if (mRefresh1.isShown()) {
                            mRefresh1.requestFocus();
                        } else if (mRefresh2.isShown()) {
                            mRefresh2.requestFocus();
                        }
                    }
                    mLastSelectedButton = v;
                    return true;
                }
            } else if (v.getId() == R.id.launcher_sections) {
                // When the adapter reports a focus move, it is told to reset its images to normal
                // before the key is processed.
                if (mSectionAdapter != null && mSectionAdapter.isFocusMove()) {
                    mSectionAdapter.setImageNor();
                }
                GridView gridView = (GridView) v;
                int position = gridView.getSelectedItemPosition();
                int count = gridView.getCount();
                // LEFT on the first item and RIGHT on the last are consumed, so focus cannot leave
                // the row sideways.
                if ((action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0)
                        || (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == count - 1)) {
                    return true;
                }
                // DOWN goes to the remembered button if still enabled, else Search if enabled,
                // else Setting, which is never disabled.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    clearSectionsFocus(gridView);
                    if (mLastSelectedButton != null && mLastSelectedButton.isEnabled()) {
                        mLastSelectedButton.requestFocus();
                        return true;
                    }
                    if (mSearch.isEnabled()) {
                        mSearch.requestFocus();
                    } else {
                        mSetting.requestFocus();
                    }
                    return true;
                }
                // UP focuses the current recommendation page and shows its arrows only when the
                // carousel is on screen; the key is consumed either way, so with the network panel
                // showing UP does nothing.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    clearSectionsFocus(gridView);
                    if (mRecommendContainer.isShown()) {
                        if (mCurrentRecommend != null) {
                            mCurrentRecommend.setDefaultFocus();
                            showRecommendArrow();
                        }
                    }
                    return true;
                }
            } else if (v.getId() == R.id.network_settting || v.getId() == R.id.network_refresh1
                    || v.getId() == R.id.network_refresh2) {
                // DOWN from the network buttons returns to the remembered button or falls back to
                // Setting; LEFT and RIGHT are consumed so focus stays on the panel's button.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mLastSelectedButton != null && mLastSelectedButton.isEnabled()) {
                        mLastSelectedButton.requestFocus();
                        return true;
                    }
                    mSetting.requestFocus();
                    return true;
                }
                if (action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * First run means no "currVersion" preference, or one that differs from the installed version
     * ignoring case; a stored "1.2" with a local "1.2" gives false. The value is only read in this
     * activity.
     */
    private boolean isInstallSys() {
        boolean result = true;
        String currVersion = mPreference.getString("currVersion", null);
        Logger.getLogger().d("currVersion:" + currVersion);
        if (currVersion != null) {
            String localVersion = Toolkit.getLocalVersion(this);
            Logger.getLogger().d("localVersion:" + localVersion);
            if (currVersion.compareToIgnoreCase(localVersion) == 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Read from the SERVICE_PHONE_SP preferences file; null when message 1001 has never stored a
     * number.
     */
    private String getTELFromLocal() {
        return servicePhoneSP.getString("persist.sys.services.phone", null);
    }

    private void setTELToLocal(String tel) {
        Editor mEditor = servicePhoneSP.edit();
        mEditor.putString("persist.sys.services.phone", tel);
        // commit writes synchronously, here on the main thread since it is called from the
        // handler.
        mEditor.commit();
    }

    /**
     * Empty implementations of all three callbacks, so the anonymous listeners in the carousel
     * code override only onAnimationEnd.
     */
    abstract class AnimationAdapter implements AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

    }
}
