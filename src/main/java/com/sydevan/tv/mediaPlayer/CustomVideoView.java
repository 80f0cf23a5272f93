/*
 * setVideoPath releases any previous player, opens a new one on the current surface and prepares
 * it asynchronously; from then on the private MediaPlayer listeners drive mCurrentState, hand each
 * event to the one outside listener of its kind and hide or refresh the controller. mTargetState
 * holds what callers last asked for, and the surface callback attaches the display whenever a
 * surface and a player both exist. With Product.isSupportBuffGateway() true, each seek is
 * bracketed by BuffGateway START_SEEK and END_SEEK calls.
 */
package com.sydevan.tv.mediaPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sydevan.tv.proxy.BuffGateway;
import com.sydevan.tv.utils.Logger;

import java.io.IOException;

/**
 * The player's video surface (view videoView of layout video): a SurfaceView around
 * android.media.MediaPlayer that plays one path at a time, reports to the listeners of
 * ICustomMediaPlayerControl and keeps its CustomMediaController in step. Calls made before the
 * source is prepared (start, seekTo) are kept and carried out once it is.
 */
public class CustomVideoView extends SurfaceView implements ICustomMediaPlayerControl {

    /** Told when the video size is known or changes, so the caller can fit the view again. */
    public interface MySizeChangeLinstener {
        /**
         * Called only when both dimensions are non-zero, after the surface's fixed size is set.
         */
        void doMyThings();
    }

    /** Told the buffered percentage of the source. */
    public interface OnBufferListener {
        /**
         * Receives the percentage MediaPlayer reports in onBufferingUpdate, 0 to 100.
         */
        void onBuffer(int paramInt);
    }

    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states, in which
     * calls go straight to the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    /**
     * Set by start, pause, stop and reset, or forced by an error or completion; onPrepared reads
     * it to start a player that was asked to play while preparing.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Position in milliseconds to seek to once prepared; 0 means none, so a seek to 0 asked before
     * preparing is dropped.
     */
    private int mSeekWhenPrepared;
    /**
     * True from seekTo until onSeekComplete or release.
     */
    private boolean mSeeking;
    /**
     * Set when BuffGateway is told START_SEEK; cleared when END_SEEK is sent or by release.
     */
    private boolean mBuffGatewaySeeking;
    /**
     * When false, a finished seek leaves the player as it was instead of calling start.
     */
    private boolean mPlayAfterSeek = true;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last percentage from onBufferingUpdate; reset to 0 for each new source.
     */
    private int mCurrentBufferPercentage;

    private CustomMediaController mMediaController;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MySizeChangeLinstener mMySizeChangeLinstener;
    private OnBufferListener mOnBufferListener;

