/*
 * Process-wide static store for parsed EPG documents, base paths, message tables, service status
 * and the user's subscriptions. It has no instance state, and every reader and writer shares these
 * fields directly. hasSubscribedProgram must be loaded with lists under keys 0, 2 and 3 before any
 * add or subscription check runs.
 */
package com.sydevan.tv.xml.document;

import android.util.SparseArray;

import com.sydevan.tv.service.CoreService;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EPGData implements Serializable {
	private static final long serialVersionUID = 6413941019181032725L;
	
	/**
	 * The port defaults to 8000 and is mutable, so any code can change it for all later readers.
	 */
	public static int BUFFERGATEWAY_PORT = 8000;
	public static Integer menuFlag = null;
	/**
	 * A sentinel value of -1 that marks a failed index parse.
	 */
	public static Integer PARSE_INDEX_FAILURE = -1;
	public static Map<Integer, String> jniClewMessages = new HashMap<Integer, String>();
	public static Map<String, String> terminalCommonUseClewMessages = new HashMap<String, String>();
	public static Map<String, String> androidTerminalClewMessages = new HashMap<String, String>();
	public static StarDocument star;
    public static MenuDocument menu;
    public static ChannelDocument channelDocument;
    public static HotSearchDocument hotSearchDocument;
    public static ChannelSortDocument channelSortDocument;
    public static RecommendDocument recommendDocument;
    public static SearchScopeDocument searchScope;
    public static WeatherDocument weather;
    public static SparseArray<MediaInfo> mediaInfos;
    public static String epgBasePath;
    public static String webEpgBasePath;
	public static String lookbackEpgBasePath;
	public static String specialTopicPath;
	public static String imageBasePath;
	public static String newVersion;
	public static String entPath;
	/**
	 * Starts as PENDING until the service code updates it.
	 */
	public static CoreService.Status coreServiceStatus = CoreService.Status.PENDING;
	
	public static List<Map<String, Object>> channelSortToValidChannels;
	// keyed by purchase type: 0 = vod, 2 = charge tool, 3 = lookback charge
	public static SparseArray<List<Integer>> hasSubscribedProgram;
	
	/**
	 * True only when the menu is loaded and the media table is non-empty, so a menu alone does not
	 * count as index data.
	 */
	public static boolean hasIndexData() {
		return menu != null && !Toolkit.isEmpty(mediaInfos);
	}
	
	/**
	 * Appends queryId to the list for its type (0, 2 or 3), then swaps in a new SparseArray that
	 * holds the same three list objects. For example, with queryType 2 and queryId 57, 57 joins
	 * the key-2 list. Any other type changes no list but still rebuilds the array, which drops any
	 * extra keys. A missing key makes its list null, and the add then throws.
	 */
	public static void addPurchased(int queryId, int queryType) {
		SparseArray<List<Integer>> newHasSubscribed = new SparseArray<List<Integer>>();
		
		List<Integer> vodList = hasSubscribedProgram.get(0);
		List<Integer> chargeToolList = hasSubscribedProgram.get(2);
		List<Integer> backlookChargeList = hasSubscribedProgram.get(3);
		
		if (queryType == 0) {
			vodList.add(queryId);
		} else if (queryType == 2) {
			chargeToolList.add(queryId);
		} else if (queryType == 3) {
			backlookChargeList.add(queryId);
		}
		
		newHasSubscribed.put(0, vodList);
		newHasSubscribed.put(2, chargeToolList);
		newHasSubscribed.put(3, backlookChargeList);
		
		// The lists are changed in place before this swap, so holders of the old array also see
		// the new id.
		hasSubscribedProgram = newHasSubscribed;
	}
	
	/**
	 * Only hasSubscribedProgram itself is checked for null, so the key-2 list must exist.
	 */
	public static boolean isChargeToolSubscribed(int chargeToolID) {
		if (hasSubscribedProgram != null) {
			List<Integer> list = hasSubscribedProgram.get(2);
			// The int is boxed, so indexOf searches for an equal Integer value and does not treat
			// the argument as a position.
			if (list.indexOf(chargeToolID) != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A charge-tool subscription covers every media item under it. For example, if charge tool 5
	 * is not subscribed, the result depends on whether mediaID 12 is in the key-0 list. This path
	 * reads hasSubscribedProgram with no null check.
	 */
	public static  boolean isVodSubscribed(int chargeToolID,int mediaID) {
		boolean subscribed = true;

		if (isChargeToolSubscribed(chargeToolID)) {
			return subscribed;
		}else{
			List<Integer> blist = hasSubscribedProgram.get(0);
			if (blist.indexOf(mediaID)== -1) {
				subscribed = false;
				return subscribed;
			}else{
				return subscribed;
			}
		}
	}
	
	/**
	 * Looks only in the key-3 list, so hasSubscribedProgram and that list must already be loaded.
	 */
	public static boolean isBackLookSubscribed(int chargeToolId) {
		List<Integer> list = hasSubscribedProgram.get(3);
		return list.indexOf(chargeToolId) != -1 ? true:false;
	}
}
