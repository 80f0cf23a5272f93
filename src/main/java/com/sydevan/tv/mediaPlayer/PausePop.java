/*
 * Builds a popup that shows the pause layout and places it over the activity's video view, at an
 * offset read from resources. The constructor does all the setup, so show and dismiss only toggle
 * the one PopupWindow it created. The context must be an Activity, because the anchor view is
 * looked up on it.
 */
package com.sydevan.tv.mediaPlayer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sydevan.tv.R;

public class PausePop {
    private PopupWindow pop;
    private Context mContext;
    private View mRootView;
    private LayoutInflater mInflater;
    private View mPauseLayout;

    private int x;
    private int y;

    public PausePop(Context context) {
        mContext = context;
        mRootView = ((Activity) context).findViewById(R.id.videoView);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPauseLayout = (View) mInflater.inflate(R.layout.video_pause, null);
        if (pop == null) {
            pop = new PopupWindow(mPauseLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        // Multiplying by display density turns the resource offsets from dp into pixels; for
        // example, 20 at density 1.5 rounds to 30 px.
        int[] values = context.getResources().getIntArray(R.array.video_pausepopwindow);
        final float scale = context.getResources().getDisplayMetrics().density;
        x = Math.round(values[0] * scale);
        y = Math.round(values[1] * scale);
    }

    public void show() {
        pop.showAtLocation(mRootView, Gravity.LEFT, x, y);
    }

    public void dismiss() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    public PopupWindow getPop() {
        if (pop == null) {
            return null;
        } else {
            return pop;
        }
    }

    protected boolean isShowing() {
        if (pop != null) {
            return pop.isShowing();
        }
        return false;
    }
}
