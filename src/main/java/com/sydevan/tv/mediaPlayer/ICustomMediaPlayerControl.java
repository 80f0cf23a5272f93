package com.sydevan.tv.mediaPlayer;

import android.media.MediaPlayer;

/**
 * Playback control contract for the custom video view. It covers player state, seeking, display
 * sizing, listener registration and access to the player's popup windows.
 */
public interface ICustomMediaPlayerControl {
    public void start();

    public void pause();

    public void stop();

    public void reset();

    public int getDuration();

    public int getCurrentPosition();

    public void seekTo(int pos);

    public boolean isPlaying();

    /**
     * @hide
     * 是否在seek时播放视频
     */
    public void playAfterSeek(boolean play);

    /**
     * @hide
     */
    public boolean isSeeking();

    /**
     * @hide
     */
    public boolean isBuffGatewaySeeking();

    /**
     * Capability queries for the current media, kept apart from the pause and seek actions
     * themselves.
     */
    public boolean canPause();

    public boolean canSeekBackward();

    public boolean canSeekForward();

    // buffer percent [0-100]
    public int getBufferPercentage();

    // set video scale
    public void setVideoScale(int width, int height);

    // setVideoPath
    public void setVideoPath(String path);

    /**
     * Binds the on-screen controller that drives this player.
     */
    public void setMediaController(CustomMediaController controller);

    /**
     * The listener type is nested in CustomVideoView, so implementations report size changes in
     * that view's terms.
     */
    public void setMySizeChangeLinstener(
            CustomVideoView.MySizeChangeLinstener mySizeChangeLinstener);

    /**
     * Register a callback to be invoked when an error occurs during playback or
     * setup.
     *
     * @param l The callback that will be run
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener l);

    /**
     * Register a callback to be invoked when the media file is loaded and ready
     * to go.
     *
     * @param l The callback that will be run
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l);

    /**
     * Register a callback to be invoked when the end of a media file has been
     * reached during playback.
     *
     * @param l The callback that will be run
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l);

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param l The callback that will be run
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l);

    /**
     * Register a callback to be invoked when the buffering status has changed
     *
     * @param onBufferListener The callback that will be run
     */
    public void setOnBufferListener(CustomVideoView.OnBufferListener onBufferListener);

    /**
     * These getters expose the volume, pause and screen-mode windows held by the implementation,
     * so callers share those instances.
     */
    public VolumnControl getVolumnControl();

    public PausePop getPausePop();

    public ScreenModeWindow getScreenModeWindow();
}
