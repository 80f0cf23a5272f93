/*
 * Shows a resume-playback prompt that presses its own OK button when a short on-screen countdown
 * runs out. Callers set the message, status icon, button texts and listeners before show(); show()
 * applies them through initView and starts the countdown. A Handler ticks once a second and shows
 * the remaining seconds, and when the count reaches zero it clicks OK so the OK listener runs.
 * Pressing either button, moving focus off OK, pressing back or dismissing stops the countdown.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;

public class ResumePlayDialog extends CommonDialog implements View.OnClickListener,View.OnFocusChangeListener {
    private static final String TAG = "ResumePlayDialog";
    /**
     * setStatus takes these values: true picks the success icon and false the error icon, but only
     * when setUseIcon(true) was called.
     */
    public static final boolean STATUS_SUCCESS = true;
    public static final boolean STATUS_REEOR = false;
    public static final boolean OPT_YES = true;
    public static final boolean OPT_NO = false;

    
    private TextView mAlertMessage;
    private Button mOK;
    private Button mCancel;
    
    private TextView mTimerMessage;
    
    

    private OnOkBtnClickListener mOnOkBtnClickListener;
    private OnCancelBtnClickListener mOnCancelBtnClickListener;    
    private OnDialogCloseListener mOnDialogCloseListener;

    private Context mContext;
    
    private String mMessage;
    private boolean mUseIcon = false;
    private boolean mStatus = STATUS_SUCCESS;
    
    private String mOkBtnText;
    private String mCancelBtnText;
    
    private boolean mShowOkBtn = true;
    /**
     * By default OK is shown and cancel is hidden until one of the addCancelBtn overloads is
     * called.
     */
    private boolean mShowCancelBtn = false;
    
    
    public ResumePlayDialog(Context context) {
        this(context, R.style.Theme_CustomDialog);
        mContext = context;
    }

    public ResumePlayDialog(Context context, int theme) {
        super(context, theme);
        mStatus = STATUS_SUCCESS;
        mContext = context;
    }
    
    /**
     * Countdown driver: each tick lowers the count and either re-posts itself after DELAY ms or,
     * at zero, clicks OK.
     */
    private Handler mTimerHandler = new Handler(){
        private static final int WHAT = 0;
        private static final int DELAY = 1000;
        // Not reset by stopTimer; the start message (arg1 1) sets it back to the full count.
        private int time = 6;
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT:
                // Only startTimer sends arg1 1. The delayed follow-up ticks are empty messages
                // with arg1 0, so they continue the count instead of restarting it.
                if(msg.arg1==1){
                    time = 6;
                }
                // Trace: the start message sets 6 and drops it to 5, which is shown. Later ticks
                // show 4, 3, 2 and 1, and the next tick reaches 0 and clicks OK, about five
                // seconds after show().
                time--;
                if(time>0){
                    if(mTimerMessage!=null) {
                        mTimerMessage.setText(String.valueOf(time));
                    }
                    mTimerHandler.sendEmptyMessageDelayed(WHAT, DELAY);
                }else{
                    // Skips the automatic click when the hosting player activity is already
                    // finishing.
                    if(mContext instanceof VideoPlayerActivity){
                        if(((VideoPlayerActivity)mContext).isFinishing()){
                            return;
                        }
                    }
                    // performClick goes through onClick, so the timer stops, the OK listener runs
                    // and the dialog is dismissed, just as if the user had pressed OK.
                    mOK.performClick();
                }
                
                break;
            }
        };
    };
    
    /** start timer*/
    private void startTimer() {
        // the 0 is unique flag of the Message
        mTimerHandler.sendMessage(mTimerHandler.obtainMessage(0, 1, 0));
    }
    
    /** stop timer*/
    private  void stopTimer(){
        // A null token removes every pending tick, so nothing is left to fire OK later.
        mTimerHandler.removeCallbacksAndMessages(null);
        if(mTimerMessage !=null){
            mTimerMessage.setText("");
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceHelper.updateConfig(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resumeplay_dialog);
        mAlertMessage = (TextView)findViewById(R.id.alert_msg);
        mTimerMessage = (TextView)findViewById(R.id.timer_msg);
        mOK = (Button)findViewById(R.id.okBtn);
        mCancel = (Button)findViewById(R.id.cancelBtn);
        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOK.setOnFocusChangeListener(this);
        mCancel.setOnFocusChangeListener(this);
    }
    
    @Override
    public void show() {
        // The dialog is shown only for an Activity context that is not finishing; otherwise it
        // only logs.
        if(mContext!=null && mContext instanceof Activity){
            if(((Activity) mContext).isFinishing()){
                Logger.getLogger().e("This activity is finishing!");
                return;
            }else{
                super.show();
                // initView runs after super.show() because the first show triggers onCreate, which
                // looks up the views that initView uses.
                initView();
            }
        }else{
            Logger.getLogger().e("This context is not a activity!");
        }
    }
    
    private void initView(){
        // Null or empty texts leave the layout's own text in place.
        if(!Toolkit.isEmptyString(mMessage)){
            mAlertMessage.setText(mMessage);
        }
        if(mUseIcon){
            if(mStatus){
                mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
            }else{
                mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);
            }
        }else{
            mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(mShowOkBtn){
            mOK.setVisibility(View.VISIBLE);
        }else{
            mOK.setVisibility(View.GONE);
        }
        
        if(!Toolkit.isEmptyString(mOkBtnText)){
            mOK.setText(mOkBtnText);
        }
        if(mShowCancelBtn){
            mCancel.setVisibility(View.VISIBLE);
        }else{
            mCancel.setVisibility(View.GONE);
        }
        if(!Toolkit.isEmptyString(mCancelBtnText)){
            mCancel.setText(mCancelBtnText);
        }
        
        //start switch to play timer
        
        startTimer();
    }
    
    @Override
    public void onClick(View v) {
        // The countdown stops first so a pending tick cannot click OK a second time.
        stopTimer();
        if(v.getId()==R.id.okBtn){
            if(mOnOkBtnClickListener!=null){
                mOnOkBtnClickListener.onClick();
            }
            dismiss();
        }else if(v.getId()==R.id.cancelBtn){
            if(mOnCancelBtnClickListener!=null){
                mOnCancelBtnClickListener.onClick();
            }
            dismiss();
        }
        
    }
    
    @Override
    public void dismiss() {
        stopTimer();
        super.dismiss();
    }
    
    @Override
    public void onBackPressed() {
        // The close listener and stopTimer run after the default back handling, so a back press
        // never leads to an automatic OK.
        super.onBackPressed();
        if(mOnDialogCloseListener!=null){
            mOnDialogCloseListener.onClose();
        }
        stopTimer();
    }
    
    public void setMessage(String message){
        mMessage = message;
    }
    
    public void setStatus(boolean status){
        mStatus = status;
    }
    
    public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener){
        // Null is ignored here and in the other listener setters, so a listener that is set cannot
        // be cleared.
        if(onDialogCloseListener!=null){
            mOnDialogCloseListener = onDialogCloseListener;
        }
    }
    
    public interface OnOkBtnClickListener{
        public void onClick();
    }
    
    public interface OnCancelBtnClickListener{
        public void onClick();
    }
    
    public void setOnOkBtnClickListener(OnOkBtnClickListener onOkBtnClickListener){
        if(onOkBtnClickListener!=null){
            mOnOkBtnClickListener = onOkBtnClickListener;
        }
    }
    
    public void setOnCancelBtnClickListener(OnCancelBtnClickListener onCancelBtnClickListener){
        if(onCancelBtnClickListener!=null){
            mOnCancelBtnClickListener = onCancelBtnClickListener;
        }
    }
    
    public void setUseIcon(boolean useIcon){
        mUseIcon = useIcon;
    }
    
    public void addCancelBtn(){
        mShowCancelBtn = true;
    }
    
    public void addCancelBtn(String text){
        addCancelBtn();
        mCancelBtnText = text;
    }
    
    public void addCancelBtn(String text,OnCancelBtnClickListener onCancelBtnClickListener){
        addCancelBtn(text);
        setOnCancelBtnClickListener(onCancelBtnClickListener);
    }
    
    /**
     * Setting a text also makes OK visible again, even after showOkBtn(false).
     */
    public void setOkBtnText(String text) {
        mShowOkBtn = true;
        mOkBtnText = text;
    }
    
    public void showOkBtn(boolean isShow){
        mShowOkBtn = isShow;
    }
    
    public void addOkBtn(String text,OnOkBtnClickListener onOkBtnClickListener){
        setOkBtnText(text);
        setOnOkBtnClickListener(onOkBtnClickListener);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The countdown stops when cancel gains focus or OK loses it. Any move of focus away from
        // OK means the user is choosing, so the automatic click is dropped.
        if(v.getId()==R.id.cancelBtn&&hasFocus||v.getId()==R.id.okBtn&&(!hasFocus)){
            stopTimer();
        }
    }
    
}
