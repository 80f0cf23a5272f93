/*
 * Shows a popup of radio buttons for choosing the video screen mode and applies each choice live
 * as focus moves. Moving focus onto a radio applies that mode through ScreenMode and saves its
 * ordinal under the screenMode preference key. The mode in effect when the popup opened is kept,
 * so Back can restore and re-save it. Enter, DPAD center or the OK button close the popup and keep
 * the current mode. The activity passed in must contain the video view that anchors the popup.
 */
package com.sydevan.tv.mediaPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydevan.tv.R;
import com.sydevan.tv.mediaPlayer.ezflowing.ScreenMode;
import com.sydevan.tv.mediaPlayer.ezflowing.ScreenMode.ScreenModeEnum;
import com.sydevan.tv.utils.Logger;

public class ScreenModeWindow implements OnKeyListener, OnFocusChangeListener {

	private static final String TAG = "ScreenModeWindow";
	private PopupWindow mPopupWindow;
	private Context mContext;
	private View mRootView;
	private RadioButton mNormalRadio, mFullscreenRadio, mFourThreeRadio;
	private RadioButton mSixteenNineRadio;
	private RadioGroup mScreenModeGroup;
	private Button mOKButton;

	private int mOriginalMode;

	public ScreenModeWindow(Context context) {
		this.mContext = context;
		mRootView = ((Activity) context).findViewById(R.id.videoView);

	}

	private void save(int mode) {
		SharedPreferences mPreference = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor mEditor = mPreference.edit();
		mEditor.putInt("screenMode", mode);
		mEditor.commit();
	}

	/**
	 * Falls back to the SM_NORMAL ordinal when no mode has been saved yet.
	 */
	private int getMode() {
		SharedPreferences mPreference = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return mPreference.getInt("screenMode",
				ScreenModeEnum.SM_NORMAL.ordinal());
	}

	public void show() {
		// Rebuilds the views and the window each time it opens; a call while the popup is already
		// showing does nothing.
		if ((mPopupWindow == null) || (!mPopupWindow.isShowing())) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popup = (View) inflater.inflate(R.layout.screen_mode, null);
			mScreenModeGroup = (RadioGroup) popup
					.findViewById(R.id.screen_mode_group);
			mNormalRadio = (RadioButton) popup.findViewById(R.id.sm_normal);
			mFullscreenRadio = (RadioButton) popup
					.findViewById(R.id.sm_fullscreen);
			mFourThreeRadio = (RadioButton) popup.findViewById(R.id.sm_4_3);
			mSixteenNineRadio = (RadioButton) popup.findViewById(R.id.sm_16_9);
			mOKButton = (Button) popup.findViewById(R.id.ok);
			// Captured before any focus change can save a new mode, so Back can return to the mode
			// that was in effect when the popup opened.
			mOriginalMode = getMode();
			setCheck(mOriginalMode);

			mPopupWindow = new PopupWindow(popup,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
			mPopupWindow.update();
			// Listeners are attached only after setCheck has given focus, so that first focus
			// never reaches onFocusChange and never re-saves the mode.
			bindLisitener();
		}
	}

	/**
	 * Any unknown value, such as a stored number outside the four ordinals, falls back to checking
	 * and focusing the normal option.
	 */
	private void setCheck(int mode) {
		Logger.getLogger().d("set screen mode :" + mode);
		if (mode == ScreenModeEnum.SM_NORMAL.ordinal()) {
			mScreenModeGroup.check(R.id.sm_normal);
			mNormalRadio.requestFocus();
		} else if (mode == ScreenModeEnum.SM_FULLSCREEN.ordinal()) {
			mScreenModeGroup.check(R.id.sm_fullscreen);
			mFullscreenRadio.requestFocus();
		} else if (mode == ScreenModeEnum.SM_4_3.ordinal()) {
			mScreenModeGroup.check(R.id.sm_4_3);
			mFourThreeRadio.requestFocus();
		} else if (mode == ScreenModeEnum.SM_16_9.ordinal()) {
			mScreenModeGroup.check(R.id.sm_16_9);
			mSixteenNineRadio.requestFocus();
		} else {
			mScreenModeGroup.check(R.id.sm_normal);
			mNormalRadio.requestFocus();
		}
	}

	private void bindLisitener() {
		mNormalRadio.setOnFocusChangeListener(this);
		mSixteenNineRadio.setOnFocusChangeListener(this);
		mFullscreenRadio.setOnFocusChangeListener(this);
		mFourThreeRadio.setOnFocusChangeListener(this);
		mScreenModeGroup.setOnKeyListener(this);
		mNormalRadio.setOnKeyListener(this);
		mFullscreenRadio.setOnKeyListener(this);
		mSixteenNineRadio.setOnKeyListener(this);
		mFourThreeRadio.setOnKeyListener(this);
		mOKButton.setOnKeyListener(this);
		mOKButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Clears the group before checking the option that matches the focused radio, so focus
			// alone decides which one is checked.
			mScreenModeGroup.clearCheck();
			int viewId = v.getId();
			if (viewId == R.id.sm_normal) {
				ScreenMode
						.setScreenMode(ScreenModeEnum.SM_NORMAL.ordinal());
				mScreenModeGroup.check(R.id.sm_normal);
				mNormalRadio.requestFocus();
				save(ScreenModeEnum.SM_NORMAL.ordinal());
			} else if (v.getId() == R.id.sm_fullscreen) {
				ScreenMode
						.setScreenMode(ScreenModeEnum.SM_FULLSCREEN
								.ordinal());
				mScreenModeGroup.check(R.id.sm_fullscreen);
				mFullscreenRadio.requestFocus();
				save(ScreenModeEnum.SM_FULLSCREEN.ordinal());
			} else if (v.getId() == R.id.sm_16_9) {
				ScreenMode.setScreenMode(ScreenModeEnum.SM_16_9
						.ordinal());
				mScreenModeGroup.check(R.id.sm_16_9);
				mSixteenNineRadio.requestFocus();
				save(ScreenModeEnum.SM_16_9.ordinal());
			} else if (v.getId() == R.id.sm_4_3) {
				ScreenMode.setScreenMode(ScreenModeEnum.SM_4_3.ordinal());
				mScreenModeGroup.check(R.id.sm_4_3);
				mFourThreeRadio.requestFocus();
				save(ScreenModeEnum.SM_4_3.ordinal());
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isProcess = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back restores and re-saves the mode from when the popup opened, undoing any modes
			// applied while browsing. It is the only key reported as handled.
			ScreenMode.setScreenMode(mOriginalMode);
			save(mOriginalMode);
			dismiss();
			isProcess = true;

		} else {
			// Up from the OK button re-checks and focuses the saved mode, yet the event is still
			// returned as unhandled.
			if (v == mOKButton) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
					setCheck(getMode());
				}
			}

			boolean isRadio = (v == mNormalRadio)
					|| (v == mFullscreenRadio)
					|| (v == mSixteenNineRadio)
					|| (v == mFourThreeRadio);
			if (isRadio) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
					dismiss();
				}
			}
		}
		return isProcess;
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			// Nulling the window lets the next show build a fresh one.
			mPopupWindow = null;
		}
	}

	public boolean isShowing() {
		if (mPopupWindow != null) {
			return mPopupWindow.isShowing();
		}
		return false;
	}
}
