package com.sydevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home page's recommend gallery, which the home screen moves on by itself.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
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
