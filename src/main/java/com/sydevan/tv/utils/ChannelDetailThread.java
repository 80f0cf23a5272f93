/*
 * Fetches a channel's programme lists on a background thread and reports the outcome to the
 * Handler given at construction. run parses the channel detail through EPGParser. A non-empty list
 * of ProList is sent as message.obj with what 101. A null document, an empty list, or a parse or
 * network exception sends what 100 with the channel id as obj.
 */
package com.sydevan.tv.utils;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.ProList;
import com.sydevan.tv.xml.document.ChannelDetailDocument;

import java.util.List;

public class ChannelDetailThread extends Thread {
	private static final String TAG = "ChannelDetailThread";
    /**
     * These codes are private, so the receiving handler has to match them by value: 100 means
     * failure and 101 means success.
     */
    private static final int FETCH_CHANNEL_DETAIL_FAIL = 100;
    private static final int FETCH_CHANNEL_DETAIL_SUCCESS = 101;
    private int mChannelId;
    private Handler mHandler;
    public ChannelDetailThread(int channelId, Handler handler) {
    	mChannelId = channelId;
    	mHandler = handler;
	} 
    
    @Override
    public void run() {
    	try{
    		ChannelDetailDocument document = EPGParser.parseChannelDetail(mChannelId);
    		if (null != document && !Toolkit.isEmpty(document.getProLists())) {
    			Message message = mHandler.obtainMessage(FETCH_CHANNEL_DETAIL_SUCCESS);
        		List<ProList> prolists = document.getProLists();
        		message.obj = prolists;
        		mHandler.sendMessage(message);
			}else {
				Message message = mHandler.obtainMessage(FETCH_CHANNEL_DETAIL_FAIL);
				message.obj = mChannelId;
				mHandler.sendMessage(message);
			}
    	} catch (JsonInstanceParserException e) {
   	   	   // Both caught exception types send the same failure message as an empty result, so the
   	   	   // handler cannot tell these cases apart.
   	   	   Logger.getLogger().e(e);
   	   	   Message message = mHandler.obtainMessage(FETCH_CHANNEL_DETAIL_FAIL);
   	   	   message.obj = mChannelId;
   	   	   mHandler.sendMessage(message);
   	   	   e.printStackTrace();
   	    } catch (NetWorkInfoException e) {
   	   	   Logger.getLogger().e(e);
   	   	   Message message = mHandler.obtainMessage(FETCH_CHANNEL_DETAIL_FAIL);
   	   	   message.obj = mChannelId;
   	   	   mHandler.sendMessage(message);
   	   	   e.printStackTrace();
   	    }
    }
}
