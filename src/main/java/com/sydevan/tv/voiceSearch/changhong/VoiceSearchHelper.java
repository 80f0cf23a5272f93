package com.sydevan.tv.voiceSearch.changhong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.Init;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.voiceSearch.changhong.component.CHVideoPlayerActivity;
import com.sydevan.tv.voiceSearch.changhong.component.VoiceSearchService;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.SearchMediaDetail;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.SearchMediaDocument;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a search the Changhong voice assistant asks for. The EPG server's search finds the titles
 * whose name (search type 0), actors (1) or director (2) hold the keyword; they are kept in
 * CommonDatas for the assistant's play requests, and the first one is played at the given episode
 * the way the assistant asks for it (CHVideoPlayerActivity, which checks the permission). An empty
 * keyword shows 20010, nothing found 20007. The search can come before the app has booted: the
 * gateway is then connected first, and VoiceSearchService loads the index in the background.
 */
public class VoiceSearchHelper {

	private static final String TAG = "VoiceSearchHelper";

	private static final int SEARCH_TIMEOUT = 10000;

	private Context mContext;

	private int mSearchType;

	/** The episode (content node) to play of the title found. */
	private int mIndex;

	private String mKeyWord;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public VoiceSearchHelper(Context context, int searchType, int index, String keyWord) {
		mContext = context.getApplicationContext();
		mSearchType = searchType;
		mIndex = index;
		mKeyWord = keyWord;
	}

	public void voiceSearch() {
		// Type -1: the assistant sent no keyword.
		if (mSearchType < 0 || Toolkit.isEmpty(mKeyWord)) {
			toast(RCMap.getTerminalMsg("20010"));
			return;
		}
		new Thread(TAG) {
			@Override
			public void run() {
				search();
			}
		}.start();
	}

	private void search() {
		List<SearchMediaDetail> found = null;
		try {
			if (!EPGData.hasIndexData()) {
				mContext.startService(new Intent(mContext, VoiceSearchService.class));
			}
			if (Init.getInitState() != Init.State.SUCCESS) {
				Init.dealServerInfo();
			}
			String url = EPGData.epgBasePath + "search?type=" + mSearchType + "&keyword="
					+ URLEncoder.encode(mKeyWord, "UTF-8");
			SearchMediaDocument document = EPGParser.parseSearchMedia(url, SEARCH_TIMEOUT);
			if (document != null) {
				found = document.getMediaDetails();
			}
		} catch (Exception e) {
			Logger.getLogger().e("voice search failed", e);
		}
		SparseArray<SearchMediaDetail> details = new SparseArray<SearchMediaDetail>();
		for (int i = 0; found != null && i < found.size(); i++) {
			details.put(found.get(i).getId(), found.get(i));
		}
		CommonDatas.mediaDetails = details;
		final SearchMediaDetail first = details.size() == 0 ? null : found.get(0);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (first == null) {
					toast(RCMap.getTerminalMsg("20007"));
				} else {
					play(first);
				}
			}
		});
	}

	/**
	 * The assistant's play request: action KSPlayer, one entry of urls (the media id) per
	 * episode, and the episode's index.
	 */
	private void play(SearchMediaDetail media) {
		String[] urls = new String[media.getContentInfos() == null ? 0 : media.getContentInfos().size()];
		Arrays.fill(urls, String.valueOf(media.getId()));
		Intent intent = new Intent("KSPlayer");
		intent.setClass(mContext, CHVideoPlayerActivity.class);
		intent.putExtra("urls", urls);
		intent.putExtra("index", mIndex);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private void toast(String msg) {
		CustomToast.makeText(mContext, msg, 1, CustomToast.MsgType.ERROR).show();
	}
}