    private VolumnControl mVolumnControl;
    private PausePop mPausePop;
    private ScreenModeWindow mScreenModeWindow;

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(mSHCallback);
    }

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            // A player opened before the surface existed gets its display now.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so a player opened after this waits for surfaceCreated to get a display.
            mSurfaceHolder = null;
            if (mMediaController != null) mMediaController.hide();
        }
    };

    /** The surface leaves with the window, and the controller's window goes with it. */
    @Override
    protected void onDetachedFromWindow() {
        if (mMediaController != null) mMediaController.hide();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVideoPath(String path) {
        Logger.getLogger().d("setVideoPath:" + path);
        mUri = Uri.parse(path);
        // A new path drops any position kept from the previous source.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // Any earlier player is reset and released first, so at most one exists.
        release();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            if (mSurfaceHolder != null) mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; mPreparedListener fires when the source is ready.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException ex) {
            Logger.getLogger().w("Unable to open content: " + mUri, ex);
            // A failure here ends in the same error path as a playback error, so the outside error
            // or completion listener hears of it.
            failOpen();
        } catch (IllegalArgumentException ex) {
            Logger.getLogger().w("Unable to open content: " + mUri, ex);
            failOpen();
        }
    }

    private void failOpen() {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        // mMediaPlayer here is a player that never prepared; the listeners see what as
        // MEDIA_ERROR_UNKNOWN and extra as 0.
        mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The state only changes when a player existed; the seek flags are cleared in any
            // case.
            mCurrentState = STATE_IDLE;
        }
        mSeeking = false;
        mBuffGatewaySeeking = false;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            // The outside listener runs before the pending seek and start, so it sees the player
            // just prepared and not yet playing.
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            if (mMediaController != null) mMediaController.setEnabled(true);
            // The listener may have stopped the player.
            if (mMediaPlayer != mp) return;
            // stop sets mMediaPlayer to null and setVideoPath replaces it, so in those cases it is
            // no longer mp and this stale callback must not seek or start.
            if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
            // A start asked while preparing took effect only on mTargetState; this carries it out.
            if (mTargetState == STATE_PLAYING) start();
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A size of 0 means the video size is not known yet, so the surface keeps its size and
            // no one is told.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                if (mMySizeChangeLinstener != null) mMySizeChangeLinstener.doMyThings();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) mMediaController.hide();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        }
    };

    /** An error the listener leaves unhandled ends playback as a completion does. */
    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.getLogger().w("Error: " + what + "," + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) mMediaController.hide();
            // Returning true in every case keeps MediaPlayer from calling its own completion
            // listener as well, so the outside completion listener runs at most once per error.
            if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) return true;
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
            if (mOnBufferListener != null) mOnBufferListener.onBuffer(percent);
        }
    };

    /**
     * A finished seek ends the relay's seek too, clears the controller's pause taken for the seek
     * and, unless playAfterSeek(false) was asked, plays on.
     */
    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            mSeeking = false;
            if (mBuffGatewaySeeking) {
                mBuffGatewaySeeking = false;
                // The relay is given the position actually reached, in whole seconds: 95,500 ms
                // becomes 95.
                BuffGateway.Seek(mp.getCurrentPosition() / 1000, BuffGateway.END_SEEK);
            }
            if (mMediaController != null) mMediaController.pauseFromUser = false;
            if (mPlayAfterSeek) start();
            // Updated after the possible start so the pause/play button shows the resulting state.
            if (mMediaController != null) mMediaController.updatePausePlay();
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mp);
        }
    };

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // A player that is not playing, such as one completed, keeps its state; only the target
        // changes.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // release sets mMediaPlayer to null, so a new setVideoPath is needed to play again.
            release();
        }
        mTargetState = STATE_IDLE;
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            // The player object is kept but idle, so start, pause and seekTo no longer reach it
            // until a new path is opened.
            mMediaPlayer.reset();
            mCurrentState = STATE_IDLE;
        }
        mTargetState = STATE_IDLE;
    }

    @Override
    public int getDuration() {
        // In milliseconds; -1 until the source is prepared, and after an error.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // 0 whenever the player is not in a playback state.
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Before the source is prepared the position is kept and sought once it is. */
    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            // The relay is told first, with the target in whole seconds, then the player seeks in
            // milliseconds.
            if (Product.isSupportBuffGateway()) {
                mBuffGatewaySeeking = true;
                BuffGateway.Seek(pos / 1000, BuffGateway.START_SEEK);
            }
            mSeeking = true;
            mMediaPlayer.seekTo(pos);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public void playAfterSeek(boolean play) {
        mPlayAfterSeek = play;
    }

    @Override
    public boolean isSeeking() {
        return mSeeking;
    }

    @Override
    public boolean isBuffGatewaySeeking() {
        return mBuffGatewaySeeking;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // 0 before any source is opened and after release.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    /** Fits the video into width x height, keeping its aspect once its size is known. */
    @Override
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        // Until the video size is known the box is used as given.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares aspect ratios by cross-multiplying: video 1280x720 in a 1920x1200 box gives
            // 1,536,000 > 1,382,400, so the height shrinks to 1920*720/1280 = 1080 and the view
            // becomes 1920x1080.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public void setMediaController(CustomMediaController controller) {
        // The old controller is hidden before it is replaced; null just removes it.
        if (mMediaController != null) mMediaController.hide();
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Anchored to the parent view when there is one, otherwise to this view.
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchor);
            // Stays disabled until onPrepared enables it if no source is ready yet.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public void setMySizeChangeLinstener(MySizeChangeLinstener mySizeChangeLinstener) {
        // Each setter keeps one listener of its kind, replacing the last; null turns it off.
        mMySizeChangeLinstener = mySizeChangeLinstener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void setOnBufferListener(OnBufferListener onBufferListener) {
        mOnBufferListener = onBufferListener;
    }

    /** The windows below are made on first use, once the activity's layout holds this view. */
    @Override
    public VolumnControl getVolumnControl() {
        if (mVolumnControl == null) mVolumnControl = new VolumnControl(getContext());
        return mVolumnControl;
    }

    @Override
    public PausePop getPausePop() {
        if (mPausePop == null) mPausePop = new PausePop(getContext());
        return mPausePop;
    }

    @Override
    public ScreenModeWindow getScreenModeWindow() {
        if (mScreenModeWindow == null) mScreenModeWindow = new ScreenModeWindow(getContext());
        return mScreenModeWindow;
    }
}
