/*
 * Checks network reachability on a worker thread by fetching a fixed page with a ten-second
 * timeout, trying up to three times. A body of "ok" counts as reachable. Any other body, or a 3xx
 * code, marks that a web login is needed and opens WebAuthConfirmDialog. The outcome goes to
 * OnNetworkTestComplete on the UI thread, so the Context passed in must be an Activity.
 */
package com.sydevan.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.http.utils.HttpRequestHelper;
import com.sydevan.tv.widget.dialog.WebAuthConfirmDialog;

public class TestNetworkThread extends Thread {
    private static final String TAG = "TestNetworkThread";

    private Context mContext = null;
    private OnNetworkTestComplete mOnNetworkTestComplete;

    public TestNetworkThread(Context context, OnNetworkTestComplete onNetworkTestComplete) {
        mContext = context;
        mOnNetworkTestComplete = onNetworkTestComplete;
    }

    @Override
    public void run() {
        super.run();

        boolean isPingSucc = false;
        boolean isNeedLogin = false;

        // Any body, or any 3xx, 4xx or 5xx code, ends the loop. Only other codes sleep one second
        // and retry, and after three such failures both flags stay false.
        for (int i = 0; i < 3; ++i) {
            try {
                String msg = HttpRequestHelper.sendGet("http://www.imgo.tv/hifun.html", 10 * 1000, 0);
                Logger.getLogger().d("msg:"+msg);
                if(msg.equalsIgnoreCase("ok")){
                    isPingSucc = true;
                }else{
                    isPingSucc = false;
                    isNeedLogin = true;
                    startWebAuthConfirmDlg();
                }
                break;
            } catch (NetWorkInfoException e) {
                isPingSucc = false;
                int rsp = e.getResponseCode();
                Logger.getLogger().d("rsp:"+rsp);
                if (rsp >= 300 && rsp < 400) {
                    isNeedLogin = true;
                    startWebAuthConfirmDlg();
                } else if (rsp >= 400 && rsp < 500) {
                    // A 4xx or 5xx code still means the server answered, so the network counts as
                    // reachable.
                    isPingSucc = true;
                } else if (rsp >= 500 && rsp < 600) {
                    isPingSucc = true;
                }else{
                	// 其他错误时等待后重试
                	Toolkit.sleep(1000);
                	continue;
                }
                break;
            }
        }

        // Final copies let the anonymous Runnable capture the results; the Activity cast throws
        // ClassCastException for any other Context.
        final boolean pingResult = isPingSucc;
        final boolean loginNeeded = isNeedLogin;
        if (mOnNetworkTestComplete != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    mOnNetworkTestComplete.onComplete(pingResult, loginNeeded);
                }
            });
        }
    }

    private void startWebAuthConfirmDlg() {
        Intent intent = new Intent(mContext, WebAuthConfirmDialog.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public interface OnNetworkTestComplete {
        void onComplete(boolean pingResult, boolean loginNeeded);
    }
}
