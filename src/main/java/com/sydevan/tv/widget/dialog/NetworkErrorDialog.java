/*
 * Shows a network error dialog with settings, retry and cancel buttons. Settings calls
 * Toolkit.startNetworkSettings and leaves the dialog up. Cancel dismisses the dialog and notifies
 * the close listener. Retry runs checkNetwork, which shows a checking message and a spinner. If no
 * network is available it restores the disconnect message at once; otherwise it runs
 * TestNetworkThread and, on success, dismisses the dialog and notifies the retry listener. Both
 * listeners are optional.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.TestNetworkThread;
import com.sydevan.tv.utils.Toolkit;

public class NetworkErrorDialog extends CommonDialog implements View.OnClickListener {
    private Context mContext;

    private Button settingBtn;

    private Button retryBtn;

    private Button cancelBtn;

    protected TextView mNetworkTip;

    protected ProgressBar mLoading;

    private OnRetryBtnClickListener mOnRetryBtnClickListener;// 重试监听

    private OnDialogCloseListener mOnDialogCloseListener;// 关闭按钮监听

    private static final String TAG = "NetworkErrorDialog";

    /**
     * Both listeners stay null with this constructor, so a successful retry or a cancel only
     * closes the dialog.
     */
    public NetworkErrorDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        mContext = context;
    }

    public NetworkErrorDialog(Context context, OnRetryBtnClickListener onRetryBtnClickListener) {
        this(context);
        mOnRetryBtnClickListener = onRetryBtnClickListener;
    }

    public NetworkErrorDialog(Context context, OnRetryBtnClickListener onRetryBtnClickListener,
            OnDialogCloseListener onDialogCloseListener) {
        this(context);
        mOnRetryBtnClickListener = onRetryBtnClickListener;
        mOnDialogCloseListener = onDialogCloseListener;
    }

    /**
     * Every button sends its clicks to this dialog's onClick, which tells them apart by view ID.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_error_dialog);
        mNetworkTip = (TextView) findViewById(R.id.network_tip);
        settingBtn = (Button) findViewById(R.id.settingBtn);
        retryBtn = (Button) findViewById(R.id.retryBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        settingBtn.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settingBtn) {
            Toolkit.startNetworkSettings(mContext);
        } else if (id == R.id.retryBtn) {
            checkNetwork();
        } else if (id == R.id.cancelBtn) {
            dismiss();
            if (mOnDialogCloseListener != null) {
                mOnDialogCloseListener.onClose();
            }
        }
    }

    public interface OnRetryBtnClickListener {
        public void onClick();
    }

    /**
     * Showing is skipped, with only a log entry, when the context is not an Activity or the
     * activity is finishing.
     */
    @Override
    public void show() {
        Logger.getLogger().d("show dlg!");
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
                super.show();
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }

    /**
     * The same guard applies to every dismiss, including those made by the cancel button and a
     * successful retry, so in those cases the dialog stays as it is.
     */
    @Override
    public void dismiss() {
        Logger.getLogger().d("dismiss dlg!");
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
                super.dismiss();
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }

    /**
     * The disconnect message and hidden spinner are restored in both outcomes; a failed test
     * leaves the dialog open for another try.
     */
    private void checkNetwork() {
        mNetworkTip.setText(R.string.network_checking_info);
        mLoading.setVisibility(View.VISIBLE);
        if (Toolkit.isNetworkAvailable(mContext)) {
            new TestNetworkThread(mContext, new TestNetworkThread.OnNetworkTestComplete() {
                public void onComplete(boolean isSuccess, boolean isNeedLogin) {
                    mNetworkTip.setText(R.string.network_disconnect_info);
                    mLoading.setVisibility(View.GONE);
                    if (isSuccess) {
                        // Dismissing before the retry callback means the caller's retry runs with
                        // the dialog already closed.
                        dismiss();
                        if (mOnRetryBtnClickListener != null) {
                            mOnRetryBtnClickListener.onClick();
                        }
                    }
                }
            }).start();
        } else {
            mNetworkTip.setText(R.string.network_disconnect_info);
            mLoading.setVisibility(View.GONE);
        }
    }
}
