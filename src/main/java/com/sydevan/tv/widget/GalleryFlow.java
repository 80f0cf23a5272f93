package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * The home page's recommend gallery, which the home screen moves on by itself.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	private OnKeyListener mOnKeyListener;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnKeyListener(OnKeyListener l) {
		super.setOnKeyListener(l);
		mOnKeyListener = l;
	}

	/**
	 * Gives the key to the key listener first, as a View does; Gallery hands it to itself only.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mOnKeyListener != null && isEnabled() && mOnKeyListener.onKey(this, event.getKeyCode(), event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Selects the next item, when there is one.
	 */
	public void moveNext() {
		int next = getSelectedItemPosition() + 1;
		if (next < getCount()) {
			setSelection(next, true);
		}
	}
}
