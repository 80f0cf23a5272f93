/*
 * Builds toasts from the bespeak_toast layout and places them at the bottom left, offset by two
 * dimension resources read in the constructor. The static makeText replaces Toast's factory by
 * delegating to makeText_2. makeText_2 inflates the layout, sets the text into its content
 * TextView and applies the duration. show then applies the stored gravity and offsets.
 */
package com.sydevan.tv.lookback.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.R;

public class BespeakToast extends Toast {
	public static Toast makeText(Context context, CharSequence text, int duration) {
			return makeText_2(context, text, duration);
	}

	public BespeakToast(Context context) {
		super(context);
		mX = context.getResources().getDimensionPixelSize(R.dimen.bespeak_toast_X_left);
		mY = context.getResources().getDimensionPixelSize(R.dimen.bespeak_toast_y_bottom);
	}

	int mGravity = Gravity.BOTTOM | Gravity.LEFT;
	int mX = 0;
	int mY = 0;

	@Override
	public void show() {
		super.show();
		setGravity(mGravity, mX, mY);
	}

	/**
	 * 使用自定义布局生成toast，显示位置由mGravity、mX、mY决定。
	 */
	public static BespeakToast makeText_2(Context context, CharSequence text, int duration) {
		BespeakToast result = new BespeakToast(context);

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.bespeak_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.content);
		tv.setText(text);
		result.setView(v);
		result.setDuration(duration);

		return result;
	}

	
}
