/*
 * Resizes bitmaps to an exact width and height by building a scale matrix from the ratio of target
 * to source size and passing it to Bitmap.createBitmap. scaleBitmap delegates to
 * scaleBmpWithConfig with ARGB_8888, which then draws the scaled image onto a fresh bitmap of
 * exactly the requested size and format. scaleBmpNoConfig returns the matrix result directly and
 * recycles the input.
 */
package com.sydevan.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class BitmapUtil {

	// 缩放图片
	public static Bitmap scaleBitmap(Bitmap bitmap, int desWidth, int desHeight){
		Bitmap result = scaleBmpWithConfig(bitmap, desWidth, desHeight, Bitmap.Config.ARGB_8888);
        return result;
	}
	
	public static Bitmap scaleBmpWithConfig(Bitmap bmp, int desWidth, int desHeight,
        	Bitmap.Config config){
		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();
		
		// 1、计算缩放比例
		Matrix matrix = new Matrix();
		// Float division keeps fractional ratios: scaling 200x100 to 100x100 gives 0.5
		// horizontally and 1.0 vertically.
		float scaleWidth = ((float) desWidth / srcWidth);
		float scaleHeight = ((float) desHeight / srcHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		
		// 2、缩放源Bitmap
		Bitmap tranBmp = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight,
	                matrix, true);
		
		// 3、根据缩放后的图形创建Bitmap
		Bitmap zoomBmp = Bitmap
	                .createBitmap(desWidth, desHeight, config);
		
		// 4、创建画笔
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
	                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		 
		// 5、设置画布及缩放后的图形
		Canvas canvas = new Canvas(zoomBmp);
		// The filter turns on anti-aliasing and bitmap filtering for every draw on this canvas,
		// including the draw just below.
		canvas.setDrawFilter(drawFilter);
		canvas.drawBitmap(tranBmp, 0, 0, paint);
		 
		return zoomBmp;
	}
	
	public static Bitmap scaleBmpNoConfig(Bitmap bmp, int desWidth, int desHeight){
		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();
		
		// 1、计算缩放比例
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) desWidth / srcWidth);
		float scaleHeight = ((float) desHeight / srcHeight);
		matrix.postScale(scaleWidth, scaleHeight);
		
		// 2、缩放源Bitmap
		Bitmap zoomBmp = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight,
	                matrix, true);
		
		// The input is recycled unless it is itself returned, so callers must not use bmp after this call.
		if (zoomBmp != bmp) {
			bmp.recycle();
		}
		
		return zoomBmp;
		
	}

}
