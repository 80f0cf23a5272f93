/*
 * Runs the startup sequence shown before the main screen. It first probes a notice page. It then
 * either opens the notice screen or loads server and EPG data, and finally forwards to the
 * destination activity. Progress and results arrive as messages on mHandler, which changes the
 * loading animation, the error texts and the navigation. Data loading takes one of two paths. With
 * core-service support, CoreService is started and its results come back as "boot_broadcast"
 * intents that BootReceiver translates; otherwise a BootDataThread is handed mHandler. On failure,
 * the error panel offers network settings, a retry that re-tests the network, and exit.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.IJniNetWorkManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.mange.impl.JniNetWorkManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.service.CoreService;
import com.sydevan.tv.thread.BootDataThread;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.TestNetworkThread;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.document.EPGData;

import java.util.concurrent.ExecutorService;

public class BootActivity extends Activity {

    public static final String TAG = BootActivity.class.getSimpleName();

    private LinearLayout mBootInfoLayout;
    private LinearLayout mBootErrorLayout;
    private TextView mErrorInfo;
    protected Button mSetNetworkBtn, mRefreshBtn, mBackBtn;
    private ImageView mBootLoading;
    private AnimationDrawable mAnimDrawable;
    private LoadingDialog mLoadingDlg;
    private LinearLayout mRootLayout;

    /**
     * Stage result codes: each error code is its success code plus 100 (0 to 100, 1 to 101). The
     * values are the same numbers BootReceiver reads from the broadcast's "what" extra.
     */
    public static final int QUERY_SERVER_SUCCESS = 0;
    public static final int QUERY_SERVER_ERROR = 100;
    public static final int PARSE_EPG_SUCCESS = 1;
    public static final int PARSE_EPG_ERROR = 101;
    public static final int NETWORK_DISCONNECT = -1; // no network connect
    public static final int NETWORK_ERROR = -2; // network error
    private BootReceiver bootReceiver;

    /**
     * Progress codes start at 200 so they cannot clash with the result codes above. Each one
     * selects an animation stage in showBootInfo.
     */
    public static final int CHECK_NOTICE_START = 200;
    public static final int QUERY_SERVER_START = CHECK_NOTICE_START + 1;
    public static final int PARSE_EPG_START = CHECK_NOTICE_START + 2;

    /**
     * Created in a field initializer with no Looper argument, so it binds to the thread that
     * builds the activity, the main thread. Messages posted from worker threads, such as
     * CheckNoticeExistTask's doInBackground, are handled here where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_SERVER_SUCCESS:
                    showBootInfo(PARSE_EPG_START);
                    break;
                case PARSE_EPG_SUCCESS:
                    // Reuses the launch intent, keeping its extras such as "dest", and only swaps
                    // the target component. finish then removes the boot screen from the back
                    // stack.
                    Intent intent = getIntent();
                    ComponentName cn = new ComponentName(BootActivity.this, nextActivityFullName);
                    intent.setComponent(cn);
                    startActivity(intent);
                    finish();
                    break;
                case QUERY_SERVER_START:
                    showBootInfo(QUERY_SERVER_START);
                    break;
                case PARSE_EPG_ERROR:
                    hideBootInfo();
                    showErrorInfo(RCMap.getTerminalMsg("20014"));
                    break;
                case QUERY_SERVER_ERROR:
                    hideBootInfo();
                    // arg1 carries the code forwarded by BootReceiver from its "arg" extra. For
                    // example, 200 shows terminal message 21018, and any code not listed falls to
                    // the default and shows the native message for that code.
                    int errorCode = msg.arg1;
                    switch (errorCode) {
                        case 200:
                            showErrorInfo(RCMap.getTerminalMsg("21018"));
                            break;
                        case 100:
                            showErrorInfo(RCMap.getTerminalMsg("21017"));
                            break;
                        case 300:
                            showErrorInfo(RCMap.getTerminalMsg("21019"));
                            break;
                        // The native message for 1074 is used as a format string, with the device
                        // MAC and terminal message 20021 passed as its two arguments.
                        case 1074:
                            String format = RCMap.getJniMsg(errorCode);
                            Logger.getLogger().e("format:" + format);
                            String mes = String.format(format, getMac(),
                                    RCMap.getTerminalMsg("20021"));
                            showErrorInfo(mes);
                            break;
                        case 1075:
                            String mess = String.format(RCMap.getJniMsg(errorCode), getMac(),
                                    RCMap.getTerminalMsg("20021"));
                            showErrorInfo(mess);
                            break;
                        // Codes 10001 and 10002 are shown like a lost connection:
                        // showNetworkErrorInfo makes the network-settings button visible.
                        case 10001:
                            showNetworkErrorInfo(String.format(RCMap.getTerminalMsg("20019"),
                                    getString(R.string.network_connect_fail_suffix)));
                            break;
                        case 10002:
                            showNetworkErrorInfo(String.format(RCMap.getTerminalMsg("20019"),
                                    getString(R.string.network_connect_fail_suffix)));
                            break;
                        default:
                            showErrorInfo(RCMap.getJniMsg(errorCode));
                            break;
                    }
                    break;
                // Both network codes share one message. hideBootInfo stops the animation before
                // the error panel is shown.
                case NETWORK_ERROR:
                case NETWORK_DISCONNECT:
                    hideBootInfo();
                    showNetworkErrorInfo(String.format(RCMap.getTerminalMsg("20019"),
                            getString(R.string.network_connect_fail_suffix)));
                    break;
                case CHECK_NOTICE_START:
                    showBootInfo(CHECK_NOTICE_START);
                    break;
                default:
                    break;
            }
        }
    };

    private ExecutorService mThreadPool;
    /**
     * Fully qualified class name of the activity opened on PARSE_EPG_SUCCESS; set once in
     * onCreate.
     */
    private String nextActivityFullName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceHelper.updateConfig(this);
        // Stores the installed version under "currVersion". BootSysActivity compares it on the
        // next launch to decide whether to show the guide again.
        save();
        // A non-empty "dest" extra overrides the default destination, HomeActivity.
        String destActivity = getIntent().getStringExtra("dest");
        if (!Toolkit.isEmpty(destActivity)) {
            nextActivityFullName = destActivity;
        } else {
            nextActivityFullName = HomeActivity.class.getName();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot);
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mBootInfoLayout = (LinearLayout) findViewById(R.id.boot_info);
        mBootErrorLayout = (LinearLayout) findViewById(R.id.boot_error);
        mErrorInfo = (TextView) findViewById(R.id.boot_error_info);
        mSetNetworkBtn = (Button) findViewById(R.id.set_network_btn);
        mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mBootLoading = (ImageView) findViewById(R.id.boot_loading);
        // The layout's image must hold an AnimationDrawable, or this cast throws. showBootInfo
        // later replaces it with other animation lists.
        mAnimDrawable = (AnimationDrawable) mBootLoading.getDrawable();
        mRootLayout.setBackgroundResource(R.drawable.boot_bg);
        mLoadingDlg = new LoadingDialog(BootActivity.this);

        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refresh();
            }
        });

        if (mSetNetworkBtn != null) {
            mSetNetworkBtn.setOnClickListener(mOnClickListener);
        }

        // A view keeps only one click listener, so this replaces the listener set above. A refresh
        // click therefore runs checkNetwork, which tests connectivity before calling refresh.
        if (mRefreshBtn != null) {
            mRefreshBtn.setOnClickListener(mOnClickListener);
        }

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(mOnClickListener);
        }
        IContentUpdateManage contentUpdateManage = new ContentUpdateManageImpl(BootActivity.this);
        contentUpdateManage.findAllContentUpdate().size();
        // The receiver is registered only on core-service devices. On other devices bootReceiver
        // stays null, so onDestroy skips unregistering it.
        if (Product.isSupportCoreService()) {
            IntentFilter filter = new IntentFilter("boot_broadcast");
            if (bootReceiver == null) {
                bootReceiver = new BootReceiver();
            }
            registerReceiver(bootReceiver, filter);
        }
    }

    /**
     * 判断是否检测网络状态
     */
    private void checkNetwork() {
        // Shows a checking text and the loading dialog. TestNetworkThread runs only when the
        // device reports a network. Both outcomes write the failure text, which is replaced only
        // when a successful refresh makes the handler show the boot panel again.
        showNetworkErrorInfo(BootActivity.this.getString(R.string.network_checking_info));
        mLoadingDlg.show();
        if (Toolkit.isNetworkAvailable(BootActivity.this)) {
            new TestNetworkThread(BootActivity.this, new TestNetworkThread.OnNetworkTestComplete() {
                @Override
                public void onComplete(boolean isSuccess, boolean isNeedLogin) {
                    showNetworkErrorInfo(String.format(RCMap.getTerminalMsg("20019"),
                            getString(R.string.network_connect_fail_suffix)));
                    mLoadingDlg.dismiss();
                    // Only a successful test retries booting; otherwise the user stays on the
                    // error panel with the dialog dismissed.
                    if (isSuccess) {
                        refresh();
                    }
                }

            }).start();
        } else {
            showNetworkErrorInfo(String.format(RCMap.getTerminalMsg("20019"),
                    getString(R.string.network_connect_fail_suffix)));
            mLoadingDlg.dismiss();
        }
    }

    protected void onResume() {

        super.onResume();
        // Because this is onResume, the check repeats every time the activity returns to the
        // foreground, for example after leaving network settings. On this product the network is
        // tested first, and a failure reports NETWORK_ERROR and focuses the settings button.
        if (Product.isHuaWei_Hi3716()) {
            new TestNetworkThread(this, new TestNetworkThread.OnNetworkTestComplete() {
                @Override
                public void onComplete(boolean isSuccess, boolean isNeedLogin) {
                    if (isSuccess) {
                        new CheckNoticeExistTask("http://epg.example/EPGServer/static/index.html").execute();
                    } else {
                        mHandler.sendEmptyMessage(NETWORK_ERROR);
                        mSetNetworkBtn.requestFocus();
                    }
                }
            }).start();
        } else {
            new CheckNoticeExistTask("http://epg.example/EPGServer/static/index.html").execute();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * On core-service devices, the query stage is shown first. Then: without a network it stops at
     * NETWORK_DISCONNECT. If EPGData already records a successful CoreService run, it jumps to
     * PARSE_EPG_SUCCESS. Otherwise it starts CoreService, or stops and restarts it when it is
     * already running. Later results arrive through BootReceiver.
     */
    private void startBooting() {
        if (Product.isSupportCoreService()) {
            mHandler.sendEmptyMessage(QUERY_SERVER_START);
            if (!Toolkit.isNetworkAvailable(BootActivity.this)) {
                mHandler.sendEmptyMessage(NETWORK_DISCONNECT);
            } else if (EPGData.coreServiceStatus == CoreService.Status.SUCCESS) {
                mHandler.sendEmptyMessage(PARSE_EPG_SUCCESS);
            } else if (!Toolkit.isServiceWorked(BootActivity.this,
                    CoreService.class.getName())) {
                Intent intent = new Intent(BootActivity.this, CoreService.class);
                startService(intent);
            } else {
                Intent intent = new Intent(BootActivity.this, CoreService.class);
                stopService(intent);
                startService(intent);
            }
        } else {
            // Without core-service support no broadcast is involved; BootDataThread is handed
            // mHandler directly.
            new BootDataThread(BootActivity.this, mHandler).start();
        }
    }

    private void refresh() {
        startBooting();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages stops a late result from touching views or starting the next
        // activity after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
        mRootLayout.setBackgroundResource(0);
        BitmapDrawable bd = (BitmapDrawable) mRootLayout.getBackground();
        if (bd != null) {
            bd.setCallback(null);
            Bitmap bmp = bd.getBitmap();
            bmp.recycle();
        }
        // Stops the running animation and clears the image so the view no longer holds the
        // animation frames.
        if (mAnimDrawable != null) {
            if (mAnimDrawable.isRunning()) {
                mAnimDrawable.stop();
            }
            mBootLoading.setImageResource(0);
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // After the default handling, Back also calls Toolkit.exitApp, the same call the exit
        // button makes.
        Toolkit.exitApp(BootActivity.this);
    }

    private String getMac() {
        IJniNetWorkManage jnwManage = new JniNetWorkManageImpl(BootActivity.this);
        String mac = jnwManage.findMac();
        // A missing MAC becomes an empty string so the formatted error does not show the text
        // "null".
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    /**
     * Always hides the error panel and shows the progress panel. For the query and parse stages
     * the image is replaced with another animation list. The drawable must then be read again, or
     * mAnimDrawable would still point at the old, detached animation.
     */
    private void showBootInfo(int status) {
        mBootErrorLayout.setVisibility(View.GONE);
        mErrorInfo.setText("");
        mBootInfoLayout.setVisibility(View.VISIBLE);
        switch (status) {
            case QUERY_SERVER_START:
                mAnimDrawable.stop();
                mBootLoading.setImageResource(R.drawable.boot_loading_list_02);
                mAnimDrawable = (AnimationDrawable) mBootLoading.getDrawable();
                mAnimDrawable.start();
                break;
            case PARSE_EPG_START:
                mAnimDrawable.stop();
                mBootLoading.setImageResource(R.drawable.boot_loading_list_03);
                mAnimDrawable = (AnimationDrawable) mBootLoading.getDrawable();
                mAnimDrawable.start();
                break;
            // The notice stage keeps whatever animation is current and only starts it.
            case CHECK_NOTICE_START:
                mAnimDrawable.start();
                break;
            case PARSE_EPG_SUCCESS:
                mAnimDrawable.stop();
                mBootLoading.setImageResource(R.drawable.boot_loading_22);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the animation only. In the handler, each call is followed by showErrorInfo or
     * showNetworkErrorInfo, which hide the progress panel.
     */
    private void hideBootInfo() {
        if (mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }

    /**
     * Used for server and parse errors. Unlike showNetworkErrorInfo it hides the network-settings
     * button. Both move focus to refresh for remote-control navigation.
     */
    private void showErrorInfo(String msg) {
        mBootInfoLayout.setVisibility(View.GONE);
        mErrorInfo.setText(msg);
        mSetNetworkBtn.setVisibility(View.GONE);
        mBootErrorLayout.setVisibility(View.VISIBLE);
        if (mRefreshBtn != null) {
            mRefreshBtn.requestFocus();
            mRefreshBtn.requestFocusFromTouch();
        }
    }

    private void showNetworkErrorInfo(String msg) {
        mBootInfoLayout.setVisibility(View.GONE);
        mErrorInfo.setText(msg);
        mSetNetworkBtn.setVisibility(View.VISIBLE);
        mBootErrorLayout.setVisibility(View.VISIBLE);
        if (mRefreshBtn != null) {
            mRefreshBtn.requestFocus();
            mRefreshBtn.requestFocusFromTouch();
        }
    }

    /**
     * The settings button opens network settings, refresh re-tests connectivity before booting,
     * and back exits the app.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.set_network_btn) {
                Toolkit.startNetworkSettings(BootActivity.this);
            } else if (viewId == R.id.refresh_btn) {
                checkNetwork();
            } else if (viewId == R.id.back_btn) {
                Toolkit.exitApp(BootActivity.this);
            }
        }
    };

    private void save() {
        SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(BootActivity.this);
        SharedPreferences.Editor mEditor = mPreference.edit();
        mEditor.putString("currVersion", Toolkit.getLocalVersion(BootActivity.this));
        // commit writes synchronously, so the version is stored before onCreate continues.
        mEditor.commit();
    }

    /**
     * Turns "boot_broadcast" intents into handler messages, with the "what" extra choosing the
     * message. For what 100 the "arg" extra becomes arg1; for example, what=100 with arg=1074
     * shows the MAC-formatted error. A missing "what" defaults to 0 and counts as query success.
     * Values other than -2, 0, 1, 100 and 101 are ignored.
     */
    class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger().d(
                    "Receive BootReceiver, action:" + intent.getAction());
            if (intent.getAction().equals("boot_broadcast")) {
                int what = intent.getIntExtra("what", 0);
                int arg = intent.getIntExtra("arg", 0);
                switch (what) {
                    case -2:
                        mHandler.sendEmptyMessage(NETWORK_ERROR);
                        break;
                    case 0:
                        mHandler.sendEmptyMessage(QUERY_SERVER_SUCCESS);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(PARSE_EPG_SUCCESS);
                        break;
                    case 100:
                        Message msg = new Message();
                        msg.what = QUERY_SERVER_ERROR;
                        msg.arg1 = arg;
                        mHandler.sendMessage(msg);
                        break;
                    case 101:
                        mHandler.sendEmptyMessage(PARSE_EPG_ERROR);
                        break;
                }
            }
        }

    }

    /**
     * 异步网络请求
     * <Param,Process,Result>
     * 用于检查是否有公告
     */
    class CheckNoticeExistTask extends AsyncTask<Void, Void, Boolean> {

        private final static String TAG = "HttpAsyncTask";
        private String requrl;

        public CheckNoticeExistTask(String url) {
            super();
            requrl = url;
        }

        /**
         * Returns true only when sendGet returns without throwing NetWorkInfoException. The
         * response is not read, so reaching the notice page alone decides the outcome. The caught
         * response code is only logged.
         */
        public boolean connect() {
            boolean isConnectSuccess;
            try {
                HttpRequestHelper.sendGet(requrl, 10000, 0);
                isConnectSuccess = true;
            } catch (NetWorkInfoException e1) {
                isConnectSuccess = false;
                int code = e1.getResponseCode();
                Logger.getLogger().d("CheckNoticeExistTask-->code:" + code);
            }
            return isConnectSuccess;
        }

        //更新UI
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread after doInBackground. A reachable notice page opens
            // NoticeActivity and closes the boot screen; otherwise booting starts directly.
            if (result) {
                startActivity(new Intent(BootActivity.this, NoticeActivity.class));
                finish();
            } else {
                startBooting();
            }
        }

        /**
         * Runs on a worker thread, so the stage change is posted to mHandler instead of being
         * applied to the views here.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            // 1.想服务器发送请求开始
            mHandler.sendEmptyMessage(BootActivity.CHECK_NOTICE_START);
            // 2.连接
            boolean isConnectSuccess = connect();
            return isConnectSuccess;
        }
    }
}
