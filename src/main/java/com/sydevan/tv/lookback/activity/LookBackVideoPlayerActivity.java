/*
 * Plays one look-back programme item and moves between items of the same programme list. onCreate
 * shows a loading dialog and starts a data thread, whose result arrives on dataHandler. On success
 * that handler builds the media controller and overlays, registers the player listeners and starts
 * playback. Playback starts either directly or through the native BuffGateway cache, whose state
 * mBufferGatewayHandler polls. Data-thread, cache and player failures all end in doPlayingError,
 * which swaps the video for an error panel and turns off key handling. Refresh, item completion,
 * previous/next choices and returning to the activity all relaunch through
 * VideoPlayerUtils.playLookBackMedia and finish, and many steps branch on Product hardware checks.
 */
package com.sydevan.tv.lookback.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.mediaPlayer.LookBackMediaController;
import com.sydevan.tv.lookback.mediaPlayer.LookBackVideoPlayerDataThread;
import com.sydevan.tv.lookback.widget.ChannelOverlayWindow;
import com.sydevan.tv.lookback.widget.HotGuideOverlayWindow;
import com.sydevan.tv.mange.ILookBackPlayVideoManage;
import com.sydevan.tv.mange.impl.LookBackPlayVideoManageImpl;
import com.sydevan.tv.mediaPlayer.CustomMediaController;
import com.sydevan.tv.mediaPlayer.CustomVideoView;
import com.sydevan.tv.mediaPlayer.ICustomMediaPlayerControl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.mediaPlayer.ScreenModeWindow;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.mediaPlayer.ezflowing.ScreenMode;
import com.sydevan.tv.mediaPlayer.tcl.ms801.TCLBroadcast;
import com.sydevan.tv.mediaPlayer.tcl.ms801.TCLInit;
import com.sydevan.tv.model.LookBackVideoData;
import com.sydevan.tv.proxy.BuffGateway;
import com.sydevan.tv.proxy.BuffGatewayThread;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.widget.dialog.VideoPlayerBufferingWindow;
import com.sydevan.tv.widget.dialog.VideoPlayerLoadingDialog;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

public class LookBackVideoPlayerActivity extends Activity {

    private static String TAG = "videoPlayerActivity";

    /**
     * Buffering window
     */
    private VideoPlayerBufferingWindow mBufferingWin;

    /**
     * Message codes handled by loadingHandler. LOADINGDLG_UPDATEPERCENT carries the buffer percent
     * in arg1; the other three carry no data.
     */
    public final static int LOADINGDLG_SHOW = 0;
    public final static int LOADINGDLG_HIDE = 1;
    public final static int LOADINGDLG_UPDATE = 2;
    public final static int LOADINGDLG_UPDATEPERCENT = 3;

    /**
     * Stays true until the cache first reports state 2. Until then the player has no path and
     * buffering progress is not shown. On that first state 2 the path is set instead of the player
     * only being resumed.
     */
    private boolean isFirstStartPlay = true;

    /**
     * playerController
     */
    private ICustomMediaPlayerControl player;

    /**
     * Created only in dataHandler's success branch, so it is null before that. onKeyDown checks
     * for null. The cache handler and the player listeners are wired up only after it exists.
     */
    private LookBackMediaController mediaControl;

    /**
     * Both overlays are attached to the video view's parent in dataHandler. DPAD_LEFT shows mHWin
     * and DPAD_RIGHT shows mCWin.
     */
    public ChannelOverlayWindow mCWin;
    public HotGuideOverlayWindow mHWin;

    /**
     * The programme list and the current item id feed every lookup on mPlayVideoManage and every
     * relaunch. Nothing in this class assigns them.
     */
    public ProList proList;

    public int currentActId;

    private String mVideoName;

    /**
     * The layout's video view. initAllView casts the same object to CustomVideoView for player, so
     * hiding mVv in doPlayingError hides the player too.
     */
    private View mVv;

