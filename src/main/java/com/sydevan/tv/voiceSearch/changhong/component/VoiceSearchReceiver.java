/*
 * Handles the voice "search video" broadcast. When the type extra is "video", it takes the first
 * non-empty of param1, param2 and param3, trimmed, as the keyword, and that parameter's position 0
 * to 2 as the search type. It then runs VoiceSearchHelper.voiceSearch with both values.
 */
package com.sydevan.tv.voiceSearch.changhong.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.voiceSearch.changhong.VoiceSearchHelper;

/**
 * @ClassName: VoiceSearchReceiver
 * @Description: VoiceSearchReceiver receives the changhong voice search broadcast
 * 
 */
public class VoiceSearchReceiver extends BroadcastReceiver {

	/** TAG */
	public static final String TAG = "VoiceSearchReceiver";

	/**
	 * keyWord and searchType are written by getSearchType just before onReceive reads them.
	 */
	private String keyWord;
	private int searchType;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.getLogger().d(TAG + "-->intent:" + intent);
		if (action.equals("com.changhong.system.voice.search.video")) {
			String type = intent.getStringExtra("type");
			String param1 = intent.getStringExtra("param1");
			String param2 = intent.getStringExtra("param2");
			String param3 = intent.getStringExtra("param3");
			Logger.getLogger().i(
					"params:[type=" + type + ",param1=" + param1 + ",param2=" + param2 + ",param3=" + param3 + "]");
			if (type != null && type.equals("video")) {
				// Example: param1 empty and param2 " news " give searchType 1 and keyWord "news";
				// all three empty give -1 and "".
				getSearchType(param1, param2, param3);
				Logger.getLogger().i("searchType = " + searchType + ",keyWord = " + keyWord);
				VoiceSearchHelper helper = new VoiceSearchHelper(context, searchType, 0, keyWord);
				helper.voiceSearch();
			}
		}
	}

	/**
	 * 按param1、param2、param3的顺序取第一个非空参数作为关键词，并据此确定搜索类型(0、1、2)，都为空时搜索类型为-1
	 */
	private void getSearchType(String param1, String param2, String param3) {

		if (!Toolkit.isEmpty(param1)) {
			searchType = 0;
			keyWord = param1.trim();
		} else if (!Toolkit.isEmpty(param2)) {
			searchType = 1;
			keyWord = param2.trim();
		} else if (!Toolkit.isEmpty(param3)) {
			searchType = 2;
			keyWord = param3.trim();
		} else {
			searchType = -1;
			keyWord = "";
		}
	}
}
