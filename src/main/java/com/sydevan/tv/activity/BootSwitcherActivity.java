/*
 * Shows a three-image guide and then hands over to BootActivity. A Timer posts message 0 every
 * INTERVAL ms, and the handler moves to the next image or, on the last one, launches BootActivity.
 * D-pad keys, Enter and swipes use the same synchronized toLeft, toRight and start methods, which
 * share mImageCurPos as the index into mImageIds. With no input, BootActivity opens about 15 s
 * after creation: image 1 at 5 s, image 2 at 10 s, launch at 15 s.
 */
package com.sydevan.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class BootSwitcherActivity extends Activity implements ViewSwitcher.ViewFactory {

    private static final String TAG = "BootSwitcherActivity";
    /**
     * Delay before the first automatic advance and the period between advances, in milliseconds.
     */
    private static int INTERVAL = 5000;
    /**
     * Minimum horizontal travel, in pixels, for a touch to count as a swipe.
     */
    private static int INTWIDTH = 100;
    // ImageSwitcher切换的图片资源id
    private static Integer[] mImageIds = new Integer[3];

    static {
        mImageIds[0] = R.drawable.boot_switcher_01;
        mImageIds[1] = R.drawable.boot_switcher_02;
        mImageIds[2] = R.drawable.boot_switcher_03;
    }

    private ImageSwitcher mImageSwitcher;
    private Handler mHandler;
    // 记录当前显示的图片的position
    private Integer mImageCurPos;
    // 定时器，实现自动播放
    private Timer mTimer;
    // 手动滑动时，记录初始x坐标
    private int initX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ResourceHelper.updateConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot_image_switch);

        mImageSwitcher = (ImageSwitcher) findViewById(R.id.boot_image_switcher);
        // 为ImageSwitcher设置ViewFactory
        mImageSwitcher.setFactory(this);

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Ignores a message delivered after onDestroy has cleared the switcher.
                if (mImageSwitcher == null) {
                    return false;
                }
                switch (msg.what) {
                    case 0:
                        if (mImageCurPos == mImageIds.length - 1) {
                            start();
                        } else {
                            toRight();
                        }
                        break;
                }
                return false;
            }
        });
        switcherImage();
    }

    @Override
    public View makeView() {
        // setFactory makes the ImageSwitcher call this once for each of its two child views. Both
        // children start on the first image, and the index is 0 before the timer runs.
        ImageView i = new ImageView(BootSwitcherActivity.this);
        //设置自动播放的第一张引导页
        i.setImageResource(mImageIds[0]);
        mImageCurPos = 0;
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            toRight();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            toLeft();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            start();
        }
        // The event is still passed on, so default key handling such as Back keeps working.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            initX = x;
        } else if (action == MotionEvent.ACTION_UP) {
            // A positive interval means the finger moved right. More than 100 px shows the
            // previous image, less than -100 px shows the next, and under 5 px either way is a tap
            // that acts like Enter. Anything between, such as a 50 px drag, does nothing.
            int interval = x - initX;
            if (interval > INTWIDTH) {
                toLeft();
            } else if (interval < -INTWIDTH) {
                toRight();
            } else if (-5 < interval && interval < 5) {
                start();
            }
        }
        return super.onTouchEvent(event);
    }

    private synchronized void switcherImage() {
        mTimer = new Timer();
        // 新建一个任务类，来完成图片切换
        TimerTask switcherImageTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the image change is posted to mHandler for
                // the main thread.
                Logger.getLogger().d("send:" + Thread.currentThread().getName());
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.sendToTarget();
            }
        };
        // 延时INTERVAL后执行，之后每隔INTERVAL执行1次task
        mTimer.schedule(switcherImageTask, INTERVAL, INTERVAL);
    }

    private synchronized void toLeft() {
        if (mImageCurPos > 0) {
            mImageCurPos--;
            mImageSwitcher.setImageResource(mImageIds[mImageCurPos]);
        }
    }

    private synchronized void toRight() {
        if (mImageCurPos < mImageIds.length - 1) {
            mImageCurPos++;
            mImageSwitcher.setImageResource(mImageIds[mImageCurPos]);
        }
    }

    private synchronized void start() {
        // On the last image this leaves the guide; on any other image it acts like a right move.
        if (mImageCurPos == mImageIds.length - 1) {
            startActivity(new Intent(BootSwitcherActivity.this, BootActivity.class));
            finish();
        } else {
            toRight();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.getLogger().d("--------onDestroy");
        // Cancelling the timer and clearing queued messages stops any further tick from reaching
        // the handler after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mImageSwitcher != null) {
            BitmapDrawable bd = (BitmapDrawable) mImageSwitcher.getBackground();
            if (bd != null) {
                bd.setCallback(null);
                Bitmap bmp = bd.getBitmap();
                bmp.recycle();
            }
            mImageSwitcher = null;
        }
        super.onDestroy();
        System.gc();
    }
}
