/*
 * Shows a message dialog with an optional success or error icon and up to two buttons. Callers set
 * the message, status, icon and button options through the setters before show. show displays the
 * dialog only for an Activity that is not finishing, then applies those options in initView. Both
 * buttons close the dialog, and the close listener is notified after any button callback.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;

public class AlertDialog extends CommonDialog implements View.OnClickListener{

    private static final String TAG = "AlertDialog";
    
    public static final boolean STATUS_SUCCESS = true;
    public static final boolean STATUS_REEOR = false;
    
    public static final boolean OPT_YES = true;
    public static final boolean OPT_NO = false;
    
    private TextView mAlertMessage;
    private Button mClose;
    private Button mCancel;
    /**
     * By default the dialog shows only the OK button, with no icon and success status.
     */
    private boolean mUseIcon = false;
    private String mMessage;
    private boolean mStatus = STATUS_SUCCESS;
    private boolean mShowOkBtn = true;
    private boolean mShowCancelBtn = false;
    
    private String mOkBtnText;
    private String mCancelBtnText;
    
    private OnDialogCloseListener mOnDialogCloseListener;
    private OnOkBtnClickListener   mOnOkBtnClickListener;
    private OnCancelBtnClickListener mOnCancelBtnClickListener;
    
    private Context mContext;
    
    
    public interface OnOkBtnClickListener {
        void onClick();
    }
    
    public interface OnCancelBtnClickListener {
        void onClick();
    }
    
    public AlertDialog(Context context){
        this(context, R.style.Theme_CustomDialog);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mStatus = STATUS_SUCCESS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceHelper.updateConfig(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        
        mAlertMessage = (TextView)findViewById(R.id.alert_msg);
        mClose = (Button)findViewById(R.id.okBtn);
        mCancel = (Button)findViewById(R.id.cancelBtn);
        
        // Both buttons share this dialog's onClick, which tells them apart by view ID.
        mClose.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }
    
    @Override
    public void show() {
        // With a non-Activity context or a finishing Activity, the method only logs an error and
        // the dialog is not shown.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
                super.show();
                // initView runs after super.show because the first show triggers onCreate, which
                // finds the views initView writes to; options set later take effect only on the
                // next show.
                initView();
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }

    private void initView(){
        // A null or empty message keeps whatever text the view already has.
        if(!Toolkit.isEmptyString(mMessage)){
            mAlertMessage.setText(mMessage);
        }
        if(mUseIcon){
            if(mStatus == STATUS_SUCCESS){
                mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.success, 0, 0, 0);
            }else{
                mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);
            }
        }else{
            // Clearing the drawables means a reused dialog drops an icon from an earlier show once
            // icons are turned off.
            mAlertMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        //显示OK按钮
        if(mShowOkBtn){
            mClose.setVisibility(View.VISIBLE);
        }else{
            mClose.setVisibility(View.GONE);
        }

        //自定义OK按钮上的文本
        if(!Toolkit.isEmptyString(mOkBtnText)){
            mClose.setText(mOkBtnText);
        }
        
        //显示cancel按钮
        if(mShowCancelBtn){
            mCancel.setVisibility(View.VISIBLE);
        }else{
            mCancel.setVisibility(View.GONE);
        }

        //设置取消按钮文本
        if(!Toolkit.isEmptyString(mCancelBtnText)){
            mCancel.setText(mCancelBtnText);
        }
        
    }
    
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.okBtn){
            if(mOnOkBtnClickListener != null){
                // The button callback runs before dismiss, so the close listener fires after it.
                mOnOkBtnClickListener.onClick();
            }
            dismiss();
        }else if(view.getId() == R.id.cancelBtn){
            if(mOnCancelBtnClickListener != null){
                mOnCancelBtnClickListener.onClick();
            }
            dismiss();
        }
    }

    /**
     * Every dismissal through this method, including those from both buttons, notifies the close
     * listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mOnDialogCloseListener != null){
            mOnDialogCloseListener.onClose();
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(mOnDialogCloseListener != null){
            mOnDialogCloseListener.onClose();
        }
    }

    public void setMessage(String message){
        this.mMessage = message;
    }
    
    public void setStatus(boolean status){
        this.mStatus = status;
    }


    /**
     * Null listeners are ignored, so a listener once set cannot be cleared through these setters.
     */
    public void setOnDialogCloseListener(OnDialogCloseListener listener){
        if(listener != null){
            this.mOnDialogCloseListener = listener;
        }
    }

    public void setOnOkBtnClickListener(OnOkBtnClickListener listener){
        if(listener != null){
            this.mOnOkBtnClickListener = listener;
        }
    }
    
    public void setOnCancelBtnClickListener(OnCancelBtnClickListener listener){
        if(listener != null){
            this.mOnCancelBtnClickListener = listener;
        }
    }
    
    public void setUseIcon(boolean value){
        this.mUseIcon = value;
    }

    public void addCancelBtn(){
        this.mShowCancelBtn = true;
    }
    
    public void addCancelBtn(String name){
        this.addCancelBtn();
        this.mCancelBtnText = name;
    }
    
    /**
     * Each overload builds on the shorter one, so all of them make the cancel button visible.
     */
    public void addCancelBtn(String name, OnCancelBtnClickListener listener){
        this.addCancelBtn(name);
        this.setOnCancelBtnClickListener(listener);
    }
    
    /**
     * Setting the text also makes the OK button visible again, even after showOkBtn(false).
     */
    public void setOkBtnText(String message){
        this.mShowOkBtn = true;
        this.mOkBtnText = message;
    }
    
    public void showOkBtn(boolean show){
        this.mShowOkBtn = show;
    }
    
    public void addOkBtn(String name, OnOkBtnClickListener listener){
        this.setOkBtnText(name);
        this.setOnOkBtnClickListener(listener);
    }
}
