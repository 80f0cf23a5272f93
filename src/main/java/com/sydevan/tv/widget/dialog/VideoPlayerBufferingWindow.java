/*
 * Shows a non-focusable popup centred over the player's video view, with a buffering percentage
 * and a download rate. The show overloads inflate a new popup only when none is showing and then
 * set the text. The update overloads only rewrite text on the existing popup, so they must follow
 * a show. dismiss discards the popup, so the next show inflates a fresh one.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevan.tv.R;

/**
 * @name 视频buffering缓冲
 */
public class VideoPlayerBufferingWindow 
{
	private Context mContext;
	private TextView mPercentText;
	private TextView mDownRateText;
	private PopupWindow mPopupWindow;
	private ProgressBar progressBar;
	private Activity mActivity;
	private View root;
	/**
	 * The context must be an Activity, or the cast throws. Its layout supplies the videoView used
	 * as the popup's anchor.
	 */
	public VideoPlayerBufferingWindow(Context context) 
	{
		super();
		mContext = context;
		mActivity = (Activity) context;
		root = mActivity.findViewById(R.id.videoView);
	}
	
	/**
	 * Passing -1 and 0 shows "0 %" and a zero download rate.
	 */
	public void show() 
	{
		show(-1, 0);
	}
	
	public void show(int percent)
	{
		// A popup that is already showing is reused, so repeated calls only refresh the text.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) 
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popup = inflater.inflate(R.layout.videoplayer_buffering, null);
			mPopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Not focusable, so key events keep going to the activity underneath.
			mPopupWindow.setFocusable(false);
			mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
			mPopupWindow.update();
			progressBar = (ProgressBar) popup.findViewById(R.id.progressBar);
			mPercentText = (TextView) popup.findViewById(R.id.textView);
			mDownRateText = (TextView) popup.findViewById(R.id.download_rate);
		}
		// A negative percent is shown as "0 %"; for example, 57 shows "57 %".
		if (percent >= 0) 
		{
			mPercentText.setText(new StringBuilder().append(percent).append(" %").toString());
		}else
		{
			mPercentText.setText(new StringBuilder().append("0").append(" %").toString());
		}
	}
	
	public void show(int percent, int rate)
	{
		show(percent);
		if (rate >= 0) 
		{
			String downloadRate = mContext.getResources().getString(R.string.play_download_rate,rate);
			mDownRateText.setText(downloadRate);
		}
	}
	
	/**
	 * Negative values are ignored here, unlike show, which turns them into "0 %".
	 */
	public void update(int percent)
	{
		if (percent >= 0) 
		{
			mPercentText.setText(new StringBuilder().append(percent).append(" %").toString());
		}
	}
	
	public void update(int percent, int rate)
	{
	    update(percent);
	    if (rate >= 0) 
        {
            String downloadRate = mContext.getResources().getString(R.string.play_download_rate,rate);
            mDownRateText.setText(downloadRate);
        }
	}
	
	public void dismiss()
	{
		if (mPopupWindow != null) 
		{
			mPopupWindow.dismiss();
			// Clearing the field makes isShowing return false and forces the next show to inflate
			// again.
			mPopupWindow = null;
		}
	}
	
	public boolean isShowing()
	{
	    return mPopupWindow != null ? mPopupWindow.isShowing() : false;
	}
}
