package com.sydevan.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The guide video's view (player_dialog layout): the platform video view, which PlayerDialog
 * drives through setVideoPath, start, isPlaying and stopPlayback.
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
