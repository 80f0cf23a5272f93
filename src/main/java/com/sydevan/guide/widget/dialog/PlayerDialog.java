/*
 * Plays a fixed local video full-window in a dialog and closes the dialog when the video ends. The
 * constructor pins the window to the top-left corner. onCreate inflates the layout, finds the
 * CustomVideoView and attaches error and completion listeners. show only displays and starts
 * playback for an Activity context that is not finishing. dismiss stops playback before closing.
 */
package com.sydevan.guide.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sydevan.guide.widget.CustomVideoView;
import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

public class PlayerDialog extends Dialog {
	private static final String TAG = "PlayerDialog";
	private Context mContext;
	private CustomVideoView mPlayer;

	public PlayerDialog(Context context) {
		this(context, 2131230721);
	}
	
	public PlayerDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.x = Toolkit.px2dip(mContext, 0); // 新位置X坐标
		lp.y = Toolkit.px2dip(mContext, 0); // 新位置Y坐标
		// With TOP|LEFT gravity, the x and y offsets above are measured from the screen's top-left
		// corner.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		dialogWindow.setAttributes(lp);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_dialog);
		
		mPlayer = (CustomVideoView) findViewById(R.id.player);
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(mContext, R.string.video_play_error, Toast.LENGTH_LONG).show();
				return false;
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// dismiss calls stopPlay again, but the isPlaying guard makes that second call do
				// nothing.
				stopPlay();					
				dismiss();
			}
		});
		mPlayer.setVideoPath("file:///system/custom/guide.mp4");
	}	

	@Override
	public void show() {
		// A non-Activity or finishing context is not shown at all; it is only logged.
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				Logger.getLogger().e("This activity is finishing!");
			} else {
				// On first show the dialog's onCreate runs inside super.show(), which assigns
				// mPlayer, so startPlay must come after it.
				super.show();
				startPlay();
			}		
		} else {
			Logger.getLogger().e("This context is not a activity!");
		}
	}

	@Override
	public void dismiss() {
		stopPlay();
		super.dismiss();
	}
	
	private void startPlay() {
		mPlayer.start();
	}

	private void stopPlay() {
		// The null check covers dismiss being called before onCreate has ever run.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stopPlayback();
		}
	}
}
