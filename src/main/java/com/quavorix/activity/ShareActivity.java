/*
 * Abstract base for screens built on a shared layout with a title view and three buttons.
 * Subclasses call setContentView first, then initTopTitle and initBtn, which look the views up by
 * id and skip any the layout lacks.
 */
package com.quavorix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydevan.tv.R;

/*
 * share xml 
 */
public abstract class ShareActivity extends ParentActivity {

	private TextView titleView;

	protected Button leftBtn;

	protected Button middleBtn;

	protected Button rightBtn;

	/**
	 * Subclasses fill their own body views here; this class never calls it.
	 */
	protected abstract void initMiddleContent();

	protected void initTopTitle(int titleTextId) {
		titleView = (TextView) findViewById(R.id.share_title);
		if (titleView != null) {
			titleView.setText(titleTextId);
		}
	}

	protected void initBtn(int middleBtnTextId,
			View.OnClickListener midBtnListener) {
		initBtn();
		initBtn(middleBtn, middleBtnTextId, midBtnListener);
		// INVISIBLE hides the side buttons but keeps their space, so the middle button stays in
		// place.
		setBtnVisible(leftBtn, View.INVISIBLE);
		setBtnVisible(rightBtn, View.INVISIBLE);
	}

	private void initBtn() {
		leftBtn = (Button) findViewById(R.id.share_btn_left);
		middleBtn = (Button) findViewById(R.id.share_btn_middle);
		rightBtn = (Button) findViewById(R.id.share_btn_right);
	}

	private void setBtnVisible(Button btn, int visibleValue) {
		if (btn != null) {
			// Any value other than the three View visibility constants is ignored.
			if (visibleValue == View.VISIBLE || visibleValue == View.INVISIBLE
					|| visibleValue == View.GONE)
				btn.setVisibility(visibleValue);
		}
	}

	private void initBtn(Button btn, int btnTextId,
			View.OnClickListener btnClickListener) {
		if (btn != null) {
			btn.setText(btnTextId);
			btn.setOnClickListener(btnClickListener);
		}
	}

	protected void setTextValue(TextView view, String textValue) {
		if (view != null) {
			view.setText(textValue);
		}
	}
}
