/*
 * Reports playback by requesting URLs derived from the playing stream's URL. startTrack turns the
 * URL into a heartbeat URL and posts it to a shared handler. The handler fires an HttpAsyncTask
 * GET and reposts the same message every 60 seconds. stopTrack removes pending heartbeats and
 * posts a one-off request with a second suffix. Each message carries its URL in its Bundle, so the
 * handler keeps no other state.
 */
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
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * loads this class.
     */
    private static Handler trackHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String url = bundle.getString("url");
            new HttpAsyncTask(url, HttpAsyncTask.REQ_GET, false).execute();
            // Only heartbeat messages are rescheduled; a stop message sends its request once and
            // ends there.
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
        // The last '.' of the path (before any query) and what follows it is replaced, so
        // "a/b.m3u8" becomes "a/b.hb"; a path without one just gets the suffix.
        if(!Toolkit.isEmpty(url)){
            url = trackUrl(url, ".hb");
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
        // Pending heartbeats are removed first, so the 60-second loop ends even when url is null
        // or empty; in that case no stop request is sent.
        trackHandler.removeMessages(MSG_HB);
        if(!Toolkit.isEmpty(url)){
            url = trackUrl(url, ".sb");
            Message message = trackHandler.obtainMessage(MSG_SB);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);
            Logger.getLogger().d("send stop heartbeat message,url:"+url);
            trackHandler.sendMessage(message);
        }
    }

    /**
     * The query string is kept: "a/b.m3u8?x=1" gives end 8, path "a/b.m3u8" and dot 3, so the
     * result is "a/b.hb?x=1". A dot that comes before the last slash is ignored, so "a.b/c" with
     * ".sb" becomes "a.b/c.sb".
     */
    private static String trackUrl(String url, String suffix){
        int end = url.indexOf('?');
        if(end < 0) end = url.length();
        String path = url.substring(0, end);
        int dot = path.lastIndexOf('.');
        if(dot <= path.lastIndexOf('/')) dot = path.length();
        return path.substring(0, dot) + suffix + url.substring(end);
    }
}
