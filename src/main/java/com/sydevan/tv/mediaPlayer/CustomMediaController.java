/*
 * Playback control panel for a video player, built as a FrameLayout that lives in its own panel
 * window over an anchor view and hides itself on a handler timer. Position is kept on a 0 to 1000
 * seek bar scale. Drags, focused D-pad keys and the FF/RW buttons move the bar and pause the
 * player, and a delayed SEEKEND message later turns the final bar value into a seekTo on the
 * ICustomMediaPlayerControl. While the panel is visible, a self-rescheduling SHOW_CONTROL message
 * refreshes the time labels on whole-second boundaries. Callers set the adapters, listeners,
 * player and default button text before setAnchorView, then call show and hide; the playlist,
 * definition list, pause popup and a timed play message share the panel.
 */
package com.sydevan.tv.mediaPlayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mediaPlayer.ezflowing.ScreenMode;
import com.sydevan.tv.mediaPlayer.tcl.ms801.TCLInit;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

public class CustomMediaController extends FrameLayout {

    /**
     * Set true when the user pauses or starts a seek, and false on resume; updatePausePop shows
     * the pause popup only while this is true, the player is not playing and no drag is in
     * progress.
     */
    public boolean pauseFromUser = false;

    protected static final int FADE_OUT = 1;
    protected static final int SHOW_CONTROL = 2;
    protected static final int HIDE_PLAYMSG = 1;

    public int FIRST_MEDIACONTROL_SHOWTIME = 10000;

    /**
     * Milliseconds show() waits before FADE_OUT hides the panel; a timeout of 0 passed to
     * show(int) keeps it up until hide is called.
     */
    protected static final int sDefaultTimeout = 5000;
    /**
     * Milliseconds a message from showPlayMsg stays visible before HIDE_PLAYMSG clears it.
     */
    protected static final int sDefaultHidePlayMsgTimeout = 8000;

    /**
     * Debounce delay between the last seek input and the actual seekTo. Each new input restarts
     * it, so only the bar position left after the user stops is sought; TCL MS801 devices wait
     * 2000 ms instead of 1000.
     */
    protected static long seekEndDelay = 1000;

    static {
        if (Product.isTCL_MS801()) {
            seekEndDelay = 2000;
        }
    }

    private static final String TAG = "CustomMediaController";
    private static final int SINGLEPISODE = 1;

    protected OnBackPressedListener mOnBackPressedListener;
    /**
     * Runs the debounced seek. SEEKEND maps the bar to milliseconds, for example progress 250 with
     * duration 3,600,000 gives 900,000. The math is done in long because duration times progress
     * can exceed int range. Clearing mDragging afterwards lets setProgress and the SHOW_CONTROL
     * refresh loop update the bar again.
     */
    private Handler mSeekHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEEKEND:
                    int progress = mProgress.getProgress();
                    long duration = mPlayer.getDuration();
                    long newposition = (duration * progress) / 1000L;

                    Logger.getLogger().d("=======seekto newposition:"
                            + newposition);
                    if (Product.isHuaWei_Hi3716()) {
                        mPlayer.playAfterSeek(false);
                    }

