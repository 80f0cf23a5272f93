/*
 * Draws the image through ImageView first, then strokes a white rectangle over its edges only
 * while selected; the stroke's look is fixed once in the constructor.
 */
package com.sydevan.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A poster that draws a border round itself while it is the selected item.
 */
public class BorderImageView extends ImageView {

	private static final int BORDER_WIDTH = 4;
	private final Paint mBorderPaint = new Paint();

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(BORDER_WIDTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			// A stroke is centred on its path, so insetting by half its width keeps all 4 pixels
			// inside; a 100x150 view gets (2,2) to (98,148).
			canvas.drawRect(BORDER_WIDTH / 2, BORDER_WIDTH / 2, getWidth() - BORDER_WIDTH / 2,
					getHeight() - BORDER_WIDTH / 2, mBorderPaint);
		}
	}
}
