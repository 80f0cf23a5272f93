/*
 * Shows a volume popup over the player and sets the system music stream volume directly. volumnUp,
 * volumnDown and mute each post message 0 to the inner handler, which shows the popup and re-arms
 * a three-second auto-hide, then call updateProgess, which clamps the level to 0..15, picks the
 * icon, moves the progress bar and writes the stream volume. isMute and currVolumnIndex are shared
 * by mute and updateProgess so muting can later restore the previous level.
 */
package com.sydevan.tv.mediaPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;

/**
 * 声音控制类，可直接调节系统流的音量
 */
public class VolumnControl {

	private static final String TAG = "VolumnControl";
	private Context mContext;
	private AudioManager audioManage; 
	private View rootView;
	private View layout_2;
	private LayoutInflater layoutInflater;
	private PopupWindow pop;
	private ImageView imageView;
	private ProgressBar progressBar;

	private int currVolumnIndex;//默认是0
	private boolean isMute;//默认不静音

	/**
	 * The context must be an Activity whose layout holds R.id.videoView, used as the popup anchor.
	 */
	public VolumnControl(Context mContext) {
		this.mContext = mContext;
		rootView = ((Activity) mContext).findViewById(R.id.videoView);
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.sound, null);
		progressBar = (ProgressBar) layout_2.findViewById(R.id.progressBar);
		imageView = (ImageView) layout_2.findViewById(R.id.imageView);

		//获取当前音量同步控制系统音量，此处为系统媒体音量
		audioManage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);  
		// mode and ringerMode are only logged.
		int mode = audioManage.getMode();
		int ringerMode = audioManage.getRingerMode();
		int index = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);

		Logger.getLogger().d("mode:" + mode + ", ringerMode:" + ringerMode + ", index:" + index);

		// A stream that starts silent starts the control muted with 7 as the restore level;
		// otherwise the restore level stays 0 until mute stores one.
		if(index == 0){
			isMute = true;
			currVolumnIndex = 7;//unmute 默认开到7
		}
		
	}
	
	/**
	 * 增大音量
	 */
	public void volumnUp(){
		handler.sendEmptyMessage(0);
		int index = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The step starts from the live stream volume, so outside changes are kept; updateProgess
		// clamps, so at 15 a step up has no effect.
		updateProgess(index + 1);
	}

	/**
	 * 降低音量
	 */
	public void volumnDown(){
		handler.sendEmptyMessage(0);
		int index = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
		updateProgess(index - 1);

	}
 
	/**
	 * 开启关闭静音
	 */
	public void mute(){
		handler.sendEmptyMessage(0);
		// Toggle: at volume 9, mute stores 9 and sets 0; the next call restores 9.
		if(isMute){
			updateProgess(currVolumnIndex);
		}else{
			int index = audioManage.getStreamVolume(AudioManager.STREAM_MUSIC);
			currVolumnIndex = index;
			updateProgess(0);
		}
	}

	/**
	 * 显示声音控制条
	 */
	public void show(){
		// A new popup is built only when none is showing, so repeated presses reuse the visible
		// one.
		if(pop == null || !pop.isShowing() ){
			pop = new PopupWindow(layout_2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			pop.setOutsideTouchable(true);
			pop.showAtLocation(rootView, Gravity.CENTER, 0, -200);
			pop.update();
			
		}
		// Removing the pending dismiss before posting a new one restarts the 3000 ms timeout on
		// every call.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);
	}
	
	/**
	 * 更新声音控制条并设置系统音量
	 */
	public void updateProgess(int index){
		// The ceiling is a fixed 15 rather than the stream maximum from AudioManager.
		if (index >= 15) {
			index = 15;
			
		}
		// isMute follows the final level: true only at 0.
		if (index <= 0) {
			index = 0;
			isMute = true;
		}else{
			isMute = false;
		}
		// 这里可以设置PlayBar的进度
		if(index == 0){
			// Icon bands: 0 mute, 1 to 4 low, 5 to 9 medium, 10 to 15 large; for example 7 shows
			// medium.
			imageView.setImageResource(R.drawable.volumn_mute);
		}else if(index < 5 ){
			imageView.setImageResource(R.drawable.volumn_low);
		}else if(index < 10 ){
			imageView.setImageResource(R.drawable.volumn_medium);
		}else if(index <= 15 ){
			imageView.setImageResource(R.drawable.volumn_large);
		}
		
		
		progressBar.setProgress(index);
		// Flags 0 sets the volume without the system's own volume UI or sound.
		audioManage.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

	}
	

	
	/**
	 * Built with no Looper argument during construction, so it runs on the thread that created the
	 * control; message 0 shows the popup, message 1 is the delayed dismiss.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				show();
				break;
			case 1: // 超时自动关闭

				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				break;
			}

		}

	};

}
