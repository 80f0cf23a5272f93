/*
 * Fetches a MediaInfoBean for one media id on a background thread and posts the result to the
 * given Handler. On success the bean goes in obj with what set to FETCH_MEDIAINFO_SUCCESS. On
 * failure what is FETCH_MEDIAINFO_ERROR and arg1 holds the proxy error code, or
 * FETCH_MEDIAINFO_ERROR itself when no manager was given.
 */
package com.sydevan.tv.utils;

import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;

public class MediaProxyThread extends Thread{
	
	public static final int FETCH_MEDIAINFO_ERROR = 1000;
	public static final int FETCH_MEDIAINFO_SUCCESS = 1001;
	
	private Handler mHandler ;
	private IMediaProxyManage mediaProxyManage ;
	private int mediaId ;
	private boolean isCanceled;//表示是否cancel或取消 
	
	public MediaProxyThread(Handler handler, IMediaProxyManage mediaProxyManage, int mediaId){
		mHandler = handler;
		this.mediaProxyManage = mediaProxyManage;
		this.mediaId = mediaId ;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		try{
			if(mediaProxyManage != null){
				MediaInfoBean mediaInfoBean = mediaProxyManage.findMediaInfoBean(mediaId) ;
				msg.obj = mediaInfoBean;
				msg.what = FETCH_MEDIAINFO_SUCCESS ;
			}else{
				msg.arg1 = FETCH_MEDIAINFO_ERROR;
				msg.what = FETCH_MEDIAINFO_ERROR ;
			}
			
		}catch(NMSProxyException e){
			e.printStackTrace();
			msg.arg1 =e.getErrorCode();
			msg.what = FETCH_MEDIAINFO_ERROR ;
		}
		
		// Calling setCanceled(true) before the fetch returns stops the message from being sent.
		// The fetch itself still runs to the end.
		if (!isCanceled) {
			mHandler.sendMessage(msg) ;
		}
		
		super.run();
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}
	

}
