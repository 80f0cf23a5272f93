/*
 * Adapts the shared media controller to look-back playback. It inflates its own layout and wires
 * pause, fast-forward, rewind and seek to the base-class listeners. It adds switch and hot-guide
 * buttons that open windows on the hosting activity. Times are shown relative to a program window:
 * setStartPos and setEndPos store offsets that setProgress and updateCurrentTime multiply by 1000.
 * The start offset is added to the player position, and the end offset is shown in place of the
 * player duration. A next-program name and layout can also be set from outside.
 */
package com.sydevan.tv.lookback.mediaPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.activity.LookBackVideoPlayerActivity;
import com.sydevan.tv.mediaPlayer.CustomMediaController;

import java.util.Formatter;
import java.util.Locale;

public class LookBackMediaController extends CustomMediaController{
	private Button mSwitchBtn;
	private Button mHotGuideBtn;
	private LinearLayout mPlayingLayout;
	private LinearLayout mNextPlayingLayout;
	private TextView mNextVideoName;
	
	public LookBackMediaController(Context context) {
		super(context);
		// Replaces the inherited first show time after the base constructor has run.
		FIRST_MEDIACONTROL_SHOWTIME = 5000;
	}
	
	@Override
	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRoot = inflate.inflate(R.layout.lookback_media_controller, null);
		
		initControllerView(mRoot);
		
		return mRoot;
	}

	protected View.OnClickListener mLookBackOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Both branches cast mContext, so the controller must be built with a
			// LookBackVideoPlayerActivity as its context, or a click throws ClassCastException.
			if (id == R.id.switch_button) {
				((LookBackVideoPlayerActivity) mContext).mCWin.show();
			} else if (id == R.id.hot_guide_button) {
				((LookBackVideoPlayerActivity) mContext).mHWin.show();
			}
		}
	};
	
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
		
		mSwitchBtn = (Button) v.findViewById(R.id.switch_button);
		if (mSwitchBtn != null) {
			mSwitchBtn.setOnClickListener(mLookBackOnClickListener);
		}
		
		mHotGuideBtn = (Button) v.findViewById(R.id.hot_guide_button);
		if (mHotGuideBtn != null) {
			mHotGuideBtn.setOnClickListener(mLookBackOnClickListener);
		}

		mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
		if (mProgress != null) {
			mProgress.requestFocus();
			// Progress runs 0 to 1000, i.e. thousandths of the duration, matching the divisions in
			// updateCurrentTime and setProgress.
			int max = 1000;
			mProgress.setMax(max);

			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
		}
		
		mPlayingLayout = (LinearLayout) v.findViewById(R.id.now_playing_layout);
		mNextPlayingLayout = (LinearLayout) v.findViewById(R.id.next_playing_layout);
		videoName = (TextView) v.findViewById(R.id.video_name);
		mNextVideoName = (TextView) v.findViewById(R.id.next_video_name);
		
		mEndTime = (TextView) v.findViewById(R.id.time);
		mCurrentTime = (TextView) v.findViewById(R.id.time_current);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		
		mPlayMsgLayout = (LinearLayout) v.findViewById(R.id.playmsg_layout);
		mPlayMsgText = (TextView) v.findViewById(R.id.playmsg);
	}
	
	/**
	 * Both are multiplied by 1000 before display, so they are kept 1000 times coarser than the
	 * player position they are combined with.
	 */
	private int startPos;
	private int endPos;
	@Override
	protected void updateCurrentTime(){
		long duration = mPlayer.getDuration();
		// Example: duration 600000 and progress 250 give 150000; with startPos 3600 the label
		// shows stringForTime(3750000).
		long newposition = (duration * mProgress.getProgress()) / 1000L;
		if (mCurrentTime != null){
			mCurrentTime.setText(
					stringForTime((int)newposition+ startPos*1000));
		}
	}
	
	@Override
	public int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// While timeBeforeSeek is non-zero and the reported position is within 2000 of it, the bar
		// and labels are left unchanged and 0 is returned.
		if (timeBeforeSeek!=0&&Math.abs(position - timeBeforeSeek) < 2000){
			return 0 ;
		}

		if (mProgress != null) {
			if (duration > 0) {
				// 1000L forces long arithmetic, since 1000 * position in int would overflow once
				// position passes 2147483. Example: position 90000 of duration 360000 gives 250.
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
		}
		// The end label shows endPos rather than the player duration, and the current label
		// offsets the position by startPos.
		if (mEndTime != null)
			mEndTime.setText(stringForTime(endPos*1000));
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(startPos*1000+position));
		return position;
	}

	public void setNextVideoName(String msg) {
		// A null name is ignored, so the previous text stays.
		if (mNextVideoName != null && msg != null) {
			mNextVideoName.setText(msg);
		}
	}
	
	public void setNextPlayingLayoutVisible(int visibility) {
		if (mNextPlayingLayout != null) {
			mNextPlayingLayout.setVisibility(visibility);
		}
	}
	
	public void setStartPos (int pos) {
		this.startPos = pos;
	}
	
	public void setEndPos (int pos) {
		this.endPos = pos;
	}
}
