/*
 * Tab page that shows the installed version and offers a button to check for a software upgrade.
 * The click starts SoftwareUpgradeHelper with a loading dialog that the helper's completion
 * callback dismisses. A single key listener on both the tab view and the button keeps focus
 * between the two.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.upgrade.SoftwareUpgradeHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.LoadingDialog;

public class UpgradeActivity extends Activity  implements View.OnClickListener ,View.OnKeyListener{
	private static final String TAG = "upgradeActivity";

	private TextView mVersionNo;
	
	private Button mCheckUpgradebtn;
	
	private View mCurrentView;
	
	private CommonTabActivity mParentActivity; // 父Activity
	
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.upgrade);
		mParentActivity = (CommonTabActivity) getParent();
		TabHost tabHost = (TabHost) mParentActivity.findViewById(R.id.main_tab_host);
		mCurrentView = tabHost.getCurrentTabView();
		// The same listener serves this page's tab view and the button; onKey tells them apart by
		// comparing v with mCurrentView.
		mCurrentView.setOnKeyListener(this);
		mVersionNo = (TextView) findViewById(R.id.version_no);
		mCheckUpgradebtn = (Button) findViewById(R.id.check_upgrade);
		//获取版本号及在页面中显示
		mVersionNo.setText(String.format(getResources().getString(R.string.current_version), Toolkit.getLocalVersion(UpgradeActivity.this)));
		mCheckUpgradebtn.setOnClickListener(this);
		mCheckUpgradebtn.setOnKeyListener(this);
		mLoadingDialog = new LoadingDialog(this);
	}
	
	
	@Override
	public void onClick(View v) {
		//检查解码器是否正确配置了升级服务器路径，否则，提示不处理
		String upgradePath = Product.getUpgradeServerPath();
		// With no configured server path, no check is made and the latest-version toast is shown.
		if(!Toolkit.isEmpty(upgradePath)){
			mLoadingDialog.show();
			SoftwareUpgradeHelper helper = new SoftwareUpgradeHelper();
			helper.doUpgrade(this,true,new SoftwareUpgradeHelper.OnCheckVersionComplete() {
				
				@Override
				public void onComplete() {
					// The dismissal is posted to the UI thread, so it works whichever thread calls
					// onComplete.
					UpgradeActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mLoadingDialog.dismiss();
						}
					});
				}
			});
		}else{
			CustomToast.makeText_2(this, getResources().getString(R.string.you_are_the_lastest_version), Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		if(v == mCurrentView){
			// On the tab view, down, center and enter are consumed, so focus is not passed into
			// the page.
			if(event.getAction() == KeyEvent.ACTION_DOWN
					&& 
					(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
					){
				ret = true;
			}
			
		}else if(event.getAction() == KeyEvent.ACTION_DOWN &&  keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			mCurrentView.requestFocus();
			mCurrentView.requestFocusFromTouch();
			ret = true;
		}
		else if(
				event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
				||
				(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				){
			ret = true;
		}
		
		return ret;
	}
}
