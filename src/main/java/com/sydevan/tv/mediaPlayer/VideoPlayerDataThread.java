/*
 * Loads everything the player activity needs on a background thread and reports back through two
 * handlers. run reads the VideoData extra from the activity's intent, copies its content and
 * definition positions into activity fields, fetches the media detail, resolves the bookmark,
 * builds the playlist and definition lists, then asks getVideoPath for the stream address,
 * retrying on two error codes. dataHandler receives message 0 with a bundle of path data, 1 when
 * no usable path came back, 2 when the media detail is missing, or 3 with the error code in arg1.
 * loadingHandler gets message 2 once the bookmark is set.
 */
package com.sydevan.tv.mediaPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.PlayBreakPointManageImpl;
import com.sydevan.tv.mange.impl.PlayVideoManageImpl;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.document.EPGData;

import java.lang.reflect.Method;

public class VideoPlayerDataThread extends Thread {

private static final String TAG = "VideoPlayerDataThread";
	
	/**
	 * Retry bound: the loop runs while index is below 2, so a failed first lookup is followed by
	 * at most two more attempts.
	 */
	private static final int count = 2;
	
	/**
	 * Retry counter, zero for each new thread instance and raised after each retry that yields no
	 * path.
	 */
	private int index = 0;
	
	private VideoPlayerActivity activity;
	
	/**
	 * Bundle key under which getVideoPath stores the two-element String array of path and auth
	 * flag.
	 */
	public static final String PATHANDAUTHINFO = "pathandauthinfo";
	
	/**
	 * Bundle key for the duration, used both in the getVideoPath bundle and in the message 0
	 * bundle.
	 */
	public static final String DURATION = "duration";
	
	private Handler dataHandler;
	
	private Handler loadingHandler;
	
	/**
	 * The context is cast to VideoPlayerActivity, so any other Context throws ClassCastException
	 * here; results are written straight into that activity's fields.
	 */
	public VideoPlayerDataThread(Context activity, Handler dataHandler, Handler loadingHandler){
		this.activity = (VideoPlayerActivity) activity;
		this.dataHandler = dataHandler;
		this.loadingHandler = loadingHandler;
	}
	