                    mPlayer.seekTo((int) newposition);
                    mDragging = false;
                    updatePausePlay();
                    break;
            }

        }
    };

    /**
     * Installed on the panel window's decor view. A touch-down hides a visible panel, and
     * returning false lets the touch continue to the child views.
     */
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mShowing) {
                    hide();
                }
            }

            return false;
        }
    };

    /**
     * Keeps the panel from fading while the user touches the playlist by restarting the default
     * timeout; returning false leaves scrolling and item clicks to the list.
     */
    private final View.OnTouchListener mPlaylistTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                show();
            }
            show();
            return false;
        }
    };

    /**
     * FADE_OUT hides the panel. SHOW_CONTROL refreshes the bar and labels, then reschedules itself
     * to land on the next whole second: at position 12,340 ms the delay is 1000 - 340 = 660 ms.
     * The loop stops while dragging or hidden, and hide also removes any pending SHOW_CONTROL.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case FADE_OUT:
                    hide();
                    break;

                case SHOW_CONTROL:
                    setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_CONTROL);
                        int currentPos = mPlayer.getCurrentPosition();
                        sendMessageDelayed(msg, 1000 - (currentPos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Every branch that keeps the panel up calls show with the default timeout so the fade timer
     * restarts. Pause toggles only when not buffering. FF and RW move the bar 50 of 1000 units,
     * which is 5% of the duration.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pause) {
                show(sDefaultTimeout);
                if (!getBuffering()) {
                    doPauseResume();
                    if (!mPlayer.isPlaying()) {
                        pauseFromUser = true;
                    } else {
                        pauseFromUser = false;
                    }
                    updatePausePop();
                }
            } else if (id == R.id.ff) {
                doFFSeekAction();
            } else if (id == R.id.rw) {
                doRWSeekAction();
            } else if (id == R.id.defi_btn) {
                if (!defilistShowing) {
                    showDefilist();
                } else {
                    hideDefilist();
                }

                show(sDefaultTimeout);
            } else if (id == R.id.switch_item) {
                if (!playlistShowing) {
                    showPlaylist();
                } else {
                    hidePlaylist();
                }
                show(sDefaultTimeout);
            }
        }
    };

    /**
     * HIDE_PLAYMSG has the same value, 1, as FADE_OUT, so it runs on its own handler;
     * removeMessages on either handler therefore never cancels the other one's message.
     */
    private final Handler mPlayMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_PLAYMSG:
                   hidePlayMsg();
                    break;
            }
        }
    };

    /**
     * Player position recorded when a seek starts. setProgress ignores positions within 2000 ms of
     * it, so the bar is not pulled back to the old spot before the seek has taken effect.
     */
    protected int timeBeforeSeek;

    protected static final int SEEKEND = 0;

    /**
     * Touch start shows the panel with no timeout, pauses playback if it is playing and records
     * timeBeforeSeek. User progress changes update the time label from the bar rather than the
     * player. Release restores the default timeout and schedules the debounced seek.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStartTrackingTouch(SeekBar bar) {
            show(0); // show until hide is called
            mDragging = true;
            mPlayer.getPausePop().dismiss();
            timeBeforeSeek = mPlayer.getCurrentPosition();
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                pauseFromUser = true;
                updatePausePlay();
            }
        }

        public void onProgressChanged(SeekBar bar, int progress,
                boolean fromuser) {
            if (fromuser) {
                show(0); // show until hide is called
                mDragging = true;
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    updatePausePlay();
                }
                updateCurrentTime();
            }

        }

        public void onStopTrackingTouch(SeekBar bar) {
            show();
            doSeekAction();
        }
    };

    protected ICustomMediaPlayerControl mPlayer;
    protected Context mContext;
    /**
     * Fetched again from the player on each updatePausePop call.
     */
    protected PausePop mPausePop;
    /**
     * Ensures the popup click listener is attached only once per controller.
     */
    protected boolean isPausePopBind;
    protected View mAnchor;
    protected View mRoot;
    protected WindowManager mWindowManager;
    protected Window mWindow;
    /**
     * The view that is actually added to and removed from the WindowManager: the hidden window's
     * decor, or this view when that window could not be created.
     */
    protected View mDecor;
    /**
     * Pairs each addView in show with one removeView in hide, so the view is never added twice.
     */
    protected boolean mShowing;
    /**
     * While true, setProgress leaves the bar untouched and returns 0, and the refresh loop stops
     * rescheduling; SEEKEND clears it.
     */
    protected boolean mDragging;

    protected TextView mEndTime, mCurrentTime;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    protected Button mPauseButton;
    protected Button mFFButton;
    protected Button mRWButton;
    protected Button mSwitchBtn;
    protected Button mDefiBtn;
    protected SeekBar mProgress;
    protected TextView videoName;

    protected BaseAdapter mPlaylistAdapter;
    protected ListView playlist;
    protected AdapterView.OnItemClickListener playlistItemClickListener;
    /**
     * Index in the playlist adapter of the item now playing; showPlaylist adds the header count to
     * select its row.
     */
    protected int nowPlayItem;

    protected boolean playlistShowing;
    protected LinearLayout playlistLayout;
    protected BaseAdapter mDefilistAdapter;
    protected LinearLayout defilistLayout;
    protected ListView defilist;
    protected boolean defilistShowing;
    protected AdapterView.OnItemClickListener defilistItemClickListener;

    protected LinearLayout mPlayMsgLayout;
    protected TextView mPlayMsgText;

    /**
     * While true, the pause button and the play/pause key do not toggle playback.
     */
    protected boolean mIsBuffering = false;

    protected boolean mPlayingBeforeExit = false;
    /**
     * Applied to the definition button only inside initControllerView, so it must be set before
     * setAnchorView.
     */
    protected String mDefaultDefiBtnText;

    public CustomMediaController(Context context) {
        super(context);
        mContext = context;
        initFloatingWindow();
    }

    /**
     * The adapters are stored before any views exist. Both must be non-null by setAnchorView
     * whenever the layout contains the definition or switch buttons, because initControllerView
     * calls getCount on them.
     */
    public CustomMediaController(Context context,
            BaseAdapter playlistAdapter,
            BaseAdapter defilistAdapter) {
        super(context);
        mContext = context;
        this.mPlaylistAdapter = playlistAdapter;
        this.mDefilistAdapter = defilistAdapter;
        initFloatingWindow();
    }

    @Override
    public void onFinishInflate() {
        // Rebinds only when a root view has already been inflated; otherwise setAnchorView builds
        // the views later.
        if (mRoot != null) {
            initControllerView(mRoot);
        }
    }

    private void initFloatingWindow() {

        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        try {
            // The panel gets its own window, a hidden PhoneWindow made through reflection. It is
            // added to the window manager in show and removed in hide. If that class cannot be
            // made, the panel view itself is added instead.
            Class<?> mPhoneWindowClass = Class
                    .forName("com.android.internal.policy.PhoneWindow");

            mWindow = (Window) mPhoneWindowClass.getConstructor(Context.class)
                    .newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a window, this view becomes its content, touches on the decor hide the panel, the
        // background is transparent, and volume keys adjust the music stream.
        if (mWindow != null) {
            mWindow.setWindowManager(mWindowManager, null, null);
            mWindow.requestFeature(Window.FEATURE_NO_TITLE);

            mDecor = mWindow.getDecorView();
            mDecor.setOnTouchListener(mTouchListener);
            mWindow.setContentView(this);
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);

            mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } else {
            mDecor = this;
        }

        // Makes the panel focusable so key events reach dispatchKeyEvent; FOCUS_AFTER_DESCENDANTS
        // lets a button or the seek bar take focus first.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    public void setMediaPlayer(ICustomMediaPlayerControl player) {
        mPlayer = player;
        // Has no effect on the button until the views exist, because updatePausePlay returns early
        // without mRoot.
        updatePausePlay();
    }

    public void setAnchorView(View view) {
        mAnchor = view;

        LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Each call rebuilds the content; clearing first stops a second controller layout from
        // stacking on the old one.
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own params are ignored; setAnchorView adds
        // it with MATCH_PARENT params.
        mRoot = inflate.inflate(R.layout.custom_media_controller, null);

        initControllerView(mRoot);

        return mRoot;
    }

    /**
     * Looks up each control and null-checks it, so layouts that leave out any control still bind.
     * List item listeners and adapters are copied onto the lists here, so they must be set before
     * this runs.
     */
    private void initControllerView(View v) {
        mPauseButton = (Button) v.findViewById(R.id.pause);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mOnClickListener);
        }

        mFFButton = (Button) v.findViewById(R.id.ff);
        mRWButton = (Button) v.findViewById(R.id.rw);
        if (mFFButton != null) {
            mFFButton.setOnClickListener(mOnClickListener);
        }
        if (mRWButton != null) {
            mRWButton.setOnClickListener(mOnClickListener);
        }

        mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) {
            mProgress.requestFocus();
            // Fixes the scale every conversion in this class uses: progress / 1000 of the
            // duration.
            int max = 1000;
            mProgress.setMax(max);
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
        }

        videoName = (TextView) v.findViewById(R.id.video_name);

        mEndTime = (TextView) v.findViewById(R.id.time);
        mCurrentTime = (TextView) v.findViewById(R.id.time_current);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        playlistLayout = (LinearLayout) v.findViewById(R.id.playlist_layout);
        playlist = (ListView) v.findViewById(R.id.playlist);
        if (playlistLayout != null && playlist != null) {
            // Spacer rows are added as non-selectable header and footer. They shift adapter
            // positions by the header count, which showPlaylist and the key handling compensate
            // for.
            playlist.addHeaderView(getView(), null, false);
            playlist.addFooterView(getView(), null, false);
            playlist.setAdapter(this.mPlaylistAdapter);
            playlist.setOnItemClickListener(playlistItemClickListener);
            playlist.setOnTouchListener(mPlaylistTouchListener);
            playlistShowing = false;
            playlistLayout.setVisibility(View.GONE);
        }

        defilistLayout = (LinearLayout) v.findViewById(R.id.defilist_layout);
        defilist = (ListView) v.findViewById(R.id.defilist);
        if (defilistLayout != null && defilist != null) {
            defilist.setAdapter(this.mDefilistAdapter);
            defilist.setOnItemClickListener(defilistItemClickListener);
            defilistLayout.setVisibility(View.GONE);
            defilistShowing = false;
            defilistLayout.setVisibility(View.GONE);
        }

        mSwitchBtn = (Button) v.findViewById(R.id.switch_item);
        mDefiBtn = (Button) v.findViewById(R.id.defi_btn);
        if (mDefiBtn != null) {
            // A definition list with at most one entry offers nothing to choose, so the button is
            // hidden and gets no click listener.
            if (mDefilistAdapter.getCount() <= 1) {
                mDefiBtn.setVisibility(INVISIBLE);
            } else {
                mDefiBtn.setOnClickListener(mOnClickListener);
                mDefiBtn.setText(mDefaultDefiBtnText);
            }
        }
        if (mSwitchBtn != null) {
            // With at most one playlist item, subclasses decide how the switch button looks
            // through setSwitchBtnStyle.
            if (mPlaylistAdapter.getCount() <= 1) {
                setSwitchBtnStyle();
            } else {
                mSwitchBtn.setOnClickListener(mOnClickListener);
            }
            if (mDefiBtn != null && mDefiBtn.isShown()) {
                mSwitchBtn.setNextFocusLeftId(mDefiBtn.getId());
            }
        }

        mPlayMsgLayout = (LinearLayout) v.findViewById(R.id.playmsg_layout);
        mPlayMsgText = (TextView) v.findViewById(R.id.playmsg);
    }

    /**
     * Styles the switch button when the playlist has at most one item.
     */
    protected void setSwitchBtnStyle() {
        mSwitchBtn.setVisibility(View.INVISIBLE);
    }

    /*
     * Spacer row used as the playlist header and footer.
     */
    private View getView() {
        // Each call inflates a new view because a view can sit in only one parent, so the header
        // and the footer are separate instances.
        View listHeaderView = LayoutInflater.from(mContext).inflate(
                R.layout.video_listhealder, null);
        return listHeaderView;
    }

    /**
     * Key step covering 60 seconds in bar units, computed as 60,000 ms times 1000 divided by the
     * duration: a 600,000 ms video gives 100. A zero duration makes the division throw
     * ArithmeticException.
     */
    @Deprecated
    private void setProgressIncrement(SeekBar seeker) {
        int duration = mPlayer.getDuration();
        int step = 5000 * 1000 / duration;
        int newposition = 60 * 1000000 / duration;
        seeker.setKeyProgressIncrement(newposition);
    }

    public void show() {
        show(sDefaultTimeout);
    }

    private void disableUnsupportedButtons() {
        try {
            // Only ever disables; nothing here re-enables the pause button.
            if (mPauseButton != null && !mPlayer.canPause()) {
                mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the media can be paused and seeked, and so we don't
            // disable
            // the buttons.
        }
    }

    public void show(int timeout) {
        // The window is added only when hidden and an anchor exists; a call on a visible panel
        // just restarts the refresh and fade timers.
        if (!mShowing && mAnchor != null) {
            setProgress();

            disableUnsupportedButtons();

            int[] anchorpos = new int[2];
            mAnchor.getLocationOnScreen(anchorpos);

            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            // The panel window matches the anchor's width, with height left to its content.
            p.gravity = Gravity.FILL;

            p.width = mAnchor.getWidth();

            p.height = LayoutParams.WRAP_CONTENT;

            p.x = 0;
            p.y = anchorpos[1] + mAnchor.getHeight() - p.height;

            p.format = PixelFormat.TRANSLUCENT;
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

            p.token = null;
            p.windowAnimations = 0;
            mWindowManager.addView(mDecor, p);
            mShowing = true;
        }

        // Starts the refresh loop on every call so the labels update immediately.
        mHandler.sendEmptyMessage(SHOW_CONTROL);

        Message msg = mHandler.obtainMessage(FADE_OUT);
        // A nonzero timeout replaces any pending fade with a new one.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        } else {
            // The timeout will not happen, so we should cancel pending FADE_OUT
            // requests that have not yet been handled.
            mHandler.removeMessages(FADE_OUT);
        }
        updatePausePlay();
        updatePausePop();
        updateCurrentTime();
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isDragging() {
        return mDragging;
    }

    public void setDragging(boolean dragging) {
        mDragging = dragging;
    }

    /**
     * Without an anchor nothing was ever shown, so it returns before touching the play message.
     */
    public void hide() {
        if (mAnchor == null)
            return;

        if (mShowing) {
            try {
                // Open lists are closed first so the panel reappears without them.
                if (playlistShowing) {
                    hidePlaylist();
                }
                if (defilistShowing) {
                    hideDefilist();
                }
                mHandler.removeMessages(SHOW_CONTROL);
                mWindowManager.removeView(mDecor);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger().w("already removed");
            }
            mShowing = false;
        }

        // The play message is cleared even when the panel was already hidden.
        hidePlayMsg();
    }

    /**
     * Hours appear only when nonzero: 3,725,000 ms is 3725 s and gives 01:02:05, while 125,000 ms
     * gives 02:05. The shared builder is reset each call, so results are built one at a time.
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Returns the position it used, or 0 when there is no player, while dragging, or while a seek
     * is still pending.
     */
    public int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }

        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();

        // A position within 2000 ms of the pre-seek position counts as not yet moved by the seek,
        // for example 11,500 ms after a seek started at 10,000 ms. The bar and labels are then
        // left where the user put them.
        if (timeBeforeSeek != 0
                && Math.abs(position - timeBeforeSeek) < 2000) {
            position = 0;
        } else {
            if (mProgress != null && duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            if (mEndTime != null)
                mEndTime.setText(stringForTime(duration));
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime(position));
        }

        return position;
    }

    /**
     * SeekBar.setProgress clamps to 0..1000, so a step past either end stops at the end; 10 units
     * is 1% of the duration.
     */
    protected void setSeekForwardProgress(int interval) {
        if (mPlayer != null) {
            mProgress.setProgress(mProgress.getProgress() + interval);
            updateCurrentTime();
        }
    }

    protected void setSeekBackProgress(int interval) {
        if (mPlayer != null) {
            mProgress.setProgress(mProgress.getProgress() - interval);
            updateCurrentTime();
        }
    }

    /**
     * Any touch on the panel keeps it visible and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    /**
     * The order of checks matters. Back goes to the listener only when neither list is open.
     * Device-specific keys are handled before the panel is touched. Volume keys return false
     * before show, so the system adjusts volume without revealing the panel. Every other key
     * restarts the fade timer before any focus-specific handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_BACK && !playlistShowing
                && !defilistShowing && action == KeyEvent.ACTION_DOWN
                && mOnBackPressedListener != null) {
            mOnBackPressedListener.onPressed();
            return true;
        }

        // 206: 3D mode key
        if (action == KeyEvent.ACTION_DOWN && Product.isTCL_MS801()
                && 206 == keyCode) {
            TCLInit.start3DActivity(mContext);
            return true;
        }

        // On Amlogic ezflowing devices, digit keys 1, 2 and 3 control volume. Both down and up are
        // consumed so the up event does not reach the focused control.
        if (Product.isAmlogic_ezflowing() || Product.isAmlogic_ezflowing_4()) {
            VolumnControl volumnControl = mPlayer.getVolumnControl();
            if (keyCode == KeyEvent.KEYCODE_1) {
                if (action == KeyEvent.ACTION_DOWN) {
                    volumnControl.volumnUp();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_2) {
                if (action == KeyEvent.ACTION_DOWN) {
                    volumnControl.volumnDown();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_3) {
                if (action == KeyEvent.ACTION_DOWN) {
                    volumnControl.mute();
                }
                return true;
            } else if (ScreenMode.isSupportScreenMode()) {
                ScreenModeWindow screenMode = mPlayer.getScreenModeWindow();
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN
                        && action == KeyEvent.ACTION_DOWN) {
                    if (!screenMode.isShowing() && !playlistShowing) {
                        screenMode.show();
                    }
                    return true;
                }
            }

        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }

        // On JZ 4770 in HDMI fullscreen, playback pauses while the panel window is added, resumes
        // afterwards, and then waits 100 ms.
        if (Product.isJZ_4770() && isHdmiFullscreen()
                && action == KeyEvent.ACTION_DOWN) {
            mPlayingBeforeExit = mPlayer.isPlaying();
            if (mPlayingBeforeExit) {
                mPlayer.pause();
            }

            show(sDefaultTimeout);

            if (mPlayingBeforeExit) {
                mPlayer.start();
                mPlayingBeforeExit = false;
                Toolkit.sleep(100);
            }
        } else {
            show(sDefaultTimeout);
        }

        int viewId = 0;
        // The id of the focused view inside the panel decides whether arrow keys seek or move
        // focus.
        if (getFocusedChild() != null && getFocusedChild().findFocus() != null) {
            viewId = getFocusedChild().findFocus().getId();
        }

        boolean progress = (viewId == R.id.mediacontroller_progress) ? true
                : false;

        if (viewId == R.id.pause) {

        }

        if (viewId == R.id.switch_item) {

        }

        if (viewId == R.id.defi_btn) {

        }

        if (viewId == R.id.ff) {

        }

        if (viewId == R.id.rw) {

        }

        // Toggles on key-up and is ignored while buffering or while the player reports a seek in
        // progress; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && action == KeyEvent.ACTION_UP) {
            if (!mIsBuffering && !mPlayer.isSeeking()) {
                doPauseResume();
                if (!mPlayer.isPlaying()) {
                    pauseFromUser = true;
                } else {
                    pauseFromUser = false;
                }
                updatePausePop();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
                && progress) {

            if (action == KeyEvent.ACTION_DOWN) {
                pauseFromUser = true;
                mDragging = true;
                mPlayer.pause();
                updatePausePlay();
                timeBeforeSeek = mPlayer.getCurrentPosition();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    setSeekBackProgress(10);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    setSeekForwardProgress(10);
                }
                doSeekAction();

            }
            mPlayer.getPausePop().dismiss();
            return true;

        } else {
            // With a list open, left and right are swallowed so focus stays in the list. Down on
            // the last real row is swallowed so focus cannot move onto the footer or leave the
            // list. With 5 items plus a header and footer the count is 7; the last item is at
            // position 5, and 5 + 1 = 7 - 1. Back closes the list.
            if (playlistShowing && action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && playlist
                        .getSelectedItemPosition()
                        + playlist.getHeaderViewsCount() == playlist.getCount()
                                - 1) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidePlaylist();
                    return true;
                }
            }
            if (defilistShowing && action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && defilist
                        .getSelectedItemPosition()
                        + defilist.getHeaderViewsCount() == defilist.getCount()
                                - 1) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideDefilist();
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Cancels any pending seek and reschedules it, so rapid inputs produce one seekTo after
     * seekEndDelay.
     */
    protected void doSeekAction() {
        mSeekHandler.removeMessages(SEEKEND);
        mSeekHandler.sendEmptyMessageDelayed(SEEKEND, seekEndDelay);
        updateCurrentTime();
    }

    /**
     * Same sequence as a focused right-arrow press but with a 50-unit step: pause, freeze the bar,
     * record the start position, move the bar, debounce.
     */
    private void doFFSeekAction() {
        pauseFromUser = true;
        mDragging = true;
        mPlayer.pause();
        updatePausePlay();
        timeBeforeSeek = mPlayer.getCurrentPosition();
        setSeekForwardProgress(50);
        doSeekAction();

        mPlayer.getPausePop().dismiss();
    }

    private void doRWSeekAction() {
        pauseFromUser = true;
        mDragging = true;
        mPlayer.pause();
        updatePausePlay();
        timeBeforeSeek = mPlayer.getCurrentPosition();
        setSeekBackProgress(50);
        doSeekAction();

        mPlayer.getPausePop().dismiss();
    }

    /**
     * Computes the label from the bar, not the player, so it shows the target time during a seek:
     * bar 500 with a 600,000 ms duration gives 05:00.
     */
    protected void updateCurrentTime() {
        if (mPlayer != null) {
            long duration = mPlayer.getDuration();
            long newposition = (duration * mProgress.getProgress()) / 1000L;
            if (mCurrentTime != null)
                mCurrentTime.setText(stringForTime((int) newposition));
        }
    }

    /**
     * The popup click listener is attached once, to the popup first obtained from the player.
     * Tapping it pauses a playing player, or else starts playback, dismisses the popup and
     * refreshes the button.
     */
    private void updatePausePop() {
        if (mPlayer != null) {
            mPausePop = mPlayer.getPausePop();

            if (!isPausePopBind) {
                mPausePop.getPop().getContentView()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.pause();
                                } else {
                                    mPlayer.start();

                                    mPausePop.dismiss();
                                    updatePausePlay();
                                }
                            }
                        });
                isPausePopBind = true;
            }

            // The popup appears only for a pause the user chose, not during a drag or seek.
            if (!mPlayer.isPlaying() && pauseFromUser && !mDragging) {
                mPausePop.show();
            } else {
                mPausePop.dismiss();
            }

        }
    }

    public void updatePausePlay() {
        // Once the views exist, mPlayer must be set, because it is dereferenced without a check.
        if (mRoot == null || mPauseButton == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPauseButton.setBackgroundResource(R.drawable.pause);
        } else {
            mPauseButton.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Keeps pauseFromUser in step with the toggle before the button icon is refreshed.
     */
    private void doPauseResume() {

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            pauseFromUser = true;
        } else {
            mPlayer.start();
            pauseFromUser = false;
        }
        updatePausePlay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }

        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        // Runs after enabling so the pause button stays disabled for media the player says cannot
        // pause.
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void showPlaylist() {
        if (!playlistShowing) {
            // The adapter count includes the spacer header and footer, so 3 real items give 5 - 1
            // - 1 = 3. The list stays closed when there is no adapter or exactly one real item.
            if (playlist.getAdapter() == null
                    || playlist.getAdapter().getCount() - playlist
                            .getHeaderViewsCount()
                            - playlist.getFooterViewsCount() == 1) {
                return;
            }
            playlistShowing = true;
            playlistLayout.setVisibility(View.VISIBLE);
            playlist.requestFocus();
            // Selects the playing row, shifted past the header, 12 pixels from the top of the
            // list.
            playlist.setSelectionFromTop(
                    nowPlayItem + playlist.getHeaderViewsCount(), 12);
        }
    }

    protected void hidePlaylist() {
        if (playlistShowing) {
            playlistShowing = false;
            playlistLayout.setVisibility(View.GONE);
            // Gives focus back to the switch button so D-pad navigation resumes in the control
            // row.
            mSwitchBtn.requestFocus();
        }
    }

    public void showDefilist() {
        if (!defilistShowing) {
            // The definition list has no spacer rows, so its count is used directly.
            if (defilist.getAdapter() == null
                    || defilist.getAdapter().getCount() <= 1) {
                return;
            }
            defilistShowing = true;
            defilistLayout.setVisibility(View.VISIBLE);
            defilist.requestFocus();
        }
    }

    public void hideDefilist() {
        if (defilistShowing) {
            defilistShowing = false;
            defilistLayout.setVisibility(View.GONE);
            // Gives focus back to the definition button that opened the list.
            mDefiBtn.requestFocus();
        }
    }

    /**
     * Only takes effect on the next initControllerView, because that is where the listener is
     * copied onto the list.
     */
    public void setOnPlaylistItemClickListener(
            AdapterView.OnItemClickListener l) {
        playlistItemClickListener = l;
    }

    public void setOnDefilistItemClickListener(
            AdapterView.OnItemClickListener l) {
        this.defilistItemClickListener = l;
    }

    public void setVideoName(String name) {
        if (videoName != null && name != null) {
            videoName.setText(name);
        }
    }

    public void hidePlayMsg() {
        if (mPlayMsgLayout != null && mPlayMsgText != null) {
            mPlayMsgLayout.setVisibility(View.GONE);
            mPlayMsgText.setText(null);
        }
    }

    /**
     * The 8-second hide timer restarts on every call, even when the layout has no message view.
     */
    public void showPlayMsg(String msg) {
        if (mPlayMsgLayout != null && mPlayMsgText != null) {
            mPlayMsgLayout.setVisibility(View.VISIBLE);
            mPlayMsgText.setText(msg);
        }

        mPlayMsgHandler.removeMessages(HIDE_PLAYMSG);
        mPlayMsgHandler.sendEmptyMessageDelayed(HIDE_PLAYMSG,
                sDefaultHidePlayMsgTimeout);
    }

    public void setNowPlayItem(int position) {
        nowPlayItem = position;
    }

    public void setBuffering(boolean isBuffering) {
        mIsBuffering = isBuffering;
    }

    public boolean getBuffering() {
        return mIsBuffering;
    }

    /**
     * Reads through the hidden SystemProperties.get by reflection; any failure is printed and
     * yields null.
     */
    private Object getSystemProperties(String key) {
        Object value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            value = method.invoke(clazz, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True only when hdmi.video.playing is present and not "false", and hdmi.ipu.use parses to 3.
     * A non-numeric ipu value throws NumberFormatException out of this method.
     */
    public boolean isHdmiFullscreen() {
        Object playing = getSystemProperties("hdmi.video.playing");
        Object ipu_use;

        if (playing != null && !playing.toString().equalsIgnoreCase("false")) {
            ipu_use = getSystemProperties("hdmi.ipu.use");

            if (ipu_use != null && Integer.parseInt(ipu_use.toString()) == 3) {
                Logger.getLogger()
                        .v("HDMI fullscreen enabled, ipu_use=" + ipu_use);
                return true;
            } else {
                Logger.getLogger().v(
                        "HDMI fullscreen not enabled, ipu_use=" + ipu_use);
            }

        } else {
            Logger.getLogger().v("Not playing video");
        }

        return false;
    }

    public boolean isPlayingBeforeExit() {
        return mPlayingBeforeExit;
    }

    public void setPlayingBeforeExit(boolean playingBeforeExit) {
        this.mPlayingBeforeExit = playingBeforeExit;
    }

    public void setDefaultDefiBtnText(String defaultDefiBtnText) {
        this.mDefaultDefiBtnText = defaultDefiBtnText;
    }

    public void setOnBackPressedListener(
            OnBackPressedListener onBackPressedListener) {
        this.mOnBackPressedListener = onBackPressedListener;
    }

    /**
     * Receives back-key presses on key-down while neither list is open; the controller consumes
     * those presses.
     */
    public interface OnBackPressedListener {
        void onPressed();
    }
}
