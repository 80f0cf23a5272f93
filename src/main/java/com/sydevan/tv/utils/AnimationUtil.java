/*
 * Applies the focus look to grid items. The selected cell's poster is resized from the layout_size
 * integer array, its name switches to the selected colour and marquees, and its container gets a
 * selection background. Other cells get the smaller sizes, the normal colour, an end ellipsis and
 * no background. Mode 1 picks the vertical array entries and any other mode picks the horizontal
 * ones. The scaleImage overloads and scaleView decide which child is big or small and record its
 * child index in position, while the static helpers fade a view in or out or swap a foreground
 * colour.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;

/**
 * 动画实现类
 * 
 */
public class AnimationUtil {

    private Context mContext;

    /**
     * The mode value compared in scaleBig and scaleSmall; a mode equal to 1 selects the vertical
     * sizes.
     */
    private int showMode = 1;

    /**
     * Child index among the parent's attached children of the last enlarged or restored item.
     */
    private int position;

    public AnimationUtil(Context c) {
        this.mContext = c;
    }
    
    public static void alphaIn(Context mContext,View view) {
		Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.foreground_alpha_in);
		view.startAnimation(alphaAnimation);
		// Fill-after is set on the animation just started, so the view keeps its final alpha once
		// the animation ends.
		alphaAnimation.setFillAfter(true);
	}
	
	public static void alphaOut(Context mContext,View view) {
		Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.foreground_alpha_out);
		view.startAnimation(alphaAnimation);
		alphaAnimation.setFillAfter(true);
	}
	
	/*
	 * 前景层放亮  ，黑影变白影
	 */
	public static void foregroundBrighten(Context mContext, View view){
		if(view!=null){
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.foreground_brighten));
		}
	}
	
	/*
	 * 前景层放暗 ，白影变黑影
	 */
	public static void foregroundDarkle(Context mContext, View view){
		if(view!=null){
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.foreground_darkle));
		}
	}

    /**
     * 垂直方向放大视图时的动画效果
     * 
     * @param parent 包含放大缩小视图的父视图
     * @param view 要放大的视图
     * @param mShowMode 垂直模式
     * @param posi 记录点击位置
     */
    public void scaleImageVertical(AdapterView<?> parent, View view, int mShowMode, int posi) {
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {

                View v = parent.getChildAt(i);

                // Children are matched by identity, but the enlargement is applied to
                // parent.getSelectedView(), which scaleBig skips when it is null.
                if (v == view) {
                    position = i;
                    scaleBig(parent.getSelectedView(), mShowMode);
                } else {
                    scaleSmall(v, mShowMode);
                }
            }
        }
    }

    /**
     * 水平方向放大视图时的动画效果
     * 
     * @param parent 包含放大缩小视图的父视图
     * @param view 要放大的视图
     * @param mShowMode 水平模式
     */
    public void scaleImageHorizontal(AdapterView<?> parent, View view,
            int mShowMode) {
        if (parent != null) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = parent.getChildAt(i);

                // Here the matched child itself is enlarged.
                if (v == view) {
                    position = i;
                    scaleBig(v, mShowMode);
                } else {
                    scaleSmall(v, mShowMode);
                }
            }
        }
    }

    /**
     * 将选中位置的视图恢复为缩小状态
     * 
     * @param parent 包含放大缩小视图的父视图
     * @param mShowMode 模式
     * @param location 选择的位置
     */
    public void scaleImage(AdapterView<?> parent, int mShowMode, int location) {
        if (parent != null) {
            int count = parent.getChildCount();
            // Wraps the location into the attached-child range, e.g. location 7 with 5 children
            // gives 2; with no children the location is kept, getChildAt returns null and
            // scaleSmall ignores it.
            position = count > 0 ? location % count : location;
            // The selected view takes precedence over the child at the computed index.
            View v = parent.getSelectedView();
            if (v == null) {
                v = parent.getChildAt(position);
            }
            scaleSmall(v, mShowMode);
        }
    }

    /**
     * 放大图像时的动画效果
     * 
     * @param parent 包含放大缩小视图的父视图
     * @param view 要放大的图像
     * @param mShowMode 显示模式，0为水平模式
     * @param pos pos
     */
    public void scaleImage(AdapterView<?> parent, View view, int mShowMode, int pos) {
        // Mode 0 goes to the horizontal variant; every other mode, including 1, goes to the
        // vertical one.
        if (mShowMode == 0) {
            scaleImageHorizontal(parent, view, mShowMode);
        } else {
            scaleImageVertical(parent, view, mShowMode, pos);
        }
    }

    /**
     * 放大视图时的动画效果
     * 
     * @param v 要放大的视图
     * @param mShowMode 显示模式
     */
    public void scaleBig(View v, int mShowMode) {
        if (v != null) {
            // Each item view must contain poster, name and salImgage views, with the poster laid
            // out in a RelativeLayout, for the casts and calls below to succeed.
            ImageView imageView = (ImageView) v.findViewById(R.id.poster);
            TextView textView = (TextView) v.findViewById(R.id.name);
            RelativeLayout relative = (RelativeLayout) v.findViewById(R.id.salImgage);
            RelativeLayout.LayoutParams mLayoutParams =
                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            int[] layout = mContext.getResources().getIntArray(R.array.layout_size);
            int color1 = mContext.getResources().getColor(R.color.common_media_count_selected);
            textView.setTextColor(color1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
            if (mShowMode == showMode) {
                // Array entries are scaled by screen density, e.g. an entry of 200 at density 1.5
                // gives 300 pixels; the text size entry is passed unscaled to setTextSize, which
                // reads it as scaled pixels.
                mLayoutParams.height = Math.round(layout[5] * density);
                mLayoutParams.width = Math.round(layout[6] * density);
                textView.setTextSize(layout[9]);
                relative.setBackgroundResource(R.drawable.gridview_vertical_item_sel);
            }

            else {
                mLayoutParams.height = Math.round(layout[1] * density);
                mLayoutParams.width = Math.round(layout[2] * density);
                textView.setTextSize(layout[9]);
                relative.setBackgroundResource(R.drawable.gridview_horizontal_item_sel);

            }
        }
    }

    /**
     * 缩小视图时的动画效果
     * 
     * @param v 要缩小的视图
     * @param mShowMode 显示模式
     */
    public void scaleSmall(View v, int mShowMode) {
        if (v != null) {
            ImageView imageView = (ImageView) v.findViewById(R.id.poster);
            TextView textView = (TextView) v.findViewById(R.id.name);
            RelativeLayout relative = (RelativeLayout) v.findViewById(R.id.salImgage);
            RelativeLayout.LayoutParams mLayoutParams =
                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            int[] layout = mContext.getResources().getIntArray(R.array.layout_size);
            int color1 = mContext.getResources().getColor(R.color.common_media_count_normal);
            textView.setTextColor(color1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (mShowMode == showMode) {
                // The small sizes use entries 7 and 8 in vertical mode and 4 then 3 in horizontal
                // mode, with entry 10 for the text; background resource 0 removes the selection
                // background.
                mLayoutParams.height = Math.round(layout[7] * density);
                mLayoutParams.width = Math.round(layout[8] * density);
                textView.setTextSize(layout[10]);
                relative.setBackgroundResource(0);
            } else {
                mLayoutParams.height = Math.round(layout[4] * density);
                mLayoutParams.width = Math.round(layout[3] * density);
                textView.setTextSize(layout[10]);
                relative.setBackgroundResource(0);
            }
        }
    }

    /**
     * 视图的缩放
     * 
     * @param parent 父视图
     * @param v 要缩放的视图
     * @param position 位置
     * @param showMode 显示模式
     */
    public void scaleView(View parent, View v, int position, int showMode) {
        // v is enlarged only when the parent's tag is an integer string equal to position; a
        // missing or non-numeric tag shrinks it.
        Object obj = parent.getTag();
        if (obj != null && Toolkit.isInteger(obj.toString())) {
            int pos = Integer.parseInt(obj.toString());
            if (pos == position) {
                scaleBig(v, showMode);
            } else {
                scaleSmall(v, showMode);
            }
        } else {
            scaleSmall(v, showMode);
        }
    }
}
