/*
 * Periodically dumps the logcat buffer to a timestamped file on the external storage with the most
 * free space, then toasts the saved path. execute clears logcat and replaces any running timer. It
 * then schedules the shared task to run after 5 seconds and every 10 seconds after that. The
 * stored context must be an Activity, since the toast is posted through runOnUiThread from the
 * timer thread.
 */
package com.sydevan.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AutoSaveLog {

    private static final String TAG = "AutoSaveLog";
    
    private static final long DELAY = 5 * 1000L;
    
    private static final long PEROID = 10 * 1000L;

    static Context mContext;

    private static Timer timer;

    private static TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            final String dir = ESUtil.findESWithMaxAvailableMem();
            // Nothing is written when no storage directory is found.
            if (!Toolkit.isEmpty(dir)) {
                DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // The millisecond timestamp gives each saved file its own name, ordered by save
                // time.
                String now = sdf.format(new Date());
                final String logDir = dir + File.separator + "imgotv_debug" + File.separator
                        + "log-" + now + ".log";

                boolean isSuccess = Toolkit.saveLogToFile(logDir);

                if (isSuccess) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "成功保存logcat日志到" + logDir, Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                }
            }
        }
    };

    /**
     * 配置并启动.定时保存日志到外部存储
     * 
     * @param context 上下文对象
     */
    public static void execute(Context context) {

        mContext = context;

        // 清空虚拟缓冲区
        Toolkit.clearLogCat();

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The static task is wrapped in a fresh TimerTask each time, because a TimerTask instance
        // that has been scheduled cannot be scheduled again, even on a new Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerTask.run();
            }
        }, DELAY, PEROID);
    }
    
    
}
