/*
 * Shows the user agreement in a scroll view inside a CommonTabActivity tab and moves key focus
 * between the tab item and that scroll view. Right on the tab focuses the text and calls the
 * parent's hide. Left from the text returns focus to the tab, and the release of that key on the
 * tab calls show. The tab hide and show listeners set on each resume make the matching focus
 * moves.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.widget.TabItemLayout;

public class AgreementActivity extends Activity {
	protected static final String TAG = "AgreementActivity";
	private TextView mAgreementInfo;
	private ScrollView mScroll;
	private TabItemLayout mCurrView;
	private CommonTabActivity mParent;
	private TextView count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		
		mAgreementInfo = (TextView) findViewById(R.id.agreement_info);
		
		mScroll = (ScrollView) findViewById(R.id.tv_agreement_scroll);
		mAgreementInfo.setText(R.string.user_agreement);
		mParent = (CommonTabActivity) getParent();
		TabHost tabHost = (TabHost) mParent.findViewById(R.id.main_tab_host);
		// The current tab view must be a TabItemLayout, otherwise this cast throws
		// ClassCastException.
		mCurrView = (TabItemLayout) tabHost.getCurrentTabView();
		// Both views share one listener body, which picks its branch by comparing v with each
		// field.
		focusHandler(mScroll);
		focusHandler(mCurrView);
		count = (TextView) mParent.findViewById(R.id.media_count);
	}

	@Override
	protected void onResume() {
		// The parent's media count is hidden again on every resume.
		count.setVisibility(View.GONE);
		if (mCurrView != null) {
			mCurrView.setOnTabHideListener(new TabItemLayout.OnTabHideListener(){
				@Override
				public void onHide(View view) {
					// The scroll view is made focusable in touch mode too, so
					// requestFocusFromTouch can give it focus after the tab hides.
					mScroll.setFocusable(true);
					mScroll.setFocusableInTouchMode(true);
					mScroll.requestFocusFromTouch();
				}
			});
			
			mCurrView.setOnTabShowListener(new TabItemLayout.OnTabShowListener(){
				@Override
				public void onShow(View view) {
					mCurrView.requestFocus();
				}
			});
		}
		super.onResume();
	}
	
	private void focusHandler(View view) {
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if (v == mScroll) {
					int y = mScroll.getScrollY();
					// At the top (scrollY 0) an up press is consumed so focus stays on the text;
					// lower down it is left to the ScrollView to scroll up.
					if (y == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
						return true;
					} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						mCurrView.requestFocus();
						return true;
					}
				}
				
				if (v == mCurrView) {
					// Focus moves and the parent hides, but consumed stays false, so the default
					// handling of this key-down still runs.
					if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						mScroll.requestFocus();
						mParent.hide();
					} else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						mCurrView.requestFocus();
						mParent.show();
					} else {
						// Any other key on the tab goes to the parent's dispatchDefaultKey, and
						// its result decides whether the event is consumed.
						consumed = mParent.dispatchDefaultKey(v, keyCode, event);
					}
				}
				return consumed;
			}
		});
	}
}
