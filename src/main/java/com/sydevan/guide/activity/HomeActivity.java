/*
 * Runs a three-page guide screen inside an ExpandableView. Page 1 has a play button that opens a
 * PlayerDialog. Page 2 checks the network. Page 3 shows an agreement whose accept button saves the
 * current version and launches the launcher activity of another app. Left/right D-pad keys and
 * Back move between pages, and each expand moves focus to that page's main control. Focusing the
 * network image starts a NetConnectThread that is given mNetHandler; messages 10002 and 10001
 * switch page 2 between its connected and failed states.
 */
package com.sydevan.guide.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.guide.utils.NetConnectThread;
import com.sydevan.guide.widget.ExpandableView;
import com.sydevan.guide.widget.dialog.PlayerDialog;
import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;

public class HomeActivity extends Activity {

    private static final String TAG = "HomeActivity";


    private Button mPlayBtn, mNetSettingBtn, mAgreeBtn;
    private TextView mNetConnectingInfo;
    private TextView mNetConnectedInfo;
    private TextView mNetFailedInfo;
    private PlayerDialog mPlayerDialog;
    private ExpandableView mExpandableView;

    private ImageView mNetConnectImg;
    private ScrollView mScrollView;
    private boolean mChecked = false;

    /**
     * Replaced each time mNetConnectImg gains focus; only the latest thread is kept.
     */
    private NetConnectThread mNetThread;
    /**
     * Created with a callback and no Looper while onCreate runs, so messages are handled on the UI
     * thread.
     */
    private Handler mNetHandler;

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all three buttons and tells them apart by view id.
            if (v.getId() == R.id.detail_play_btn) {
                Logger.getLogger().d("Play detail!!");
                mPlayerDialog.show();
            } else if (v.getId() == R.id.net_setting_btn) {
                Logger.getLogger().d("Start setting activity!!");
                Intent netSettingIntent = new Intent();
                // Targets the system Settings app by explicit package and class name.
                netSettingIntent.setClassName("com.android.settings", "com.android.settings.Settings");
                startActivity(netSettingIntent);
            } else if (v.getId() == R.id.agree_btn) {
                Logger.getLogger().d("Agree btn click!!");
                Intent hifunIntent = new Intent();
                hifunIntent.setClassName("com.sydevan.tv", "com.sydevan.tv.activity.LauncherActivity");
                try {
                    // The version is saved before startActivity, so it stays saved even when the
                    // launch fails and the toast is shown instead; isInstallUpdated then finds no
                    // newer version on the next start.
                    Toolkit.saveCurrVersion(HomeActivity.this);
                    startActivity(hifunIntent);
                    // Finishing removes the guide from the back stack once the other app is
                    // running.
                    finish();
                } catch (ActivityNotFoundException exc) {
                    Logger.getLogger().e("Can't found hifuntv");
                    Toast.makeText(getApplicationContext(), "Can't found hifuntv" , Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_home);
        initWidget();
        bindWidgetListener();
        boolean isUpdated = isInstallUpdated();
        Logger.getLogger().d("isUpdated:" + isUpdated);
        if (isUpdated) {
            CustomToast.makeText_2(this, String.format(getString(R.string.update_tip),
                    Toolkit.getLocalVersion(this)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRestart() {
        Logger.getLogger().d("onRestart");
        // Puts focus back on the current page's control when returning from another activity such
        // as Settings. Page 3 is not handled here.
        int expandIndex = mExpandableView.getIndex();
        if (expandIndex == 1) {
            mPlayBtn.requestFocus();
            mPlayBtn.requestFocusFromTouch();
        } else if (expandIndex == 2) {
            mNetConnectImg.requestFocus();
            mNetConnectImg.requestFocusFromTouch();
        }
        super.onRestart();
    }

    private void initWidget() {
        mExpandableView = (ExpandableView)findViewById(R.id.expandable_view);
        View detailView = LayoutInflater.from(this).inflate(R.layout.hifun_detail, null);
        mPlayBtn = (Button)detailView.findViewById(R.id.detail_play_btn);
        // Pages are numbered 1 to 3; getIndex, onExpand and onRestart switch on these same
        // numbers.
        mExpandableView.setContent(1, detailView);

        mPlayerDialog = new PlayerDialog(this);

        //init net setting view
        View netView = LayoutInflater.from(this).inflate(R.layout.net_setting, null);
        mNetConnectImg = (ImageView)netView.findViewById(R.id.net_connect_img);
        mNetConnectingInfo = (TextView)netView.findViewById(R.id.net_connecting_info);
        mNetConnectedInfo = (TextView)netView.findViewById(R.id.net_connected_info);
        mNetFailedInfo = (TextView)netView.findViewById(R.id.net_failed_info);
        mNetSettingBtn = (Button)netView.findViewById(R.id.net_setting_btn);
        mExpandableView.setContent(2, netView);

        mNetHandler = initHandler();

        //init agreement view
        View agreementView = LayoutInflater.from(this).inflate(R.layout.guide_agreement, null);
        mScrollView = (ScrollView)agreementView.findViewById(R.id.agreement_scroll);
        mAgreeBtn = (Button)agreementView.findViewById(R.id.agree_btn);
        mExpandableView.setContent(3, agreementView);

        mScrollView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so the matching key-up does not trigger a
                // second move.
                if (view.getId() == R.id.agreement_scroll && event.getAction() == KeyEvent.ACTION_DOWN) {
                     // Consuming D-pad right here moves focus to the agree button; otherwise the
                     // key could reach onKeyDown and move to the next page.
                     if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mAgreeBtn.requestFocus();
                        mAgreeBtn.requestFocusFromTouch();
                        return true;
                    }
                }
                // Other keys keep their default handling, such as scrolling.
                return false;
            }
        });
    }

    private Handler initHandler() {
        return new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // network connected; obj carries the SSID
                    case 10002:
                        Object obj = msg.obj;
                        // With no SSID the page shows "unknown" and skips the web-auth broadcast.
                        if (obj != null) {
                            showNetConnected(obj.toString());
                            sendCheckWebAuthBroadcast();
                        } else {
                            showNetConnected("unknown");
                        }
                        break;
                    // network not connected
                    case 10001:
                        showNetConnectFailed();
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    private void sendCheckWebAuthBroadcast() {
        Logger.getLogger().d("send broadcast:com.sydevan.guide.checkWebAuth");
        // Sent as an implicit broadcast identified only by its action string.
        Intent intent = new Intent("com.sydevan.guide.checkWebAuth");
        sendBroadcast(intent);
    }

    /**
     * Shown while a check runs: the settings button is hidden, so focus stays on the image.
     */
    private void showNetConnecting() {
        mNetConnectImg.setImageResource(R.drawable.net_connecting);
        mNetConnectingInfo.setVisibility(View.VISIBLE);
        mNetConnectedInfo.setVisibility(View.GONE);
        mNetFailedInfo.setVisibility(View.GONE);
        mNetSettingBtn.setVisibility(View.GONE);
    }

    private void showNetConnected(String ssid) {
        mNetConnectImg.setImageResource(R.drawable.net_connect_success);
        mNetConnectingInfo.setVisibility(View.GONE);
        mNetConnectedInfo.setText(getResources().getString(R.string.net_connected_info, ssid));
        mNetConnectedInfo.setVisibility(View.VISIBLE);
        mNetFailedInfo.setVisibility(View.GONE);
        mNetSettingBtn.setVisibility(View.VISIBLE);
        // Focus moves only when page 2 is the expanded page, so a late result does not take focus
        // from another page.
        if (mExpandableView.getIndex() == 2) {
            mNetSettingBtn.requestFocus();
        }
    }

    private void showNetConnectFailed() {
        mNetConnectImg.setImageResource(R.drawable.net_connect_failed);
        mNetConnectingInfo.setVisibility(View.GONE);
        mNetConnectedInfo.setVisibility(View.GONE);
        mNetFailedInfo.setVisibility(View.VISIBLE);
        mNetSettingBtn.setVisibility(View.VISIBLE);
        if (mExpandableView.getIndex() == 2) {
            mNetSettingBtn.requestFocus();
            mNetSettingBtn.requestFocusFromTouch();
        }
    }

    private void bindWidgetListener() {
        mExpandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {

            @Override
            public void onExpand(int index) {
                Logger.getLogger().d("index:" + index);
                switch (index) {
                    case 1:
                        mPlayBtn.requestFocus();
                        mPlayBtn.requestFocusFromTouch();
                        break;
                    case 2:
                        // After a failure, focus goes to the settings button rather than the
                        // image. Focusing the image would start another check.
                        if (mNetFailedInfo.isShown()) {
                            mNetSettingBtn.requestFocus();
                            mNetSettingBtn.requestFocusFromTouch();
                        } else {
                            mNetConnectImg.requestFocus();
                            mNetConnectImg.requestFocusFromTouch();
                        }
                        break;
                    case 3:
                        mScrollView.requestFocus();
                        mScrollView.requestFocusFromTouch();
                        break;
                    default:
                        break;
                }
            }
        });

        mNetConnectImg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Every focus gain starts a new thread. Expanding page 2 or returning in onRestart
                // can therefore start another check.
                if (hasFocus) {
                    Logger.getLogger().d("Start check wifi!");
                    showNetConnecting();
                    mNetThread = new NetConnectThread(HomeActivity.this, mNetHandler);
                    mNetThread.start();
                } else {
                    Logger.getLogger().d("Connect img lose focus!");
                }
            }
        });

        mPlayBtn.setOnClickListener(mOnclickListener);
        mNetSettingBtn.setOnClickListener(mOnclickListener);
        mAgreeBtn.setOnClickListener(mOnclickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Left and right are always consumed and move to the neighbouring page. For example, on
        // page 2 a right press calls moveTarIndex(3).
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            int curIndex = mExpandableView.getIndex();
            mExpandableView.moveTarIndex(curIndex - 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int curIndex = mExpandableView.getIndex();
            mExpandableView.moveTarIndex(curIndex + 1);
        } else {
            // All other keys get the default handling.
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private boolean isInstallUpdated() {
        // Null until the agree button has saved a version, so a first run shows no update toast.
        String currVersion = PreferenceManager.getDefaultSharedPreferences(this).getString("currVersion", null);
        Logger.getLogger().d("currVersion:" + currVersion);
        if (currVersion != null) {
            String localVersion = Toolkit.getLocalVersion(this);
            Logger.getLogger().d("localVersion:" + localVersion);
            // Dot-separated parts compared numerically when both are digits: "1.9" vs "1.10" gives true.
            if (Toolkit.compareVersion(currVersion, localVersion) < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it pages left instead of closing the activity.
        int curIndex = mExpandableView.getIndex();
        mExpandableView.moveTarIndex(curIndex - 1);
    }
}
