/*
 * Shows one message with an OK button, and any dismissal, whether from OK or otherwise, closes the
 * dialog and then exits the app through Toolkit.exitApp. setMsg must be called before the first
 * show, because onCreate copies the text once.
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

/**
 * 登录失败对话框
 */
public class LoginErrorDialog extends CommonDialog implements View.OnClickListener {

	private static final String TAG = "LoginErrorDialog";
	private Context mContext;

	private TextView mMsg;

	private Button mOkBtn;

	private String msg;
	public LoginErrorDialog(Context context) {
		super(context, R.style.Theme_CustomDialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.updateConfig(mContext);
		setContentView(R.layout.loginerror_dialog);
		super.onCreate(savedInstanceState);

		mMsg = (TextView) findViewById(R.id.alert_msg);
		mOkBtn = (Button) findViewById(R.id.okBtn);
		// The text is copied only here, so setMsg after creation does not change what is shown.
		mMsg.setText(msg);
		mOkBtn.setText("确定");
		mOkBtn.setOnClickListener(this);

	}

	@Override
	public void show() {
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

	@Override
	public void dismiss() {
		// Every dismiss path ends the app, not just the OK button.
		super.dismiss();
		Toolkit.exitApp(mContext);

	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okBtn) {
			dismiss();
		}

	}


}