    private TextView mShowErrorInfo;
    private View mShowPlayingError;
    private Button mRefurbish;
    private Button mExitButton;

    private LookBackVideoPlayerDataThread mVideoPlayerDataThread;

    private ILookBackPlayVideoManage mPlayVideoManage;

    private VideoPlayerLoadingDialog mLoadingDialog;

    /**
     * The display size from getScreenSize. It is passed to setVideoScale when the video is
     * prepared and again on every size change.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private BuffGatewayThread mBuffGatewayThread;

    private String originalPath;

    /**
     * Polls the BuffGateway state every 100 ms until an error state is reached.
     */
    private final Handler mBufferGatewayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Once onDestroy has set the flag, this pass returns without re-posting, so polling
            // ends for good.
            if (isActivityClose) {
                return;
            }

            // Each pass reads the native cache state. States 1 and 2 keep polling, 4 and 5 end the
            // loop with an error message, and any other value just polls again.
            int state = BuffGateway.State();

            if (state == 1) {
                final int bufferPercent = BuffGateway.PercentNotify();
                final int rate = BuffGateway.DownloadRateNotify();

                // Progress below 100 is acted on only after the first start. Before that the
                // loading dialog is still up and the player has no path yet.
                if (bufferPercent < 100 && !isFirstStartPlay) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mediaControl.setBuffering(true);
                            // While the loading dialog is visible, the percent goes to it through
                            // loadingHandler. Otherwise the buffering window shows percent and
                            // rate. If the user is dragging the seek bar, the window is dismissed
                            // instead.
                            if (mLoadingDialog.isShowing()) {
                                Message msg = new Message();
                                msg.what = LOADINGDLG_UPDATEPERCENT;
                                msg.arg1 = bufferPercent;
                                loadingHandler.sendMessage(msg);
                            } else if (!mediaControl.isDragging()) {

                                // On these two products, a seek in progress inside the cache shows
                                // the window with -1 for both values instead of real figures.
                                if (Product.isJZ_4770() || Product.isHuaWei_Hi3716()) {
                                    if (player.isBuffGatewaySeeking()) {
                                        mBufferingWin.show(-1, -1);
                                    } else {
                                        mBufferingWin.show(bufferPercent, rate);
                                    }
                                } else {
                                    mBufferingWin.show(bufferPercent, rate);
                                }
                            } else {
                                mBufferingWin.dismiss();
                            }
                            // Playback is paused while below 100 percent, except during a player
                            // seek. A later state 2 pass resumes it.
                            if (player != null && !player.isSeeking()) {
                                player.pause();
                            }
                        }
                    });
                }
            } else if (state == 2) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mediaControl.setBuffering(false);
                        // On CH_MT5396 with the cache, onPrepared leaves the loading dialog open.
                        // It is closed here once the player is playing, and the controller is then
                        // shown for its first-show time.
                        if (Product.isCH_MT5396() && !isFirstStartPlay && mLoadingDialog.isShowing()
                                && player.isPlaying()) {
                            loadingHandler.sendEmptyMessage(LOADINGDLG_HIDE);
                            mediaControl.show(mediaControl.FIRST_MEDIACONTROL_SHOWTIME);
                        }
                        // initial play
                        if (isFirstStartPlay) {
                            isFirstStartPlay = false;
                            // The player receives the address only on the first state 2. Later
                            // state 2 passes can only resume it.
                            player.setVideoPath(path);
                        }
                        mBufferingWin.dismiss();
                        // Resumes only when nothing else holds playback: no seek-bar drag, no user
                        // pause, no seek, not already playing, and no pause taken before a JZ_4770
                        // dialog. Starting also refreshes the controller's play/pause button.
                        if (!mediaControl.isDragging() && !mediaControl.pauseFromUser
                                && !player.isSeeking() && !player.isPlaying()
                                && !mediaControl.isPlayingBeforeExit()) {
                            player.start();
                            mediaControl.updatePausePlay();
                        }
                    }
                });
            } else if (state == 4) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        doPlayingError(RCMap.getTerminalMsg("20015"));
                    }
                });
                // Returning here skips the re-post at the end, which stops the polling loop after
                // state 4 or 5.
                return;
            } else if (state == 5) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        doPlayingError(RCMap.getTerminalMsg("21003"));
                    }
                });
                return;
            }

            // Re-posts itself so the state is read again 100 ms later. doPlayingError, onStop and
            // onDestroy remove pending messages to break the loop.
            sendEmptyMessageDelayed(0, 100);
        }
    };

    /**
     * Passed to the data thread in onCreate, so that thread changes the loading dialog by posting
     * here rather than calling the dialog itself.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case LOADINGDLG_SHOW:
                mLoadingDialog.show();
                break;

            case LOADINGDLG_HIDE:
                mLoadingDialog.dismiss();
                break;

            case LOADINGDLG_UPDATE:
                // UPDATE looks up the current item's name from proList and currentActId and writes
                // it into the dialog.
                mVideoName = mPlayVideoManage.findActName(proList, currentActId);
                mLoadingDialog.update(mVideoName, false);
                break;

            case LOADINGDLG_UPDATEPERCENT:
                int bufferPercent = msg.arg1;
                mLoadingDialog.updatePercent(bufferPercent);
                break;

            default:
                break;
            }
        }
    };

    /** Receives the results of the data thread */
    private final Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            String key;
            // Results that arrive after the activity is finishing are ignored.
            if (LookBackVideoPlayerActivity.this.isFinishing()) {
                return;
            }
            // msg.what 0 is success, with the paths in the bundle. Values 1 to 4 are failures,
            // each mapped to its own message. Any other value is ignored.
            switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                originalPath = data.getString("originalPath");
                path = data.getString("path");
                key = getString(R.string.ok);
                // A null path gets an alert; its OK button closes the loading dialog and finishes
                // the activity.
                if (path == null) {
                    AlertUtil.showAlert(LookBackVideoPlayerActivity.this, RCMap.getTerminalMsg("21000"), key, new AlertDialog.OnOkBtnClickListener() {
                        @Override
                        public void onClick() {
                            mLoadingDialog.dismiss();
                            LookBackVideoPlayerActivity.this.finish();
                        }
                    });
                } else {
                    // The overlays are added to the video view's parent, and this cast requires
                    // that parent to be a LinearLayout.
                    LinearLayout root = (LinearLayout) mVv.getParent();
                    mHWin = new HotGuideOverlayWindow(LookBackVideoPlayerActivity.this, root);
                    mCWin = new ChannelOverlayWindow(LookBackVideoPlayerActivity.this, root);

                    // The item's start and end times become the controller's start and end
                    // positions in seconds. secForTime gives -1 for a time it cannot read.
                    ActInfo actInfo = mPlayVideoManage.findActInfo(proList, currentActId);

                    String startTime = actInfo.getStartTime();
                    String endTime = actInfo.getEndTime();

                    mediaControl = new LookBackMediaController(LookBackVideoPlayerActivity.this);
                    mediaControl.setStartPos(secForTime(startTime));
                    mediaControl.setEndPos(secForTime(endTime));

                    // Listeners must be registered before executePlay, so the prepare, error and
                    // completion events of this playback reach them.
                    handlerListener();

                    player.setMediaController(mediaControl);

                    executePlay();
                }
                break;
            case 1:
                mLoadingDialog.dismiss();
                doPlayingError(RCMap.getTerminalMsg("20015"));
                break;
            case 2:
                mLoadingDialog.dismiss();
                doPlayingError(RCMap.getTerminalMsg("20014"));
                break;
            case 3:
                mLoadingDialog.dismiss();
                // Case 3 carries a native error code in arg1, which RCMap.getJniMsg turns into
                // text.
                int errorCode = msg.arg1;
                doPlayingError(RCMap.getJniMsg(errorCode));
                break;
            case 4:
                mLoadingDialog.dismiss();
                doPlayingError(RCMap.getTerminalMsg("20027"));
                break;
            }
        }
    };
    /**
     * The playback address from the data thread. It is set in dataHandler before executePlay and
     * read by both play paths and by the first state 2 pass.
     */
    private String path;
    /**
     * Set in onDestroy, so a cache poll that still runs returns at once.
     */
    private boolean isActivityClose = false;

    private void executePlay() {
        // Products with cache support go through BuffGateway and start only when it reports state
        // 2. Others hand the address straight to the player.
        boolean isSupoort = Product.isSupportBuffGateway();
        if (isSupoort) {
            playWithBuffGateway();
        } else {
            play();
        }
    }

    private void playWithBuffGateway() {
        // The sizes are shifted byte counts: 40 << 20 = 41943040 (40 MiB), 1 << 20 = 1048576 (1
        // MiB), 250 << 10 = 256000 (250 KiB) and 3 << 20 = 3145728 (3 MiB).
        BuffGateway.SetCacheSize(40 << 20, 1 << 20, 250 << 10, 3 << 20);

        // A non-zero result shows an error dialog whose close finishes the activity. Zero starts a
        // thread that is handed the polling handler.
        int code = BuffGateway.GetFile(path, 0);
        Logger.getLogger().d("BuffGateway.GetFile:" + code);
        String videoNotFind = RCMap.getTerminalMsg("20015");
        if (code != 0) {
            AlertUtil.showErrorDlg(this, videoNotFind, new OnDialogCloseListener() {
                @Override
                public void onClose() {
                    mLoadingDialog.dismiss();
                    finish();
                }
            });
        } else {
            mBuffGatewayThread = new BuffGatewayThread(this, mBufferGatewayHandler);
            mBuffGatewayThread.start();
        }
    }

    /**
     * Without the cache, the player opens the address itself, and onPrepared later hides the
     * loading dialog.
     */
    private void play() {
        player.setVideoPath(path);
        player.start();
    }

    private void playWithOtherApp() {
        Intent it = new Intent();
        it.setAction("android.intent.action.VIEW");
        it.setDataAndType(Uri.parse(path), "video/ts");
        startActivity(it);

        mLoadingDialog.dismiss();
        if (player != null) {
            player.stop();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.getLogger().i("LookBackVideoPlayerActivity onCreate()");
        // The configuration update runs before super.onCreate and setContentView, so the layout is
        // inflated after it.
        ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        mLoadingDialog = new VideoPlayerLoadingDialog(this);
        // Cancelling the loading dialog drops any queued data-thread result, stops the player and
        // finishes. Without that drop, a late result could start playback in a finishing activity.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoadingDialog.dismiss();
                dataHandler.removeCallbacksAndMessages(null);
                if (player != null) {
                    player.stop();
                }
                finish();
            }
        });
        mBufferingWin = new VideoPlayerBufferingWindow(this);
        // The dialog is shown through loadingHandler, so it appears when that message is processed
        // rather than inside this call.
        loadingHandler.sendEmptyMessage(LOADINGDLG_SHOW);
        mPlayVideoManage = new LookBackPlayVideoManageImpl();

        initAllView();
        initButtonListener();

        // The screen size is read before playback starts, because onPrepared and the size-change
        // listener scale to it.
        getScreenSize();

        // The data thread gets both handlers. Its result on dataHandler triggers everything that
        // follows.
        mVideoPlayerDataThread = new LookBackVideoPlayerDataThread(this, dataHandler, loadingHandler);
        mVideoPlayerDataThread.start();
    }

    private void initAllView() {
        mVv = findViewById(R.id.videoView);
        mShowPlayingError = findViewById(R.id.showPlayingError);
        mRefurbish = (Button) findViewById(R.id.refresh);
        mExitButton = (Button) findViewById(R.id.exit);
        mShowErrorInfo = (TextView) findViewById(R.id.showErrorInfo);

        player = (CustomVideoView) mVv;
    }

    private void initButtonListener() {
        // Refresh relaunches the same item through playLookBackMedia, then stops this player and
        // finishes. Exit only stops and finishes.
        mRefurbish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LookBackVideoData videoData = new LookBackVideoData(proList, currentActId);
                VideoPlayerUtils.playLookBackMedia(LookBackVideoPlayerActivity.this, videoData);
                doExitVidoPlayEvent();
                finish();
            }
        });
        mExitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doExitVidoPlayEvent();
                finish();
            }
        });
    }

    public void doPlayingError(String error) {
        Logger.getLogger().w("播放错误异常信息:" + error);
        // Polling stops first, so a later cache state cannot resume playback or show the buffering
        // window over the error panel.
        if (mBufferGatewayHandler != null) {
            mBufferGatewayHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stop();
        }
        // The video view is hidden and the error panel shown with the message. Focus goes to the
        // refresh button so the remote can reach it.
        mVv.setVisibility(View.GONE);
        mShowPlayingError.setVisibility(View.VISIBLE);
        mShowErrorInfo.setText(error);
        mShowPlayingError.setFocusable(true);

        mRefurbish.requestFocus();

        if (mBufferingWin.isShowing()) {
            mBufferingWin.dismiss();
        }
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // From here on, onKeyDown handles no key.
        isPlayingError = true;
    }

    /**
     * The Display getters used here are deprecated, hence the annotation. On Amlogic_ezflowing_4,
     * when the width equals the first value of frame_layout_params, the height is replaced by the
     * second value. Other widths keep the display height.
     */
    @SuppressWarnings("deprecation")
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
        if (Product.isAmlogic_ezflowing_4()) {
            int[] params = getResources().getIntArray(R.array.frame_layout_params);
            if (mScreenWidth == params[0]) {
                mScreenHeight = params[1];
            }
        }
    }

    private void handlerListener() {
        // The controller's own back handling asks for confirmation, just as the back key does in
        // onKeyDown.
        mediaControl.setOnBackPressedListener(new CustomMediaController.OnBackPressedListener() {
            @Override
            public void onPressed() {
                exitVideoPlay();
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The loading dialog closes here except on CH_MT5396 with the cache, where the
                // cache handler closes it once playback runs.
                if (!Product.isCH_MT5396() || !Product.isSupportBuffGateway()) {
                    loadingHandler.sendEmptyMessage(LOADINGDLG_HIDE);
                }

                String videoName = mPlayVideoManage.findActName(proList, currentActId);
                String nextVideoName = mPlayVideoManage.findNextActName(proList, currentActId);
                mediaControl.setVideoName(videoName);

                // The next-item row is made visible only when a next name exists. Nothing here
                // hides it again.
                if (!Toolkit.isEmpty(nextVideoName)) {
                    mediaControl.setNextPlayingLayoutVisible(View.VISIBLE);
                    mediaControl.setNextVideoName(nextVideoName);
                }

                player.setVideoScale(mScreenWidth, mScreenHeight);

                // On Amlogic ezflowing boxes with screen-mode support, the saved screenMode
                // preference is applied, defaulting to the full-screen ordinal. Without support,
                // full screen is forced.
                if (Product.isAmlogic_ezflowing() || Product.isAmlogic_ezflowing_4()) {
                    if (ScreenMode.isSupportScreenMode()) {
                        SharedPreferences mPreference = PreferenceManager
                                .getDefaultSharedPreferences(LookBackVideoPlayerActivity.this);
                        int mode = mPreference.getInt("screenMode",
                                ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());

                        ScreenMode.setScreenMode(mode);
                    } else {
                        ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
                    }
                }

                if (Product.isTCL_MS801()) {
                    TCLBroadcast.sendVideoStartBroadcast(LookBackVideoPlayerActivity.this);
                }

            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });

        // When the video size changes, the picture is scaled to the screen again and the window
        // made full screen.
        player.setMySizeChangeLinstener(new CustomVideoView.MySizeChangeLinstener() {
            public void doMyThings() {
                player.setVideoScale(mScreenWidth, mScreenHeight);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        player.setOnCompletionListener(new MyOnCompletionListener());

        player.setOnBufferListener(new CustomVideoView.OnBufferListener() {
            @Override
            public void onBuffer(int paramInt) {
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

                String message;
                // A server death also resets the player. Every error code ends in doPlayingError,
                // and returning true reports the error as handled.
                if (framework_err == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    player.reset();
                    message = RCMap.getTerminalMsg("21001");
                } else if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    message = RCMap.getTerminalMsg("21002");
                } else {
                    message = RCMap.getTerminalMsg("21000");
                }
                doPlayingError(message);
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        Logger.getLogger().i("LookBackVideoPlayerActivity onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.getLogger().i("LookBackVideoPlayerActivity onStop()");

        if (mBufferGatewayHandler != null) {
            mBufferGatewayHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Logger.getLogger().i("LookBackVideoPlayerActivity onRestart");
        // Coming back starts a fresh activity for the same item and finishes this one, since
        // onStop already stopped the player and the polling.
        LookBackVideoData videoData = new LookBackVideoData(proList, currentActId);
        VideoPlayerUtils.playLookBackMedia(this, videoData);
        finish();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Logger.getLogger().i("LookBackVideoPlayerActivity onDestory()");

        // Repeats onStop's cleanup, adds the exit broadcast on TCL_MS801 when a player exists, and
        // dismisses the buffering window.
        if (mBufferGatewayHandler != null) {
            mBufferGatewayHandler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            player.stop();
            if (Product.isTCL_MS801()) {
                TCLBroadcast.sendVideoExitBroadcast(this);
            }
        }
        mBufferingWin.dismiss();
        isActivityClose = true;
        super.onDestroy();
    }

    /**
     * Set only by doPlayingError and never cleared. While true, onKeyDown returns false for every
     * key without calling super.
     */
    private boolean isPlayingError = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        if (!isPlayingError) {
            // On TCL_MS801, key code 206 opens the 3D activity and counts as handled.
            if (Product.isTCL_MS801() && 206 == keyCode) {
                TCLInit.start3DActivity(this);
                flag = true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitVideoPlay();
                flag = true;
            } else {
                // Until dataHandler builds the controller, only back and that TCL key are handled
                // here; other keys go straight to super.
                if (mediaControl != null) {

                    // Volume keys return false without calling super, so this activity leaves them
                    // unhandled.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        return flag;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        toggleMediaControlsVisiblity();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mHWin.show();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mCWin.show();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up and down look up the previous or next item. If one exists, a dialog
                        // asks before launching it. Confirming parses its id as an int, relaunches
                        // and finishes; cancelling does nothing.
                        final ActInfo preActInfo = mPlayVideoManage.findPreActInfo(proList,
                                currentActId);

                        if (preActInfo != null) {
                            AlertUtil.showAlert(this,
                                    String.format(getString(R.string.upcoming_play_info), preActInfo.getName()), "立即播放",
                                    new AlertDialog.OnOkBtnClickListener() {

                                        @Override
                                        public void onClick() {
                                            LookBackVideoData videoData = new LookBackVideoData(
                                                    proList, Integer.parseInt(preActInfo.getId()));
                                            VideoPlayerUtils.playLookBackMedia(
                                                    LookBackVideoPlayerActivity.this, videoData);
                                            finish();
                                        }
                                    }, "暂时不想", new AlertDialog.OnCancelBtnClickListener() {

                                        @Override
                                        public void onClick() {

                                        }
                                    });
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        final ActInfo nextActInfo = mPlayVideoManage.findNextActInfo(proList,
                                currentActId);

                        if (nextActInfo != null) {
                            AlertUtil.showAlert(this,
                                    String.format(getString(R.string.upcoming_play_info), nextActInfo.getName()), "立即播放",
                                    new AlertDialog.OnOkBtnClickListener() {

                                        @Override
                                        public void onClick() {
                                            LookBackVideoData videoData = new LookBackVideoData(
                                                    proList, Integer.parseInt(nextActInfo.getId()));
                                            VideoPlayerUtils.playLookBackMedia(
                                                    LookBackVideoPlayerActivity.this, videoData);
                                            finish();
                                        }
                                    }, "暂时不想", new AlertDialog.OnCancelBtnClickListener() {

                                        @Override
                                        public void onClick() {

                                        }
                                    });
                        }
                    }
                }

                // Keys acted on above still go to super, and super's result is what the method
                // returns.
                flag = super.onKeyDown(keyCode, event);
            }
        }

        return flag;
    }

    private void toggleMediaControlsVisiblity() {

        // On JZ_4770 in HDMI full screen, showing the controller is wrapped in a pause and a
        // restart when the player was playing. Each call's duration is logged, and a 100 ms sleep
        // follows.
        boolean isShowing = mediaControl.isShowing();
        if (isShowing) {
            mediaControl.hide();
        } else if (Product.isJZ_4770() && mediaControl.isHdmiFullscreen()) {
            mediaControl.setPlayingBeforeExit(player.isPlaying());
            if (mediaControl.isPlayingBeforeExit()) {
                long t1 = System.currentTimeMillis();
                player.pause();
                long t2 = System.currentTimeMillis();
                Logger.getLogger().d("player.pause():" + (t2 - t1) + "ms");
            }
            mediaControl.show();
            if (mediaControl.isPlayingBeforeExit()) {
                long t1 = System.currentTimeMillis();
                player.start();
                long t2 = System.currentTimeMillis();
                Logger.getLogger().d("player.start():" + (t2 - t1) + "ms");
                // Clearing the flag keeps the cache handler's resume check from seeing a leftover
                // pause.
                mediaControl.setPlayingBeforeExit(false);
                Toolkit.sleep(100);
            }
        } else {
            mediaControl.show();

        }
    }

    /**
     * Asks the user whether to leave playback.
     */
    public void exitVideoPlay() {

        String ok = getString(R.string.ok);
        String cannel = getString(R.string.cancel);

        // On JZ_4770 in HDMI full screen, playback is paused while the dialog is up. Whether it
        // was playing is kept in the controller.
        if (Product.isJZ_4770() && mediaControl.isHdmiFullscreen()) {
            mediaControl.setPlayingBeforeExit(player.isPlaying());
            if (mediaControl.isPlayingBeforeExit()) {
                long t1 = System.currentTimeMillis();
                player.pause();
                long t2 = System.currentTimeMillis();
                Logger.getLogger().d("player.pause():" + (t2 - t1) + "ms");
            }

            AlertUtil.showAlertNoBackground(LookBackVideoPlayerActivity.this,
                    RCMap.getTerminalMsg("20011"), ok, new AlertDialog.OnOkBtnClickListener() {
                        @Override
                        public void onClick() {

                            doExitVidoPlayEvent();
                            LookBackVideoPlayerActivity.this.finish();
                        }
                    }, cannel, new AlertDialog.OnCancelBtnClickListener() {
                        @Override
                        public void onClick() {

                            // Cancel and close both resume. Whichever runs first clears the flag,
                            // so the other does not start the player a second time.
                            if (mediaControl.isPlayingBeforeExit()) {
                                mediaControl.setPlayingBeforeExit(false);
                                player.start();
                            }
                        }
                    }, new OnDialogCloseListener() {

                        @Override
                        public void onClose() {
                            if (mediaControl.isPlayingBeforeExit()) {
                                mediaControl.setPlayingBeforeExit(false);
                                player.start();
                            }
                        }
                    });
        } else {
            // On other products playback continues behind the dialog, and cancel has no action.
            AlertUtil.showAlert(LookBackVideoPlayerActivity.this, RCMap.getTerminalMsg("20011"), ok, new AlertDialog.OnOkBtnClickListener() {
                        @Override
                        public void onClick() {

                            doExitVidoPlayEvent();
                            LookBackVideoPlayerActivity.this.finish();
                        }
                    }, cannel, null);
        }
    }

    /**
     * Restores the screen mode and stops the player before leaving.
     */
    private void doExitVidoPlayEvent() {
        // On Amlogic_ezflowing_4 with screen-mode support, the screen mode is set back to full
        // screen before the player stops.
        if (Product.isAmlogic_ezflowing_4() && ScreenMode.isSupportScreenMode()) {
            ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
        }

        if (player != null) {
            player.stop();
        }
    }

    /**
     * Converts a time string whose part after the eighth character is HHmmss into seconds.
     *
     * @param time
     * @return the seconds, or -1 if the time cannot be read
     */
    private int secForTime(String time) {
        // For example, eight leading characters followed by 013005 give 1*3600 + 30*60 + 5 = 5405.
        // A length of exactly 8, or a remainder that is not 6 characters long, leaves -1.
        // Non-digits in the remainder make parseInt throw NumberFormatException.
        int sec = -1;
        if (!Toolkit.isEmpty(time) && time.length() >= 8) {
            String timeStr = time.substring(8, time.length());
            if (timeStr.length() == 6) { // HHmmss
                int h = Integer.parseInt(timeStr.substring(0, 2));
                int m = Integer.parseInt(timeStr.substring(2, 4));
                int s = Integer.parseInt(timeStr.substring(4, 6));
                sec = h * 60 * 60 + m * 60 + s;
            }
        }

        return sec;
    }

    /**
     * Runs when an item ends. It cleans up the controller, screen mode and player, then either
     * launches the next item in a new activity or finishes.
     */
    private class MyOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaControl.hide();

            if (Product.isAmlogic_ezflowing_4() && ScreenMode.isSupportScreenMode()) {
                ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
            }
            // The screen-mode window belongs to the player and is closed here if it is open.
            ScreenModeWindow smWind = player.getScreenModeWindow();
            if (smWind != null && smWind.isShowing()) {
                smWind.dismiss();
            }
            player.stop();

            if (Product.isTCL_MS801()) {
                TCLBroadcast.sendVideoExitBroadcast(LookBackVideoPlayerActivity.this);
            }

            // Finishes when there is no next item, when its id is not positive, or when its play
            // address cannot be found. A lookup exception is printed and treated like a null
            // address.
            if (mPlayVideoManage.hasNextAct(proList, currentActId)) {

                int nextActId = mPlayVideoManage.getNextActId(proList, currentActId);

                if (nextActId <= 0) {
                    LookBackVideoPlayerActivity.this.finish();
                } else {
                    // This local path shadows the field and is only used to check that the next
                    // item has an address.
                    String path = null;
                    try {
                        path = mPlayVideoManage.findPlayURL(proList, nextActId);
                    } catch (NMSProxyException e) {
                        e.printStackTrace();

                    }
                    if (path == null) {
                        LookBackVideoPlayerActivity.this.finish();
                        return;
                    }
                    LookBackVideoData videoData = new LookBackVideoData(proList, nextActId);
                    VideoPlayerUtils.playLookBackMedia(LookBackVideoPlayerActivity.this, videoData);
                    LookBackVideoPlayerActivity.this.finish();
                }
            } else {
                LookBackVideoPlayerActivity.this.finish();
            }
        }
    }

}
