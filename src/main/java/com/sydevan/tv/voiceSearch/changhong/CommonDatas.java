package com.sydevan.tv.voiceSearch.changhong;

import android.util.SparseArray;

import com.sydevan.tv.xml.SearchMediaDetail;

/**
 * Data shared between the voice search and the players it starts.
 */
public class CommonDatas {

	/**
	 * The titles the latest voice search found, by media id. The voice assistant's play requests
	 * (CHVideoPlayerActivity) take their media details from here.
	 */
	public static SparseArray<SearchMediaDetail> mediaDetails;
}
