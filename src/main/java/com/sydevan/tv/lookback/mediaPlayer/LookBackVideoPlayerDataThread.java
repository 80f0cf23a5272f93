/*
 * Runs off the UI thread to resolve the play address for a look-back program and reports the
 * outcome to dataHandler by message code. It reads the program list and act id from the activity's
 * intent and writes them into the activity's proList and currentActId fields. It then checks the
 * act against the proxy server time. Codes: 2 missing list, 4 not found or not yet playable, 3
 * lookup error with the error code in arg1, 1 empty address, 0 success with originalPath and path
 * in the Bundle.
 */
package com.sydevan.tv.lookback.mediaPlayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.lookback.activity.LookBackVideoPlayerActivity;
import com.sydevan.tv.mange.ILookBackPlayVideoManage;
import com.sydevan.tv.mange.impl.LookBackPlayVideoManageImpl;
import com.sydevan.tv.mediaPlayer.Product;
import com.sydevan.tv.model.LookBackVideoData;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.lang.reflect.Method;

public class LookBackVideoPlayerDataThread extends Thread {
	private static final String TAG = "LookBackVideoPlayerDataThread";
	
	private LookBackVideoPlayerActivity activity;
	
	private Handler dataHandler;
	private Handler loadingHandler;
	
	public LookBackVideoPlayerDataThread(Context context, Handler playDataHandler, Handler loadingHandler) {
		this.activity = (LookBackVideoPlayerActivity) context;
		this.dataHandler = playDataHandler;
		this.loadingHandler = loadingHandler;
	}
	
	@Override
	public void run() {
		// 获取影片播放地址
		LookBackVideoData videoData = (LookBackVideoData) activity.getIntent().getSerializableExtra("lookBackVideoData");
		activity.proList = videoData.getProList();
		activity.currentActId = videoData.getActId();
		
		// A null list ends the run here with code 2, before any lookup.
		if (null == activity.proList) {
			Logger.getLogger().d("获取播放器传入的proList数据为空!");
			dataHandler.sendEmptyMessage(2);
			return ;
		}
		
		ActInfo info = new LookBackPlayVideoManageImpl().findActInfo(activity.proList, activity.currentActId);
		
		int systemSecond = NMSProxyHelper.newInstance().getServerTime();
		Logger.getLogger().d("get nmsproxy system second value:" + systemSecond + " s");
		// 判断当前影片是否已可播
		if (null != info && Toolkit.isCanPlay(systemSecond, info.getEndTime())) {
			loadingHandler.sendEmptyMessage(2);
			
			String originalPath = null, path = null;
			ILookBackPlayVideoManage playVideoManage = new LookBackPlayVideoManageImpl();
			try {
				originalPath = playVideoManage.findPlayURL(activity.proList, activity.currentActId);
			} catch (NMSProxyException e) {
				Logger.getLogger().e("获取影片地址出错,errorCode:" + e.getErrorCode());
				Message msg = new Message();
				msg.arg1 = e.getErrorCode();
				msg.what = 3;
				dataHandler.sendMessage(msg);
				return ;
			}
			
			// On this product the system property video.override_path, read by reflection on
			// android.os.SystemProperties, replaces the address when it is not empty. Any
			// reflection failure is printed and the fetched address is kept.
			if (Product.isJZ_4770()) {
				// 系统属性 video.override_path 可覆盖播放地址
				try {
					String overridePath = null;
					Class<?> cls = Class.forName("android.os.SystemProperties");
					Method get = cls.getMethod("get", String.class);
					Object objOverridePath = get.invoke(cls, "video.override_path");
					if(objOverridePath != null)
					{
						overridePath = objOverridePath.toString();
					}
					
					if(!Toolkit.isEmpty(overridePath))
					{
						originalPath = overridePath;
						Logger.getLogger().i("Override path with " + overridePath );
					}
					Logger.getLogger().d( "video.buffergateway enable!!!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(Toolkit.isEmpty(originalPath)) {
				dataHandler.sendEmptyMessage(1);
			} else {
				if (Product.isSupportBuffGateway()) {
	    			String engIpAddress = "127.0.0.1";
	    			StringBuilder builder = new StringBuilder();
	    			builder.append("http");
	    			builder.append("://");
	    			builder.append(engIpAddress);
	    			builder.append(":");
	    			builder.append(EPGData.BUFFERGATEWAY_PORT);
	    			builder.append("/");
	    			builder.append(originalPath.substring(7));
	    			path = builder.toString();
	    		} else {
	    			path = originalPath;
	    		}
				Logger.getLogger().d("originalPath:" + originalPath + ", path:" + path);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("originalPath", originalPath);
				data.putString("path", path);
				msg.what = 0;
				msg.setData(data);
				dataHandler.sendMessage(msg);
			}
		} else {
			Logger.getLogger().d("当前节目未到可播时间点!");
			dataHandler.sendEmptyMessage(4);
		}
	}
}
