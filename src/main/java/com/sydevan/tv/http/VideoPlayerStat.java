package com.sydevan.tv.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

public class VideoPlayerStat {

    private static final String TAG = "VideoPlayerStat";

    private static final int MSG_HB = 0;
    private static final int MSG_SB = 1;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first loads
     * this class.
     */
    private static Handler trackHandler = new Handler() {

        // Every message fires one request. Only heartbeat messages reschedule themselves, reusing
        // the same bundle every 60 s until removed.
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String url = bundle.getString("url");
            new HttpAsyncTask(url, HttpAsyncTask.REQ_GET, false).execute();
            if(msg.what == MSG_HB){
                Message newMsg = this.obtainMessage(MSG_HB);
                newMsg.setData(bundle);
                Logger.getLogger().d("send heartbeat message,url:"+url);
                this.sendMessageDelayed(newMsg, 60*1000);
            }
        };

    };

    /**
     * 开始心跳 每 60s触发一次
     * @param url
     */
    public static void startTrack(String url){
        // The url must contain a '.': everything from the last one is replaced, so "a/b.m3u8"
        // becomes "a/b.hb".
        if(!Toolkit.isEmpty(url)){
            int lastIndex = url.lastIndexOf(".");
            url = url.substring(0,lastIndex);
            url = url+".hb";
            Message message = trackHandler.obtainMessage(MSG_HB);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);
            Logger.getLogger().d("send heartbeat message,url:"+url);
            trackHandler.sendMessage(message);
        }
    }

    /**
     * 停止心跳
     * @param url
     */
    public static void stopTrack(String url){
        // Cancels every pending heartbeat, including repeated ones queued by several startTrack
        // calls, before the stop request.
        trackHandler.removeMessages(MSG_HB);
        if(!Toolkit.isEmpty(url)){
            // Same suffix rule as startTrack, giving "a/b.sb"; sent once and never rescheduled.
            int lastIndex = url.lastIndexOf(".");
            url = url.substring(0,lastIndex);
            url = url+".sb";
            Message message = trackHandler.obtainMessage(MSG_SB);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);
            Logger.getLogger().d("send stop heartbeat message,url:"+url);
            trackHandler.sendMessage(message);
        }
    }
}
