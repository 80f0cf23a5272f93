package com.quavorix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavorix.QuavoRixApplication;
import com.quavorix.util.Consts;
import com.sydevan.tv.R;

/**
 * Base of every screen of the bank-card module. The first screen created fills Consts through
 * QuavoRixApplication. showDialog(Consts.DIALOG_CUSTOM_LOADING) shows the loading dialog, and
 * dismissLoadingDialog closes it from any thread.
 */
public class ParentActivity extends Activity {

	/** Root of the screen's layout, holding its background. */
	protected LinearLayout rootLayout;
	/** Set when the screen is done with the module; a screen with it set closes when resumed. */
	protected boolean exitFlag = false;
	protected Context context;
	/** Result XML handed back to the caller of the module. */
	protected String payResultXml_trans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		QuavoRixApplication.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (exitFlag) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == Consts.DIALOG_CUSTOM_LOADING) {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.quavorix_loading);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Closes the dialog shown by showDialog(id); may be called from a worker thread.
	 */
	public void dismissLoadingDialog(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					dismissDialog(id);
				} catch (IllegalArgumentException e) {
					// no dialog of that id was shown
				}
			}
		});
	}

	/**
	 * Shows text with an icon in the middle of the screen.
	 */
	public void showTost(String text, int imageId) {
		View layout = getLayoutInflater().inflate(R.layout.mytosttest,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		((ImageView) layout.findViewById(R.id.image_mytost)).setImageResource(imageId);
		((TextView) layout.findViewById(R.id.text_mytost)).setText(text);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
