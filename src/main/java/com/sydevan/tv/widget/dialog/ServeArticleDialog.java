/*
 * Shows a scrollable service-terms text with optional OK and cancel buttons. Callers set the text,
 * button visibility and listeners before show(), and initView applies them. OK runs its listener,
 * then calls PayUtil.saveAcceptPayServeActicle and dismisses. Cancel and back both run the cancel
 * listener, and they do not make that PayUtil call.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;

public class ServeArticleDialog extends CommonDialog implements View.OnClickListener{
	
	private static final String TAG = "ServeArticleDialog";
	
	private Button mOk;
	private Button mCancel;
	private ScrollView mScrollView;
	private TextView mServeArticle;
	
	private OnOkBtnClickListener mOnOkBtnClickListener;
	private OnCancelBtnClickListener mOnCancelBtnClickListener;
	
	/**
	 * Both flags start false, so each button stays hidden unless its setter is called with true.
	 */
	private boolean mIsShowOkBtn;
	private boolean mIsShowCancelBtn;
	private String mShowText;
	
	private Context mContext;


	public ServeArticleDialog(Context context) {
		this(context, R.style.Theme_CustomDialog);
	}

	public ServeArticleDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.updateConfig(mContext);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serve_article);
		
		mOk = (Button)findViewById(R.id.okBtn);
		mCancel = (Button)findViewById(R.id.cancelBtn);
		mServeArticle = (TextView)findViewById(R.id.serveArticle);
		mScrollView = (ScrollView)findViewById(R.id.scrollView);
		
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// Pressing down from the scrolling text moves focus to the OK button.
		mScrollView.setNextFocusDownId(R.id.okBtn);
	}
	
	@Override
    public void show() {
        // The dialog is shown only for an Activity context that is not finishing; otherwise it
        // logs the context and returns.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
                return;
            } else {
                super.show();
                initView();
            }
        } else {
            Logger.getLogger().e("mContext:" + mContext);
            Logger.getLogger().e("This context is not a activity!");
        }
    }
	
	private void initView() {
        if (mIsShowOkBtn) {
            mOk.setVisibility(View.VISIBLE);
        } else {
            mOk.setVisibility(View.GONE);
        }
        
        if(mIsShowCancelBtn){
        	mCancel.setVisibility(View.VISIBLE);
        	// When cancel is visible it takes the initial focus, so a stray confirm press does not
        	// hit OK.
        	mCancel.requestFocus();
        }else{
        	mCancel.setVisibility(View.GONE);
        }
        
        // The text is applied on every show. A null text leaves the view empty.
        mServeArticle.setText(mShowText);
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.okBtn){
			if (mOnOkBtnClickListener != null) {
                mOnOkBtnClickListener.onClick();
            }
			// Only the OK path makes this call, after the OK listener and before dismiss.
			PayUtil.saveAcceptPayServeActicle();
			dismiss();
        
		}else if(v.getId() == R.id.cancelBtn){
			if (mOnCancelBtnClickListener != null) {
                mOnCancelBtnClickListener.onClick();
            }
            dismiss();
		}
		
	}
	
	@Override
    public void dismiss() {
        super.dismiss();
    }
	
	@Override
    public void onBackPressed() {
        // Back runs the default cancel handling, then the cancel listener, so it acts like
        // pressing cancel.
        super.onBackPressed();
        if (mOnCancelBtnClickListener != null) {
            mOnCancelBtnClickListener.onClick();
        }
    }
	
	public void setIsShowOkBtn(boolean isShowOkBtn){
		this.mIsShowOkBtn = isShowOkBtn;
	}
	
	public void setIsShowCancelBtn(boolean isShowCancelBtn){
		this.mIsShowCancelBtn = isShowCancelBtn;
	}
	
	public void setShowText(String showText){
		this.mShowText = showText;
	}
	
	public interface OnOkBtnClickListener {
        public void onClick();
    }

	public interface OnCancelBtnClickListener {
        public void onClick();
    }

	/**
	 * Unlike ResumePlayDialog, these setters accept null, which clears the listener.
	 */
	public void setOnOkBtnClickListener(OnOkBtnClickListener onOkBtnClickListener) {
        this.mOnOkBtnClickListener = onOkBtnClickListener;
    }

	public void setOnCancelListener(OnCancelBtnClickListener onCancelListener) {
        this.mOnCancelBtnClickListener = onCancelListener;
    }
}
