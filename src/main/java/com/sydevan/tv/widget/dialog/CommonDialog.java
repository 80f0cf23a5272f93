package com.sydevan.tv.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a Dialog in one of the app's dialog themes.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}
}
