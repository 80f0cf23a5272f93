package com.sydevan.tv.utils;

import android.os.Bundle;

import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.Star;

/**
 * FrameDetail更新之工具类
 */
public class FrameDetailUtil {

	/**
	 * 
	 * updateFrameDetail:使用mediaDetail更新显示FrameDetail. <br/> 
	 * 
	 *
	 * @param frameDetail FrameDetailView
	 * @param mediaDetail 媒体详细信息
	 * @param mode        显示模式
	 */
	public static void updateFrameDetail(FrameDetailView frameDetail,ContentNode mediaDetail,int mode){
		// Across these methods each dataType goes with one payload key: 0 ContentNode under
		// "detailData", 1 media id under "mediaInfo", 2 Star under "detailData", 3 "businessId", 4
		// Channel under "channel", 5 "channelId". The reader of this bundle depends on these
		// pairs.
		Bundle bundle = new Bundle();		
		bundle.putInt("showmode", mode);		
		bundle.putInt("dataType", 0);
		bundle.putSerializable("detailData", mediaDetail);
		 
		
		// setContent must come before update() so that the update sees the new bundle.
		frameDetail.setContent(bundle);	
		frameDetail.update();
	}
	
	/**
	 * 
	 * updateFrameDetail:使用媒体数据id更新显示FrameDetail<br/> 
	 * 
	 * @param frameDetail FrameDetailView
	 * @param MediaId     媒体id
	 */
	public static void updateFrameDetail(FrameDetailView frameDetail,int MediaId){
		// No "showmode" key is set here, unlike the three-argument overload.
		Bundle bundle = new Bundle();		
		bundle.putInt("dataType", 1);	
		bundle.putInt("mediaInfo", MediaId);
		
		frameDetail.setContent(bundle);	
		frameDetail.update();
	}
	
	/**
	 * 
	 * updateFrameDetail:使用媒体数据id和显示模式更新显示FrameDetail. <br/> 
	 * 
	 *
	 * @param frameDetail FrameDetailView
	 * @param mediaId     媒体id
	 * @param mode        显示模式
	 */
	public static void updateFrameDetail(FrameDetailView frameDetail,int mediaId,int mode){
		Bundle bundle = new Bundle();
		bundle.putInt("showmode", mode);	
		bundle.putInt("dataType", 1);
		bundle.putInt("mediaInfo", mediaId);
		
		frameDetail.setContent(bundle);	
		frameDetail.update();
	}
	
	/**
	 * 
	 * updateFrameDetail:使用明星信息更新显示FrameDetail. <br/> 
	 * 
	 *
	 * @param frameDetail FrameDetailView
	 * @param star        明星详细信息 
	 */
	public static void updateFrameDetail(FrameDetailView frameDetail ,Star star){
		Bundle bundle = new Bundle();		
		// Shares the "detailData" key with dataType 0, so only dataType tells the two payloads
		// apart.
		bundle.putInt("dataType", 2);	
		bundle.putSerializable("detailData", star);
		frameDetail.setContent(bundle);	
		frameDetail.update();
	}
	
	/**
	 * 
	 * updateFrameDetail:使用广告业务id更新显示FrameDetail. <br/> 
	 * 
	 *
	 * @param frameDetail FrameDetailView
	 * @param businessId  业务id
	 */
	public static void updateFrameDetailWithBusiness(FrameDetailView frameDetail , int businessId){
		Bundle bundle = new Bundle();		
		bundle.putInt("dataType", 3);	
		// businessId is boxed and stored through putSerializable, not putInt.
		bundle.putSerializable("businessId", businessId);
		frameDetail.setContent(bundle);	
		frameDetail.update();		
	}
	
	/**
	 * 
	 * updateFrameDetailWithChannel:使用频道信息更新显示FrameDetail. <br/> 
	 * @param frameDetail FrameDetailView
	 * @param channel     Channel
	 * 
	 */
	public static void updateFrameDetailWithChannel(FrameDetailView frameDetail , Channel channel){
		Bundle bundle = new Bundle();		
		bundle.putInt("dataType", 4);	
		bundle.putSerializable("channel", channel);
		frameDetail.setContent(bundle);	
		frameDetail.update();		
	}
	
	/**
	 * 
	 * updateFrameDetailWithChannel:使用频道id更新显示FrameDetail. <br/> 
	 * @param frameDetail FrameDetailView
	 * @param channelId   频道id
	 * 
	 */
	public static void updateFrameDetailWithChannel(FrameDetailView frameDetail , int channelId){
		Bundle bundle = new Bundle();		
		bundle.putInt("dataType", 5);	
		bundle.putInt("channelId", channelId);
		frameDetail.setContent(bundle);	
		frameDetail.update();		
	}
}
