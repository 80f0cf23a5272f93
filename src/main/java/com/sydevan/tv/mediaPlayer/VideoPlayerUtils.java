/*
 * Static helpers that start the player screens and pick a media controller. The playMedia
 * overloads end in an intent carrying a VideoData extra under videoData, which
 * VideoPlayerDataThread reads back; the MediaDetail variant first turns a play-history entry into
 * content and file positions and a bookmark. getMediaControllerInstance picks the controller class
 * from Product checks, and the two remaining methods send fixed sample playlists to external
 * players.
 */
package com.sydevan.tv.mediaPlayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.sydevan.tv.activity.VideoPlayerActivity;
import com.sydevan.tv.lookback.activity.LookBackVideoPlayerActivity;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mediaPlayer.ezflowing.EzflowingMediaController;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.LookBackVideoData;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.xml.MediaDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Video Player Utils
 */
public class VideoPlayerUtils {

	

	/**
	 * play media by video data
	 * @param context
	 * @param videoData
	 */
	public static void playMedia(Context context, VideoData videoData){
		// The extra key videoData must match the key VideoPlayerDataThread reads with
		// getSerializableExtra.
		Intent intent = new Intent();
		intent.setClass(context, VideoPlayerActivity.class);
		intent.putExtra("videoData",videoData);
		context.startActivity(intent);
	}

	/**
	 * 回看点播
	 * @param context
	 * @param videoData
	 */
	public static void playLookBackMedia(Context context, LookBackVideoData videoData){
		// Starts the look-back player with the data under the lookBackVideoData key.
		Intent intent = new Intent();
		intent.setClass(context, LookBackVideoPlayerActivity.class);
		intent.putExtra("lookBackVideoData",videoData);
		context.startActivity(intent);
	}
	
	/**
	 * play media by media detail entity
	 * @param context
	 * @param mediaDetail
	 */
	public static void playMedia(Context context, MediaDetail mediaDetail, BookMarkInfo playHistory){
		IMediaDetailManage mdm = new MediaDetailManageImpl();
		// A missing file id becomes 0 and is passed on to both position lookups; playHistory
		// itself is dereferenced, so it must not be null.
		int fileID = playHistory.getFileId()==null?0:playHistory.getFileId(); 
		// Both positions come from the same file id: the content node holding the file and the
		// file's index inside it, the two indices VideoPlayerDataThread later reads.
		int contentNodePos = mdm.findContentNodePosByFileID(mediaDetail,fileID);
		int fileNodePos = mdm.findFileNodePosByFileID(mediaDetail,fileID);
		int bookPosition = 0;
		// The stored position is multiplied by 1000, so 125 becomes a bookmark of 125000; with no
		// position playback starts at 0.
		if(playHistory.getPosition()!=null){
			bookPosition = playHistory.getPosition().intValue()*1000;
		}
		VideoData videoData = new VideoData(mediaDetail.getId().intValue(), contentNodePos, fileNodePos, bookPosition);
		playMedia(context, videoData);
	}
	
	
	/**
	 * convert the definition type
	 * @param definition
	 * @return
	 */
	@SuppressWarnings("unused")
	private static String convertDefinition(int definition){
		// Maps 1 to hd, 2 to sd and 3 to dvd; any other value returns the initial empty string.
		String defStr = "";
		switch(definition){
			case 1: defStr = "hd"; break;
			case 2: defStr = "sd"; break;
			case 3: defStr = "dvd"; break;
		}
		return defStr;
	}
	
	
	/**
	 * 工厂方法生产自定义MediaController
	 * @param context
	 * @return
	 */
	public static CustomMediaController getMediaControllerInstance(Context context,BaseAdapter playlistAdapter,BaseAdapter defilistAdapter){
		// Three Product checks yield EzflowingMediaController and every other case the base
		// CustomMediaController; the first check returning true wins, and the assignment compiles
		// because EzflowingMediaController is a CustomMediaController.
		CustomMediaController crtl = null;
		if(Product.isAmlogic_ezflowing()){
			crtl = new EzflowingMediaController(context, playlistAdapter, defilistAdapter);
		}else if(Product.isCH_MT5396()) {
			crtl = new EzflowingMediaController(context, playlistAdapter, defilistAdapter);
		}else if(Product.isTCL_MS801()){
			crtl = new EzflowingMediaController(context, playlistAdapter, defilistAdapter);
		}else{
			crtl = new CustomMediaController(context, playlistAdapter, defilistAdapter);
		}
		return crtl;
	}
	
	/*供视频混杂内核播放器*/
	public static void testTCLMediaPlayer(Context context){
		// Sends a view intent with a custom playlist MIME type and two fixed stream URIs under the
		// playlist extra; if no activity handles it, the ActivityNotFoundException is dropped and
		// nothing happens.
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        
        intent.setType("application/vnd.tcl.playlist-video");
        ArrayList<Uri> playlist = new ArrayList<Uri>();
        playlist.add(Uri.parse("http://203.0.113.10:16820//ContentServer/publish_movie//4FD6B8F33AD9E1C8.Movie_20120331095251335032.ts"));
        playlist.add(Uri.parse("http://203.0.113.10:16820//ContentServer/publish_movie//4FD6B97119F4D6BA.Movie_20120331094930335029.ts"));
        intent.putParcelableArrayListExtra("playlist", playlist);
        try {
        	context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
	}
	
	/*供视频混杂内核播放器*/
	public static void testCHMediaPlayer(Context context){ 
	Intent intent = new Intent();
	
	final String TITLE = "title";
	final String DIRECTOR = "director";
	final String ACTORS = "actors";
	final String PLAY_URLS = "playUrls";
	final String AREA = "area";
	final String PUBLISH_TYPE = "pt";
	final String CONTENT_NUMBER = "cn";
	
	final String INTENT_PARAM_PALTFORM = "platform";
	final String INTENT_ACTION_FULL_SCREEN = "CHTpsPlayer";
	final String INTENT_PARAM_CUR_POSITION = "curPos";
	final String INTENT_PARAM_MOVIE_NODE_LIST = "movieNode";
	Bundle myData = new Bundle();
	// The receiving player reads a platform number and a start position of 0 from these extras.
	myData.putInt(INTENT_PARAM_PALTFORM, 21);
	myData.putInt(INTENT_PARAM_CUR_POSITION, 0);
	
	intent.putExtras(myData);		
	
    // Each map describes one title; cn holds the URL count, which matches the playUrls array
    // length, here 1.
    ArrayList<Map<String, Object>> testPlayNodeList=new ArrayList<Map<String, Object>>();
    String[] urls = {
            "http://203.0.113.10:16800/ContentServer/publish_movie/4FE14AD3464185CC.Movie_20111201095151313233.ts"
    }; 
    HashMap<String, Object> movieNode = new HashMap<String, Object>();
    movieNode.put(TITLE, "HLS测试片源");
    movieNode.put(DIRECTOR, null);
    movieNode.put(ACTORS, null);
    movieNode.put(AREA, null);
    movieNode.put(PUBLISH_TYPE, null);
    movieNode.put(CONTENT_NUMBER, urls.length);
    movieNode.put(PLAY_URLS, urls);
    testPlayNodeList.add(movieNode);
    intent.putExtra(INTENT_PARAM_MOVIE_NODE_LIST, testPlayNodeList);
 
    // NEW_TASK allows the start from a non-activity context; any failure to start is printed, not
    // rethrown.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(INTENT_ACTION_FULL_SCREEN);
    try {
    		context.startActivity(intent);
    } catch (Exception e) {
            e.printStackTrace();
    }
 
 }
	
}
