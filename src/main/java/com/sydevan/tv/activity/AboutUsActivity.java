/*
 * Shows the about screen inside a CommonTabActivity tab: contact lines from RCMap terminal
 * messages, the device access number, and the local version only when no upgrade server path is
 * set. onCreate takes the parent's current tab view and media-count view. The count is hidden
 * again on every resume. The activity registers itself as the tab view's key listener, so right
 * and center/enter presses are swallowed there.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.database.model.JniSystem;
import com.sydevan.tv.mange.IJniSystemManage;
import com.sydevan.tv.mange.impl.JniSystemManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Toolkit;

public class AboutUsActivity extends Activity implements View.OnKeyListener{
	private static final String TAG = "AboutUsActivity";
	private TextView mTerminal;
	
	private View mCurrentView;
	private CommonTabActivity mParentActivity;
	private TextView telephone;
	private TextView contactEmail;
	private TextView mVersionNo; 
	private TextView count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.aboutus);
		super.onCreate(savedInstanceState);
		telephone = (TextView) findViewById(R.id.contact_tel);
		telephone.setText("\u5ba2\u670d\u7535\u8bdd\uff1a" + RCMap.getTerminalMsg("20021"));
		contactEmail = (TextView) findViewById(R.id.contact_email);
		contactEmail.setText("\u5ba2\u670d\u90ae\u7bb1\uff1a" + RCMap.getTerminalMsg("20022"));
		mTerminal = (TextView) findViewById(R.id.about_terminal);
		// R.string.terminal is a format string filled with the access number; when no record is
		// found it is filled with an empty string.
		String deviceId = String.format(getString(R.string.terminal), getDeviceId_2());
		mTerminal.setText(deviceId);
		mVersionNo = (TextView) findViewById(R.id.version_no);
		// the local version is shown only when there is no upgrade server
		if (Product.getUpgradeServerPath() == null) {
			String ver = Toolkit.getLocalVersion(this);
			String versionNo = getResources().getString(R.string.current_version);
			mVersionNo.setText(String.format(versionNo, ver));
			mVersionNo.setVisibility(View.VISIBLE);
		} else {
			mVersionNo.setVisibility(View.GONE);
		}
		// The parent must be a CommonTabActivity whose layout holds main_tab_host and media_count,
		// otherwise the cast or the later calls fail.
		mParentActivity = (CommonTabActivity) getParent();
		TabHost tabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
		mCurrentView = tabHost.getCurrentTabView();
		count = (TextView) mParentActivity.findViewById(R.id.media_count);
		mCurrentView.setOnKeyListener(this);
	}


	@Override
	protected void onResume() {
		count.setVisibility(View.GONE);
		super.onResume();
	}


	/**
	 * Returns the access number of the record jni_SystemFind returns, or "" when there is none, so
	 * the formatted text never shows "null".
	 */
	private String getDeviceId_2() {
		IJniSystemManage mIjniSystemManage = new JniSystemManageImpl(this);
		JniSystem js = mIjniSystemManage.jni_SystemFind();
		return js == null ? "" : js.getAccessNo();
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			return true;
		}
		if(event.getAction() == KeyEvent.ACTION_DOWN && 
				(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
			return true;
		}
		return false;
	}
}
