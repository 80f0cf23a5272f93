/*
 * Plays one media item on a TV device and keeps its play records. onCreate shows a loading dialog
 * and starts VideoPlayerDataThread, whose result reaches dataHandler; on success dataHandler
 * stores the path, auth and bookmark, builds the controller, wires the player callbacks and calls
 * executePlay. executePlay either plays the path directly or goes through BuffGateway, whose state
 * is polled every 100 ms by mBufferGatewayHandler to start, pause, resume or fail playback.
 * Changing episode or definition, retrying and restarting all launch a new player through
 * VideoPlayerUtils.playMedia and finish this instance. While playing, a scheduled executor saves
 * the position as a local breakpoint every three seconds.
 */
package com.sydevan.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.http.VideoPlayerStat;
import com.sydevan.tv.mange.IPlayVideoManage;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mange.impl.PlayVideoManageImpl;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.mediaPlayer.CustomMediaController;
import com.sydevan.tv.mediaPlayer.CustomVideoView;
import com.sydevan.tv.mediaPlayer.ICustomMediaPlayerControl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.mediaPlayer.ScreenModeWindow;
import com.sydevan.tv.mediaPlayer.VideoPlayerDataThread;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.mediaPlayer.ezflowing.ScreenMode;
import com.sydevan.tv.mediaPlayer.tcl.ms801.TCLBroadcast;
import com.sydevan.tv.mediaPlayer.tcl.ms801.TCLInit;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.BuffGateway;
import com.sydevan.tv.proxy.BuffGatewayThread;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.adapter.VideoDefilistAdapter;
import com.sydevan.tv.widget.adapter.VideoPlaylistAdapter;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;
import com.sydevan.tv.widget.dialog.ResumePlayDialog;
import com.sydevan.tv.widget.dialog.VideoPlayerBufferingWindow;
import com.sydevan.tv.widget.dialog.VideoPlayerLoadingDialog;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoPlayerActivity extends KSActivity {
    private static String TAG = "videoPlayerActivity";
    /**
     * The four what codes handled by loadingHandler; that handler is also passed to
     * VideoPlayerDataThread, so messages can arrive from it as well as from this class.
     */
    public static final int LOADINGDLG_SHOW = 0;
    public static final int LOADINGDLG_HIDE = 1;
    public static final int LOADINGDLG_UPDATE = 2;
    public static final int LOADINGDLG_UPDATEPERCENT = 3;

    /**
     * Index into mediaDetail.getContentInfos() of the episode being played. With
     * currentDefitionPos it selects the FileNode used for play records, the video name and the
     * definition text, and it is carried into VideoData on every relaunch. This class assigns it
     * only just before launching a different episode.
     */
    public int currentContentPos;
    /**
     * Index into the current content's file list; it also indexes mDefilists for the controller's
     * default definition button text, so the two lists must line up.
     */
    public int currentDefitionPos;
    /**
     * Playable address from dataHandler's success message; given to setVideoPath or to
     * BuffGateway.GetFile. A null value stops startup with an alert.
     */
    private String path;
    /**
     * Together with originalPath, decides whether startHB and stopHB call VideoPlayerStat at all;
     * both come from the data thread's bundle.
     */
    private boolean needAuth;
    private String originalPath;
    /**
     * Rate from findVideoRate for the current content and definition; passed to
     * BuffGateway.GetFile. onPrepared divides it by 1024 and rounds, so 2048000 becomes 2000.
     */
    private int videoRate;
    /**
     * Resume position in milliseconds (it is divided by 1000 before formatting). Nonzero makes
     * startup seek or ask whether to resume; onPause and doPlayingError refresh it from the player
     * so a relaunch resumes there.
     */
    public int bookmark_currPostion;
    /**
     * Set only by PlayRecordReceiver (what 0 sets it, what 1 clears it); addEndPlayRecord sends
     * the end record only while it is true.
     */
    private boolean isAddStartPlayRecord;

    /**
     * Labels for the playlist and definition adapters built in dataHandler; mDefilists is indexed
     * with currentDefitionPos.
     */
    public String[] mPlaylists;
    public String[] mDefilists;

    /**
     * In the buffer gateway path, true seeks straight to the bookmark instead of asking; it is
     * also shown to the loading dialog on LOADINGDLG_UPDATE.
     */
    public boolean mIsResumePlay;
    public MediaDetail mediaDetail;

    /**
     * Same object as mVv, seen through the player control interface.
     */
    private ICustomMediaPlayerControl player;
    /**
     * Created only in dataHandler's success case; onKeyDown checks it for null before use.
     */
    private CustomMediaController mediaControl;

    // VideoView控件
    private View mVv;
    // 播放错误完后需要显示的信息
    private View mShowPlayingError;

    /**
     * Retry button on the error view; it relaunches at the saved indexes and bookmark.
     */
    private Button mRefurbish;
    private Button mExitButton;
    private TextView mShowErrorInfo;

    private IPlayVideoManage mPlayVideoManage;

    /**
     * Thread pool for periodic breakpoint saving. Many paths shut it down; scheduleLocalPlayRecord
     * only builds a new one when it is null or already shut down.
     */
    private ScheduledExecutorService service;
    private VideoPlayerDataThread mVideoPlayerDataThread;

    /**
     * Set by doPlayingError. While true, onKeyDown ignores every key and addEndPlayRecord skips
     * the end record.
     */
    private boolean isPlayingError = false;
    private String mVideoName;

    private VideoPlayerBufferingWindow mBufferingWin;
    /**
     * Only the buffer gateway handler reads it: before it clears, buffering progress is not shown,
     * and its first state 2 sets the video path and handles the bookmark. play() clears it when a
     * bookmark exists.
     */
    private boolean isFirstStartPlay = true;
    /**
     * Keeps scheduleLocalPlayRecord from being called again by the start paths once it has been
     * called.
     */
    private boolean isScheduleRunning = false;

    private BroadcastReceiver mPlayRecordReceiver;

    /**
     * Screen size from getScreenSize; every setVideoScale call scales the video to it.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Started by playWithBuffGateway only after GetFile returns 0, and handed
     * mBufferGatewayHandler.
     */
    private BuffGatewayThread mBuffGatewayThread;

    private VideoPlayerLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.getLogger().i("VideoPlayerActivity onCreate()");
        // Runs before super.onCreate so the resource configuration is set before any view is
        // inflated.
        ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        // Registered for the whole life of the activity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(PlayRecordReceiver.ACTION);
        if (mPlayRecordReceiver == null) {
            mPlayRecordReceiver = new PlayRecordReceiver();
        }
        registerReceiver(mPlayRecordReceiver, filter);
        mLoadingDialog = new VideoPlayerLoadingDialog(this);
        // Cancelling the loading dialog ends the activity. Pending data messages are removed so
        // dataHandler cannot start playback after finish, and the save schedule and player are
        // stopped.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoadingDialog.dismiss();
                dataHandler.removeCallbacksAndMessages(null);
                if (service != null) service.shutdown();
                if (player != null) player.stop();
                finish();
            }
        });
        mBufferingWin = new VideoPlayerBufferingWindow(this);
        // Sent through the handler, so the dialog shows once the main looper runs, after onCreate
        // returns.
        loadingHandler.sendEmptyMessage(LOADINGDLG_SHOW);
        this.mPlayVideoManage = new PlayVideoManageImpl();
        // Views, listeners and screen size are set up before the data thread starts, because its
        // results reach dataHandler, which uses player and the screen size.
        initAllView();
        initButtonListener();
        getScreenSize();
        mVideoPlayerDataThread = new VideoPlayerDataThread(this, dataHandler, loadingHandler);
        // The thread receives both handlers. Its result arrives as a dataHandler message: what 0
        // for success, 1 to 3 for the error cases.
        mVideoPlayerDataThread.start();
    }

    private void initAllView() {
        mVv = findViewById(R.id.videoView);
        mShowPlayingError = findViewById(R.id.showPlayingError);
        mRefurbish = (Button) findViewById(R.id.refresh);
        mExitButton = (Button) findViewById(R.id.exit);
        mShowErrorInfo = (TextView) findViewById(R.id.showErrorInfo);
        // The video view must implement ICustomMediaPlayerControl; the player calls below all go
        // to this same view.
        player = (CustomVideoView) mVv;
    }

    private void initButtonListener() {
        mRefurbish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches at the same episode, definition and bookmark, the bookmark having
                // been saved by doPlayingError before the player stopped. The exit event then
                // writes the end record, which is skipped after an error.
                VideoPlayerUtils.playMedia(VideoPlayerActivity.this, new VideoData(
                        mediaDetail.getId(), currentContentPos, currentDefitionPos, bookmark_currPostion));
                doExitVidoPlayEvent();
                finish();
            }
        });
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms nothing: the error view's exit goes straight to the exit event and
                // finish.
                doExitVidoPlayEvent();
                finish();
            }
        });
    }

    /**
     * Turns the screen into the error view. It stops gateway polling and breakpoint saving, saves
     * the position and stops the player, hides the video, shows the message with focus on retry,
     * closes both waiting windows, and marks the error state.
     */
    public void doPlayingError(String error) {
        Logger.getLogger().w("播放错误异常信息:" + error);
        // Removing the polling messages keeps a later gateway state from restarting playback
        // behind the error view.
        if (mBufferGatewayHandler != null) mBufferGatewayHandler.removeCallbacksAndMessages(null);
        if (service != null) service.shutdown();
        if (player != null) {
            // Read before stop, so the retry button can resume from here.
            bookmark_currPostion = player.getCurrentPosition();
            player.stop();
        }
        mVv.setVisibility(View.GONE);
        mShowPlayingError.setVisibility(View.VISIBLE);
        mShowErrorInfo.setText(error);
        mShowPlayingError.setFocusable(true);
        mRefurbish.requestFocus();
        if (mBufferingWin.isShowing()) mBufferingWin.dismiss();
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
        isPlayingError = true;
    }

    private void getScreenSize() {
        // Display size in pixels. The controller and size listener use it to scale the video.
        Display display = getWindowManager().getDefaultDisplay();
        mScreenHeight = display.getHeight();
        mScreenWidth = display.getWidth();
        // On two device types, when the width equals the first entry of frame_layout_params, the
        // height is replaced by the second entry; otherwise the display height stands.
        if (Product.isAmlogic_ezflowing_4() || Product.isHuaWei_Hi3716()) {
            int[] params = getResources().getIntArray(R.array.frame_layout_params);
            if (mScreenWidth == params[0]) mScreenHeight = params[1];
        }
    }

    /**
     * Called once from dataHandler's success case, after mediaControl exists and before
     * executePlay, so the callbacks are in place before any path is set.
     */
    private void handlerListener() {
        mediaControl.setOnPlaylistItemClickListener(new OnPlayListItemClickListener());
        mediaControl.setOnDefilistItemClickListener(new OnDefiListItemClickListener());
        // The controller's own back handling goes through the same confirmation as the back key.
        mediaControl.setOnBackPressedListener(new CustomMediaController.OnBackPressedListener() {
            @Override
            public void onPressed() {
                exitVideoPlay();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the loading dialog unless the device is CH_MT5396 and also supports the
                // buffer gateway; on that device the gateway's state 2 hides it once the player is
                // playing.
                if (!Product.isCH_MT5396() || !Product.isSupportBuffGateway()) {
                    loadingHandler.sendEmptyMessage(LOADINGDLG_HIDE);
                }
                // Id of the selected file for the start play record; the current indexes must be
                // within range of mediaDetail's lists.
                long fileId = mediaDetail.getContentInfos().get(currentContentPos).getFiles()
                        .get(currentDefitionPos).getId();
                String videoName = mPlayVideoManage.findVideoName(VideoPlayerActivity.this, mediaDetail,
                        currentContentPos, currentDefitionPos);
                if (videoRate >= 0) {
                    int f = Math.round(videoRate / 1024f);
                    getString(R.string.play_video_rate, f);
                }
                // Name and definition text are computed from the current indexes, and the playlist
                // highlights the current episode.
                mediaControl.setVideoName(videoName);
                showVideoRateMsg();
                mediaControl.setNowPlayItem(currentContentPos);
                // Scales to the screen size that getScreenSize worked out.
                player.setVideoScale(mScreenWidth, mScreenHeight);

                // On these devices the screen mode is restored from the preference "screenMode"
                // when the device supports modes, with full screen as the default; otherwise it is
                // forced to full screen.
                if (Product.isAmlogic_ezflowing() || Product.isAmlogic_ezflowing_4()) {
                    // 设置屏幕模式
                    if (ScreenMode.isSupportScreenMode()) {
                        SharedPreferences mPreference = PreferenceManager.getDefaultSharedPreferences(VideoPlayerActivity.this);
                        int mode = mPreference.getInt("screenMode", ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
                        ScreenMode.setScreenMode(mode);
                    } else
                        ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
                }
                // 添加开始播放记录
                mPlayVideoManage.addStartPlayRecord(VideoPlayerActivity.this, mediaDetail.getId(), fileId, mp.getCurrentPosition()/1000);
                //TCL MS801推送广播(开启)
                if (Product.isTCL_MS801()) {
                    // Start broadcast for that device; onDestroy and completion send the matching
                    // exit broadcast.
                    TCLBroadcast.sendVideoStartBroadcast(VideoPlayerActivity.this);
                }
                // Tracking starts only after the player is prepared, and stopHB is called on every
                // exit, switch and completion path.
                startHB();
            }

        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });
        // 视频大小变化时调整视频大小
        player.setMySizeChangeLinstener(new CustomVideoView.MySizeChangeLinstener() {
            @Override
            public void doMyThings() {
                // A size change re-applies the screen scale and sets the full screen window flag.
                player.setVideoScale(mScreenWidth, mScreenHeight);
                //隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        // Completion writes the finished record and moves to the next episode or closes.
        player.setOnCompletionListener(new MyOnCompletionListener());

        player.setOnBufferListener(new CustomVideoView.OnBufferListener() {
            @Override
            public void onBuffer(int paramInt) {
                // 暂时不使用这个接口
            }
        });

        // Maps the framework error to a terminal message and shows the error view. Returning true
        // marks the error as handled, so MediaPlayer does not go on to call the completion
        // listener.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                String message = null;
                if (framework_err == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    // When the media server has died, the player is reset before the error view is
                    // shown.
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
        Logger.getLogger().i("VideoPlayerActivity onPause()");
        // Saves the position so the relaunch in onRestart resumes here.
        bookmark_currPostion = player.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.getLogger().i("VideoPlayerActivity onStop()");
        // Stopping the player, the polling and the save schedule means this instance never
        // continues in place; onRestart replaces it instead.
        if (mBufferGatewayHandler != null) mBufferGatewayHandler.removeCallbacksAndMessages(null);
        if (service != null) service.shutdown();
        if (player != null) player.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Logger.getLogger().i("VideoPlayerActivity onRestart");
        // Launches a fresh player at the same episode, definition and position and closes this
        // one; it is the only launch here that passes the extra true argument to VideoData.
        VideoData videoData = new VideoData(mediaDetail.getId(), currentContentPos, currentDefitionPos, bookmark_currPostion, true);
        VideoPlayerUtils.playMedia(this, videoData);
        finish();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Logger.getLogger().i("VideoPlayerActivity onDestory()");
        // All three handlers are cleared so no queued message touches views after destruction.
        if (mBufferGatewayHandler != null) mBufferGatewayHandler.removeCallbacksAndMessages(null);
        if (dataHandler != null) dataHandler.removeCallbacksAndMessages(null);
        if (loadingHandler != null) loadingHandler.removeCallbacksAndMessages(null);
        if (service != null) service.shutdown();
        if (player != null) {
            player.stop();
            // The exit broadcast is sent only when a player was created.
            if(Product.isTCL_MS801()){
                TCLBroadcast.sendVideoExitBroadcast(VideoPlayerActivity.this);
            }
        }
        mBufferingWin.dismiss();
        if (mPlayRecordReceiver != null) unregisterReceiver(mPlayRecordReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the error view is shown, every key returns false at once, without this class or
        // the superclass handling it.
        if (!isPlayingError) {
            // On that device, key code 206 opens TCLInit's 3D activity and is consumed.
            if (Product.isTCL_MS801() && 206 == keyCode) {
                TCLInit.start3DActivity(VideoPlayerActivity.this);
                return true;
            }
            // Back never closes directly; it opens the exit confirmation.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                //退出播放
                exitVideoPlay();
                return true;
            }else{
                if(mediaControl != null){
                    // 音量键不处理，也不切换控制栏
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        return false;
                    }
                    toggleMediaControlsVisiblity();
                }
                //父类实现
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    /**
     * 触发更新MediaControl的显示状态
     */
    private void toggleMediaControlsVisiblity() {
        // Hides a visible controller, otherwise shows it. On that device in HDMI full screen a
        // playing video is paused while the controller is shown, then started again; the flag is
        // cleared and the thread sleeps 100 ms. Both calls log their duration.
        if (mediaControl.isShowing()) {
            mediaControl.hide();
        } else {
            if (Product.isJZ_4770() && mediaControl.isHdmiFullscreen()) {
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
                    mediaControl.setPlayingBeforeExit(false);
                    Toolkit.sleep(100L);
                }
            } else {
                mediaControl.show();
            }
        }
    }

    /**
     * Asks before leaving. OK writes the end record, stops playback and tracking, and finishes.
     */
    public void exitVideoPlay() {
        String ok = getString(R.string.ok);
        String cannel = getString(R.string.cancel);
        // On that device in HDMI full screen the video is paused while the dialog is open. Cancel
        // and close both start it again only if it was playing, using the controller's flag, which
        // the buffer gateway also checks before auto-starting.
        if (Product.isJZ_4770() && mediaControl.isHdmiFullscreen()) {
            mediaControl.setPlayingBeforeExit(player.isPlaying());
            if (mediaControl.isPlayingBeforeExit()) {
                long t1 = System.currentTimeMillis();
                player.pause();
                long t2 = System.currentTimeMillis();
                Logger.getLogger().d("player.pause():" + (t2 - t1) + "ms");
            }
            AlertUtil.showAlertNoBackground(VideoPlayerActivity.this, RCMap.getTerminalMsg("20011"), ok,
                    new AlertDialog.OnOkBtnClickListener() {

                        @Override
                        public void onClick() {
                            doExitVidoPlayEvent();
                            VideoPlayerActivity.this.finish();
                        }
                    }, cannel, new AlertDialog.OnCancelBtnClickListener() {

                        @Override
                        public void onClick() {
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
            // On other devices playback continues under the dialog and cancel has no listener.
            AlertUtil.showAlert(VideoPlayerActivity.this, RCMap.getTerminalMsg("20011"), ok,
                    new AlertDialog.OnOkBtnClickListener() {

                        @Override
                        public void onClick() {
                            doExitVidoPlayEvent();
                            VideoPlayerActivity.this.finish();
                        }
                    }, cannel, null);
        }
    }

    /**
     * 更新码率、分辨率信息
     */
    public void showVideoRateMsg() {
        // Shows the rate and resolution message only when exactly two strings come back, inserted
        // in order into the "21016" terminal message template.
        String[] info = mPlayVideoManage.findDefinitionText(this, mediaDetail, currentContentPos, currentDefitionPos);
        if (info != null && info.length == 2) {
            mediaControl.showPlayMsg(String.format(RCMap.getTerminalMsg("21016"), info[0], info[1]));
        }
    }

    private void startHB() {
        // Tracking by originalPath only when the data thread said auth is needed; stopHB mirrors
        // it.
        if (needAuth) VideoPlayerStat.startTrack(originalPath);
    }

    private void stopHB() {
        if (needAuth) VideoPlayerStat.stopTrack(originalPath);
    }

    /**
     * Shared exit path. It restores full screen mode on that device, writes the end record while
     * the player still reports its position, then stops the player and tracking.
     */
    private void doExitVidoPlayEvent() {
        if (Product.isAmlogic_ezflowing_4() && ScreenMode.isSupportScreenMode()) {
            ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
        }
        if (mediaDetail != null) addEndPlayRecord(false);
        if (player != null) player.stop();
        stopHB();
    }

    /**
     * Works out the end position in seconds, or -1 when playback completed; for example 125400 ms
     * becomes 125. It always shuts the save schedule. The record is sent only without an error and
     * after the receiver allowed it.
     */
    private void addEndPlayRecord(boolean isPlayCompetled) {
        long fileId = mediaDetail.getContentInfos().get(currentContentPos).getFiles()
                .get(currentDefitionPos).getId();
        int currPosition;
        if (isPlayCompetled) {
            currPosition = -1;
        } else {
            currPosition = player.getCurrentPosition()/1000;
        }
        if (service != null)
            service.shutdown();
        // 播放错误停止播放时不在添加播放结束记录
        if (!isPlayingError && isAddStartPlayRecord)
            mPlayVideoManage.addEndPlayRecord(mediaDetail.getId(), fileId,
                    currPosition);
    }

    /**
     * 定时保存播放记录
     */
    public void scheduleLocalPlayRecord() {
        // Runs only when no live executor exists, so a second call while one is running does
        // nothing. The task first runs three seconds after scheduling and then three seconds after
        // each run ends.
        if (service == null || service.isShutdown()) {
            Logger.getLogger().d("save local play record! ");
            final int INTERVAL = 3000;
            service = Executors.newScheduledThreadPool(2);
            Runnable task = new Runnable() {
                public void run() {
                    // Runs on a pool thread and reads the player and the current indexes from
                    // there.
                    if (player != null && mediaDetail != null) {
                        int position = player.getCurrentPosition()/1000;
                        // Saves only a positive position that is no later than the duration in
                        // seconds. For example position 90 and duration 5400000 ms give 90 <=
                        // 5400, so it is saved; a position of 0 is never saved.
                        if (position > 0) {
                            long duration = player.getDuration();
                            if (duration > 0
                                    && position <= duration / 1000) {
                                long fileId = mediaDetail.getContentInfos()
                                        .get(currentContentPos).getFiles()
                                        .get(currentDefitionPos).getId();
                                int mediaId = mediaDetail.getId();
                                PlayBreakPoint point = new PlayBreakPoint();
                                point.setMediaId(mediaId);
                                point.setFileId(fileId);
                                point.setPosition(position);
                                // 添加到本地播放记录表里面
                                new PlayBreakPointManageImpl(VideoPlayerActivity.this)
                                        .saveOrUpdate(point);
                            }
                        }
                    }
                }
            };
            service.scheduleWithFixedDelay(task, INTERVAL, INTERVAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 监听视频播完
     */
    private class MyOnCompletionListener implements
            MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Cleans up before choosing what comes next: controller, screen mode and screen mode
            // window, the finished record (-1), player, tracking and the device exit broadcast.
            mediaControl.hide();
            if (Product.isAmlogic_ezflowing_4() && ScreenMode.isSupportScreenMode()) {
                ScreenMode.setScreenMode(ScreenMode.ScreenModeEnum.SM_FULLSCREEN.ordinal());
            }
            ScreenModeWindow smWind = player.getScreenModeWindow();
            if (smWind != null && smWind.isShowing()) smWind.dismiss();
            addEndPlayRecord(true);
            player.stop();
            stopHB();
            //TCL MS801推送广播(结束)
            if(Product.isTCL_MS801()){
                TCLBroadcast.sendVideoExitBroadcast(VideoPlayerActivity.this);
            }

            // With a next episode, it marks that episode visited and relaunches with the file that
            // has the same definition, compared ignoring case. Otherwise the activity just
            // finishes.
            if (mPlayVideoManage.hasNextEpisode(mediaDetail, currentContentPos)) {
                // 获取当前选播放内容的选中清晰度
                String currDefinition = mediaDetail.getContentInfos().get(currentContentPos).getFiles().get(currentDefitionPos).getDefinition();
                int tempContentPos = currentContentPos + 1;
                ContentNode cn = mediaDetail.getContentInfos().get(tempContentPos);

                // 已看过的记录
                new VisitedRecordManageImpl(VideoPlayerActivity.this).saveOrUpdate(mediaDetail.getId(), cn.getId());

                // 播放下一个内容
                List<FileNode> list = cn.getFiles();
                if (list != null && list.size() != 0) {
                    // Defaults to the first file. The loop keeps the index of the last matching
                    // entry, so with a current definition "HD" and a next list of SD then HD, file
                    // 1 is chosen.
                    int tempPos = 0;
                    for (FileNode fn : list) {
                        if (fn.getDefinition().equalsIgnoreCase(currDefinition)) {
                            tempPos = list.indexOf(fn);
                        }
                    }

                    String[] pathAndAuthInfo = null;
                    try {
                        pathAndAuthInfo = mPlayVideoManage.findVideoPath(mediaDetail,
                                tempContentPos, tempPos);
                    } catch (NMSProxyException e) {
                        e.printStackTrace();
                    }
                    // A lookup exception leaves the result null, which ends playback without a
                    // relaunch.
                    if (pathAndAuthInfo == null || pathAndAuthInfo[0] == null) {
                        finish();
                    } else {
                        // Indexes are updated before building VideoData; the relaunch passes no
                        // bookmark.
                        currentContentPos = tempContentPos;
                        currentDefitionPos = tempPos;
                        VideoData videoData = new VideoData(mediaDetail.getId(), tempContentPos, currentDefitionPos);
                        VideoPlayerUtils.playMedia(VideoPlayerActivity.this, videoData);
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 播放列表项点击事件
     */
    private class OnPlayListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header rows, so they are subtracted before indexing content
            // infos.
            position -= ((ListView) parent).getHeaderViewsCount();
            ContentNode cn = mediaDetail.getContentInfos().get(position);
            // The chosen episode is marked visited, and the current one gets its end record and
            // stops tracking, before the path is checked.
            new VisitedRecordManageImpl(VideoPlayerActivity.this).saveOrUpdate(mediaDetail.getId(), cn.getId());
            addEndPlayRecord(false);
            stopHB();
            // With several files the definition dialog opens for that episode; its click handler
            // closes the dialog and finishes this activity.
            if (cn.getFiles().size() > 1) {// 如果有多个播放定义，弹出对话框
                final DefinitionDialog defiDlg = new DefinitionDialog(VideoPlayerActivity.this);
                defiDlg.setContentPos(position);
                defiDlg.setMediaDetail(mediaDetail);
                defiDlg.show();
                defiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {
                    @Override
                    public void click() {
                        if (defiDlg != null) defiDlg.dismiss();
                        finish();
                    }
                });
            } else {
                String[] pathAndAuthInfo = null;
                try {
                    // With a single file, the first file's path is checked; a null or failed
                    // lookup shows an alert whose OK finishes the activity.
                    pathAndAuthInfo = mPlayVideoManage.findVideoPath(mediaDetail, position, 0);
                } catch (NMSProxyException e) {
                    e.printStackTrace();
                }
                if (pathAndAuthInfo == null || pathAndAuthInfo[0] == null) {
                    String ok = getString(R.string.ok);
                    AlertUtil.showAlert(VideoPlayerActivity.this, RCMap.getTerminalMsg("21000"),
                            ok, new AlertDialog.OnOkBtnClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });
                } else {
                    // Saves breakpoints no more, stops the player and launches the chosen episode
                    // at definition 0.
                    currentContentPos = position;
                    currentDefitionPos = 0;
                    if (service != null) service.shutdown();
                    player.stop();
                    VideoData videoData = new VideoData(mediaDetail.getId(), currentContentPos, currentDefitionPos);
                    VideoPlayerUtils.playMedia(VideoPlayerActivity.this, videoData);
                    finish();
                }
            }
        }
    }

    /**
     * 清晰度列表项点击事件
     */
    private class OnDefiListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header offset is removed, then the position indexes the current episode's file
            // list.
            position -= ((ListView) parent).getHeaderViewsCount();
            final ContentNode cn = mediaDetail.getContentInfos().get(currentContentPos);
            final FileNode node = cn.getFiles().get(position);

            VisitedRecordManageImpl vrm = new VisitedRecordManageImpl(VideoPlayerActivity.this);
            vrm.saveOrUpdate(mediaDetail.getId(), cn.getId());

            // As for playlist clicks, the end record and tracking stop happen before the path is
            // checked.
            addEndPlayRecord(false);
            stopHB();

            String[] pathAndAuthInfo = null;
            try {
                pathAndAuthInfo = mPlayVideoManage.findVideoPath(mediaDetail, currentContentPos, position);
            } catch (NMSProxyException e) {
                e.printStackTrace();
            }
            if (pathAndAuthInfo == null || pathAndAuthInfo[0] == null) {
                String ok = getString(R.string.ok);
                AlertUtil.showAlert(VideoPlayerActivity.this, RCMap.getTerminalMsg("21000"), ok, new AlertDialog.OnOkBtnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
            } else {
                // On success only the definition index changes; the player is relaunched at the
                // start of the same episode.
                currentDefitionPos = position;
                if (service != null) service.shutdown();
                player.stop();
                VideoData videoData = new VideoData(mediaDetail.getId(), currentContentPos, currentDefitionPos);
                VideoPlayerUtils.playMedia(VideoPlayerActivity.this, videoData);
                finish();
            }
        }
    }

    /**
     * Receives "com.sydevan.tv.addPlayRecord" broadcasts. The "what" extra selects the action (-1
     * when missing, which matches no case) and "arg" carries the media id (0 when missing).
     */
    public class PlayRecordReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.sydevan.tv.addPlayRecord";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.getLogger().d("in videoplayerActivity PlayRecordReceiver, action:" + intent.getAction());
            if (intent.getAction().equals(ACTION)) {
                int what = intent.getIntExtra("what", -1);
                int mediaId = intent.getIntExtra("arg", 0);
                Logger.getLogger().d("in videoplayerActivity PlayRecordReceiver, what: " + what + ",mediaId: " + mediaId);
                switch (what) {
                    case 0:
                        isAddStartPlayRecord = true;
                        break;
                    case 1:
                        isAddStartPlayRecord = false;
                        break;
                    case 2:
                        // What 2 deletes the local breakpoint stored for that media id.
                        new PlayBreakPointManageImpl(context).delete(mediaId);
                        Logger.getLogger().d("删除本地播放记录-->mediaId:" + mediaId);
                        break;
                }
            }
        }
    }

    // -----------分割线---------------------缓存优化---------------------分割线-----------------
    private final Handler mBufferGatewayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message reads BuffGateway.State and, unless the activity is finishing or the
            // state is 4 or 5, sends itself again after 100 ms. Other states only poll again.
            if (VideoPlayerActivity.this.isFinishing()) return;
            int state = BuffGateway.State();
            // State 1 is handled only below 100 percent and after the first start; before the
            // first start no progress is shown.
            if (state == 1) {
                final int bufferPercent = BuffGateway.PercentNotify();
                final int rate = BuffGateway.DownloadRateNotify();
                if (bufferPercent < 100 && !isFirstStartPlay) {
                    VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 显示缓冲窗口
                            mediaControl.setBuffering(true);
                            // While the loading dialog is still up, the percent goes to it through
                            // loadingHandler; otherwise the buffering window shows percent and
                            // rate.
                            if (mLoadingDialog.isShowing()) {
                                Message msg = new Message();
                                msg.what = LOADINGDLG_UPDATEPERCENT;
                                msg.arg1 = bufferPercent;
                                loadingHandler.sendMessage(msg);
                            } else {
                                if (Product.isJZ_4770() || Product.isHuaWei_Hi3716()) {
                                    // 拖动快进时不显示buffer百分比
                                    if (player.isBuffGatewaySeeking()) {
                                        // On those devices, passing -1 twice shows the window
                                        // without numbers during a gateway seek.
                                        mBufferingWin.show(-1, -1);
                                    } else {
                                        mBufferingWin.show(bufferPercent, rate);
                                    }
                                } else {
                                    mBufferingWin.show(bufferPercent, rate);
                                }
                            }
                            // 缓冲时播放器暂停，但拖动快进过程不需要暂停播放器
                            if (player != null && !player.isSeeking()) {
                                player.pause();
                            }
                        }
                    });
                }
            } else if (state == 2) {
                VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mediaControl.setBuffering(false);
                        // On that device, the loading dialog is closed by state 2 once the player
                        // is playing, since onPrepared left it up.
                        if (Product.isCH_MT5396() && !isFirstStartPlay) {
                            if (mLoadingDialog.isShowing() && player.isPlaying()) {
                                loadingHandler.sendEmptyMessage(LOADINGDLG_HIDE);
                                mediaControl.show(mediaControl.FIRST_MEDIACONTROL_SHOWTIME);
                                showVideoRateMsg();
                            }
                        }
                        // Only the first state 2 sets the video path; later ones just resume.
                        if (isFirstStartPlay) {
                            isFirstStartPlay = false;
                            // A nonzero bookmark either seeks at once in resume mode or asks
                            // first. Either answer sets the path, and OK also seeks.
                            if (bookmark_currPostion != 0) {// 有断点信息
                                if (mIsResumePlay) {// 自动接入断点播放模式
                                    player.setVideoPath(path);
                                    player.seekTo(bookmark_currPostion);
                                } else {// 断点提示框模式
                                    String bookmarkTime = Toolkit.formatTimeStr(bookmark_currPostion / 1000);
                                    String confirmMsg = String.format(RCMap.getTerminalMsg("20017"), bookmarkTime);
                                    String bookmarkName = getString(R.string.bookmark_name);
                                    String beginningName = getString(R.string.beginning_name);
                                    AlertUtil.showResumePlayDialog(
                                            VideoPlayerActivity.this,
                                            confirmMsg, bookmarkName,
                                            new ResumePlayDialog.OnOkBtnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // 从断点处播放
                                                    player.setVideoPath(path);
                                                    player.seekTo(bookmark_currPostion);
                                                    showVideoRateMsg();
                                                    mediaControl.show();
                                                }
                                            },
                                            beginningName,
                                            new ResumePlayDialog.OnCancelBtnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // 从头播放
                                                    player.setVideoPath(path);
                                                    showVideoRateMsg();
                                                    mediaControl.show();
                                                }
                                            }, new OnDialogCloseListener() {
                                                @Override
                                                public void onClose() {
                                                    // Closing the dialog without a choice leaves the
                                                    // activity.
                                                    mLoadingDialog.dismiss();
                                                    if (service != null) service.shutdown();
                                                    if (player != null) player.stop();
                                                    finish();
                                                }
                                            }
                                    );
                                }
                            } else {// 无断点信息
                                player.setVideoPath(path);
                            }
                        }

                        // Auto-start needs the controller not dragging, no pause by the user, no
                        // seek, a stopped player and no pause from the HDMI exit flow; the first
                        // start also begins breakpoint saving.
                        mBufferingWin.dismiss();
                        if (
                                !mediaControl.isDragging() &&
                                        !mediaControl.pauseFromUser &&
                                        !player.isSeeking() &&
                                        !player.isPlaying() &&
                                        !mediaControl.isPlayingBeforeExit()
                                ) {
                            player.start();
                            mediaControl.updatePausePlay();
                            if (!isScheduleRunning) {
                                // 保存本地播放记录
                                scheduleLocalPlayRecord();
                                isScheduleRunning = true;
                            }
                        }
                    }
                });
            } else if (state == 4) {
                VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // States 4 and 5 show errors and return without a new poll; doPlayingError
                        // also clears this handler's queue.
                        doPlayingError(RCMap.getTerminalMsg("20015"));
                    }
                });
                return;
            } else if (state == 5) {
                VideoPlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doPlayingError(RCMap.getTerminalMsg("21003"));
                    }
                });
                return;
            }
            sendEmptyMessageDelayed(0, 100);
        }
    };

    private void executePlay() {
        // Chooses the buffer gateway or direct play by device support; path and videoRate must
        // already be set by dataHandler.
        boolean isSupoort = Product.isSupportBuffGateway();
        if (isSupoort) {
            playWithBuffGateway();
        } else {
            play();
        }
    }

    private void playWithBuffGateway() {
        // Cache sizes follow the inline notes: 40 MB, 1 MB, 256 KB and 3 MB, passed in this order.
        BuffGateway.SetCacheSize(41943040 /* 40MB */,
                1048576 /* 1M */,
                256000,/* 256K */
                3145728 /* 3M */);
        int code = BuffGateway.GetFile(path, videoRate);
        String videoNotFind = RCMap.getTerminalMsg("20015");
        // A nonzero GetFile code shows an error whose close finishes the activity, and no polling
        // thread is started.
        if (code != 0) {
            AlertUtil.showErrorDlg(VideoPlayerActivity.this, videoNotFind, new OnDialogCloseListener() {
                @Override
                public void onClose() {
                    mLoadingDialog.dismiss();
                    finish();
                }
            });
            return;
        }
        mBuffGatewayThread = new BuffGatewayThread(VideoPlayerActivity.this, mBufferGatewayHandler);
        mBuffGatewayThread.start();
    }

    private void play() {
        // The path is set first in every case. A nonzero bookmark opens the resume dialog;
        // isFirstStartPlay is cleared here only because the gateway handler is its sole reader.
        player.setVideoPath(path);
        if (bookmark_currPostion != 0) {// 播放断点
            isFirstStartPlay = false;
            String bookmarkTime = Toolkit.formatTimeStr(bookmark_currPostion / 1000);
            String confirmMsg = String.format(RCMap.getTerminalMsg("20017"), bookmarkTime);
            String bookmarkName = getString(R.string.bookmark_name);
            String beginningName = getString(R.string.beginning_name);
            AlertUtil.showResumePlayDialog(
                    VideoPlayerActivity.this,
                    confirmMsg, bookmarkName,
                    new ResumePlayDialog.OnOkBtnClickListener() {
                        @Override
                        public void onClick() {
                            // Resuming seeks to the bookmark before starting, and then starts
                            // breakpoint saving if it has not started yet.
                            player.seekTo(bookmark_currPostion);
                            player.start();
                            showVideoRateMsg();
                            mediaControl.show();
                            if (!isScheduleRunning) {
                                // 保存本地播放记录
                                scheduleLocalPlayRecord();
                                isScheduleRunning = true;
                            }
                        }
                    }, beginningName,
                    new ResumePlayDialog.OnCancelBtnClickListener() {
                        @Override
                        public void onClick() {
                            // Starting from the beginning ignores the bookmark; the next
                            // breakpoint save overwrites the position.
                            player.start();
                            showVideoRateMsg();
                            mediaControl.show();
                            if (!isScheduleRunning) {
                                // 保存本地播放记录
                                scheduleLocalPlayRecord();
                                isScheduleRunning = true;
                            }
                        }
                    }, new OnDialogCloseListener() {
                        @Override
                        public void onClose() {
                            mLoadingDialog.dismiss();
                            if (service != null) service.shutdown();
                            if (player != null) player.stop();
                            finish();
                        }
                    });
        } else {// 首次开始播放
            // With no bookmark playback starts at once.
            player.start();
            if (!isScheduleRunning) {
                // 保存本地播放记录
                scheduleLocalPlayRecord();
                isScheduleRunning = true;
            }
        }
    }

    private void playWithOtherApp() {
        // Hands the path to another app with a video/ts type, then closes the loading dialog,
        // stops the player and finishes.
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.parse(path), "video/ts");
        startActivity(it);
        mLoadingDialog.dismiss();
        if (player != null) player.stop();
        finish();
    }

    /**
     * Main thread handler for the loading dialog; it can be posted to by this class and by
     * VideoPlayerDataThread.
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
                    // Recomputes the short name from the current indexes each time, so the indexes
                    // must be set before this message is sent.
                    mVideoName = mPlayVideoManage.findSimpleVideoName(
                            VideoPlayerActivity.this, mediaDetail,
                            currentContentPos, currentDefitionPos);
                    mLoadingDialog.update(mVideoName, mIsResumePlay);
                    break;
                case LOADINGDLG_UPDATEPERCENT:
                    int bufferPercent = msg.arg1;
                    mLoadingDialog.updatePercent(bufferPercent);
                    break;
            }
        }
    };

    /**
     * Receives the data thread's result. Messages are dropped while finishing. What 0 starts
     * playback; 1, 2 and 3 show the error view with a terminal or JNI message.
     */
    private final Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (VideoPlayerActivity.this.isFinishing()) return;
            switch (msg.what) {
                case 0:// 正常
                    Bundle data = msg.getData();
                    // Reads the success bundle keys "originalPath", "needAuth", "path" and
                    // "bookmark_currPostion"; a missing int yields 0, which means no bookmark.
                    originalPath = data.getString("originalPath");
                    needAuth = data.getBoolean("needAuth");
                    path = data.getString("path");
                    videoRate = mPlayVideoManage.findVideoRate(mediaDetail, currentContentPos, currentDefitionPos);
                    data.getInt("duration");
                    bookmark_currPostion = data.getInt("bookmark_currPostion");
                    final String ok = getString(R.string.ok);
                    // Without a path the alert's OK closes the activity and nothing is set up.
                    if (path == null) {
                        AlertUtil.showAlert(VideoPlayerActivity.this, RCMap.getTerminalMsg("21000"), ok, new AlertDialog.OnOkBtnClickListener() {
                            @Override
                            public void onClick() {
                                mLoadingDialog.dismiss();
                                finish();
                            }
                        });
                        return;
                    }

                    BaseAdapter playlistAdapter = new VideoPlaylistAdapter(VideoPlayerActivity.this, mPlaylists);
                    BaseAdapter defilistAdapter = new VideoDefilistAdapter(VideoPlayerActivity.this, mDefilists);

                    // The controller is built from both adapters, so mPlaylists and mDefilists
                    // must be filled before this message arrives.
                    mediaControl = VideoPlayerUtils.getMediaControllerInstance(VideoPlayerActivity.this, playlistAdapter, defilistAdapter);
                    mediaControl.setDefaultDefiBtnText(mDefilists[currentDefitionPos]);
                    // Listeners are wired and the controller attached before executePlay, so
                    // onPrepared and onError are in place before any path is set.
                    handlerListener();
                    player.setMediaController(mediaControl);
                    executePlay();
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
                    int errorCode = msg.arg1;
                    // Case 3 carries the native error code in arg1, turned into text by
                    // RCMap.getJniMsg.
                    doPlayingError(RCMap.getJniMsg(errorCode));
                    break;
            }
        }
    };
}