	@Override
	public void run() {
		
		Intent intent = activity.getIntent();
	    VideoData videoData = (VideoData)intent.getSerializableExtra("videoData");
	    Logger.getLogger().d("videoData:" + videoData.toString());
	    
	    // These positions must be stored before getBookMarkPosition and getVideoPath run, since
	    // both read them from the activity rather than from videoData.
	    activity.currentContentPos = videoData.getContentNodeIndex();
	    activity.currentDefitionPos = videoData.getDefinitionIndex();
	    activity.mIsResumePlay = videoData.isResumePlay();
	    int mediaId = videoData.getMediaId();
	    Logger.getLogger().d("mediaId="+mediaId);
	    try{
	    	activity.mediaDetail = (new MediaDetailManageImpl()).findMediaDetail(mediaId);
	    }catch (JsonInstanceParserException e) {
		} catch (NetWorkInfoException e) {
		}finally{
			// The exceptions above are ignored, so a failed fetch surfaces only as a null
			// mediaDetail, reported as message 2 before any later step dereferences it.
			if(activity.mediaDetail == null){
				Logger.getLogger().d("获取播放器传入的mediaDetail数据为空!");
				dataHandler.sendEmptyMessage(2);
				return;
			}
		}
		getBookMarkPosition(videoData);
		loadingHandler.sendEmptyMessage(2);	//update progress status
		PlayVideoManageImpl pa = new PlayVideoManageImpl();
		activity.mPlaylists = pa.findPlaylist(activity.mediaDetail);
		activity.mDefilists = pa.findDefilist(activity.mediaDetail, activity.currentContentPos);

		Bundle data = null;
		try{
			data = getVideoPath(pa);
		} catch (NMSProxyException e) {
			Logger.getLogger().e("获取影片地址出错,errorCode:"+e.getErrorCode());
			// Only codes 10001 and 10002 trigger retries; any other code goes straight to the
			// failure report. Trace: the first call fails with 10002, retry one fails (index 1),
			// retry two fails (index 2), the loop ends with e holding the last exception, and
			// message 3 carries its code.
			if(e.getErrorCode()==10002 || e.getErrorCode()==10001){
				while(count>index){
					Logger.getLogger().e("activity.isFinishing()："+activity.isFinishing());
					// Ends silently if the activity is closing, so no message reaches a finished
					// screen.
					if(activity.isFinishing()){
						return;
					}
					try {
						data = getVideoPath(pa);
					} catch (NMSProxyException e1) {
						e = e1;
						Logger.getLogger().d("获取影片地址出错count="+index);
						// A retry failing with any other code ends the loop with e set to that
						// exception.
						if(e1.getErrorCode()==10002 || e1.getErrorCode()==10001){
							++index;
							continue;
						}else{
							break;
						}
					}
					// e is cleared only when a path array arrived; a retry returning none counts
					// as a failed attempt.
					if(data.getSerializable(PATHANDAUTHINFO)!=null){
						e = null;
						break;
					}
					++index;
				}
			}
			
			if(e!=null){
				Logger.getLogger().e(" P--->>>>"+e.getErrorCode());
				Message msgVideo = new Message();
				msgVideo.what = 3;
				msgVideo.arg1 = e.getErrorCode();
				dataHandler.sendMessage(msgVideo);
				return;
			}
		}
		String[] pathAndAuthInfo = (String[]) data.getSerializable(PATHANDAUTHINFO);
		int duration = data.getInt(DURATION,0);
		
		// The array must hold exactly the path and the auth flag; anything else is reported as
		// message 1.
		if(pathAndAuthInfo!=null && pathAndAuthInfo.length==2){
			String originalPath = pathAndAuthInfo[0];
			boolean needAuth = pathAndAuthInfo[1].equals(String.valueOf(1));
			//在设置视频地址的时候需要考虑是否走buffergateway
			String path ="";
			// On this device type the path can be replaced by the system property
			// video.override_path, read through reflection; an absent or empty property keeps the
			// server path, and a reflection failure is printed and ignored.
			if(Product.isJZ_4770()){
				try {
					Class clazz = Class.forName("android.os.SystemProperties");
		            Method method = clazz.getMethod("get", new Class[] { String.class });
		            Object result = method.invoke(clazz, new Object[] { "video.override_path" });
		            String resultStr = null;
		            if(result!=null)
		            	resultStr=result.toString();
		            
		            if(!Toolkit.isEmpty(resultStr)) {
		            	Logger.getLogger().i("Override path with " + resultStr);
		            	originalPath = resultStr;
		            }
		            Logger.getLogger().d("video.buffergateway enable!!!");
				} catch (Exception ex) {
		            ex.printStackTrace();
		       }
			}
			// An empty path, from the server or left after the override, is reported as message 1.
			if(Toolkit.isEmpty(originalPath)){
				dataHandler.sendEmptyMessage(1);
			}else{
				if(Product.isSupportBuffGateway()){
					// 去掉 "http://" 前缀后经本地 buffergateway 转发
					path = "http://127.0.0.1:"+EPGData.BUFFERGATEWAY_PORT+"/"+originalPath.substring(7);
				}else{
					path = originalPath;
				}
				Logger.getLogger().d("originalPath:"+originalPath+", needAuth:"+needAuth+", path:"+path);
				//发送视频地址与书签，书签信息已在activity的全局变量中记录
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("originalPath", originalPath);
				bundle.putBoolean("needAuth", needAuth);
				bundle.putString("path", path);
				bundle.putInt(VideoPlayerDataThread.DURATION, duration);
				bundle.putInt("bookmark_currPostion",activity.bookmark_currPostion);
				
				msg.what=0;
				msg.setData(bundle);
				dataHandler.sendMessage(msg);
			}
		}else{
			dataHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 获取影片地址、鉴权信息与时长
	 * @throws NMSProxyException 
	 */
	public Bundle getVideoPath(PlayVideoManageImpl pa) throws NMSProxyException{
		String[] pathAndAuthInfo = pa.findVideoPath(activity.mediaDetail, activity.currentContentPos, activity.currentDefitionPos);
		int duration = pa.findVideoDuration(activity.mediaDetail, activity.currentContentPos, activity.currentDefitionPos);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PATHANDAUTHINFO, pathAndAuthInfo);
		bundle.putInt(DURATION, duration);
		return bundle;
	}
	
	private void getBookMarkPosition(VideoData videoData) {
		// Resolves the id of the file at the current content and definition positions so a stored
		// breakpoint can be matched to that exact file.
		long fileId = ((FileNode)((ContentNode)activity.mediaDetail.getContentInfos().get(activity.currentContentPos)).getFiles().get(activity.currentDefitionPos)).getId().intValue();
		PlayBreakPointManageImpl pbtm =new PlayBreakPointManageImpl(activity);
		// Breakpoints are looked up by media id, so a record for another file of the same media is
		// found here and then rejected by the file id check.
		PlayBreakPoint playBreakPoint = pbtm.find(videoData.getMediaId());
		Logger.getLogger().d("当前影片的本地播放记录--->:" + playBreakPoint);
		// A record for the same file with a position gives position times 1000 (a stored 90
		// becomes 90000); a record for another file or without a position gives 0; no record falls
		// back to the bookmark in videoData.
		if (playBreakPoint != null) {
			boolean isCurrFile = playBreakPoint.getFileId() != null && playBreakPoint.getFileId().longValue() == fileId;
			Logger.getLogger().d("isCurrFile--->:" + isCurrFile);
			if(isCurrFile && playBreakPoint.getPosition()!=null){
				activity.bookmark_currPostion = (isCurrFile ? playBreakPoint.getPosition().intValue()*1000 : 0);
			}else{
				activity.bookmark_currPostion = 0;
			}
        }else{
				activity.bookmark_currPostion = videoData.getBookmark();
			}
		}
}
