/*
 * Shows a full-screen loading dialog for video playback, with a message line and a separate
 * percentage line. The message is a loading prefix from resources followed by an optional suffix,
 * or a resume-play prefix when update is told playback is resuming. The views are looked up in
 * onCreate, which runs on the first show, so text can only be set once the dialog has been shown;
 * the update methods check isShowing first.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;

public class VideoPlayerLoadingDialog extends CommonDialog
{
    private static final String  TAG     = "VideoPlayerLoadingDialog";
    private String               loadingText;
    private ProgressBar          progressBar;
    private TextView             textView;
    private TextView             loadingPercent;
    
    private Context mContext;
    
    public VideoPlayerLoadingDialog(Context context)
    {
        super(context, R.style.Theme_CustomDialog_NoBackground);
        // Read once at construction and used as the prefix for every message except resume-play
        // text.
        loadingText = context.getString(R.string.playvideo_loading);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	ResourceHelper.updateConfig(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        textView = (TextView) findViewById(R.id.textView);
        loadingPercent = (TextView) findViewById(R.id.progressText);
    }

    @Override
    public void show()
    {
        // Only an Activity context that is not finishing shows the dialog; otherwise it just logs.
        if(mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
            	// Text and size are set after super.show() because the views exist only after
            	// onCreate. The window is stretched to match the parent in both directions on
            	// every show.
            	super.show();
            	textView.setText(loadingText);
            	WindowManager.LayoutParams l = getWindow().getAttributes();
            	l.width = WindowManager.LayoutParams.MATCH_PARENT;
            	l.height = WindowManager.LayoutParams.MATCH_PARENT;
            	getWindow().setAttributes(l);
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
    }
    
    /**
     * Unlike show(), this does no Activity check and no full-screen sizing. A null msg leaves the
     * current text unchanged.
     */
    public void show(String msg) 
    {
        super.show();
        if (msg != null) 
        {
            textView.setText(new StringBuilder().append(loadingText).append(msg).toString());
        }
    }

    public void updatePercent(int percent)
    {
        // Ignored for negative values or while hidden; for example, 42 displays "42 %".
        if (percent >= 0 && isShowing()) 
        {
            loadingPercent.setText(new StringBuilder().append(percent).append(" %").toString());
        }
    }
    
    public void update(String msg, boolean isResumePlay)
    {
        if (msg != null && isShowing()) 
        {
            // The resume flag chooses the resume-play string as the prefix instead of the loading
            // text, and msg is appended either way.
            String text = isResumePlay ? new StringBuilder().append(mContext.getString(R.string.playvideo_resumePlay)).append(msg).toString()
                   : new StringBuilder().append(loadingText).append(msg).toString();
            
            textView.setText(text);
        }
    }
}
