package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;

/**
 * "Loading" window shown while data is fetched. BACK closes it only when it was made cancelable.
 */
public class LoadingDialog extends CommonDialog {

	private Context mContext;

	public LoadingDialog(Context context) {
		this(context, false);
	}

	public LoadingDialog(Context context, boolean cancelable) {
		super(context, R.style.Theme_CustomDialog_NoBackground);
		mContext = context;
		setCancelable(cancelable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ResourceHelper.updateConfig(mContext);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}

	@Override
	public void show() {
		// A finishing activity's window can no longer host the dialog.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			Logger.getLogger().e("This activity is finishing!");
			return;
		}
		super.show();
	}
}
