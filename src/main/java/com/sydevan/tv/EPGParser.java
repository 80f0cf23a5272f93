/*
 * Builds the URL of each EPG JSON document and fetches it as a typed document object, using a new
 * JsonInstanceParser from JsonInstanceParserFactory for each call. Most URLs join a static base
 * path held in EPGData (epgBasePath, or lookbackEpgBasePath for the channel look-back group) with
 * one of the file-name constants below. Those base paths must be filled in before these methods
 * are called, as Init.dealServerInfo does; the clew-message and weather URLs are fixed and do not
 * need them. Each fetch passes the URL, a disk-cache flag and a timeout to instance().
 * checkCacheDir compares the local and server media versions and wipes the EPG and poster cache
 * directories when they differ.
 */
package com.sydevan.tv;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.json.factory.JsonInstanceParserFactory;
import com.sydevan.tv.json.instance.JsonInstanceParser;
import com.sydevan.tv.mange.impl.VersionManageImpl;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.ChannelDetailDocument;
import com.sydevan.tv.xml.document.ChannelDocument;
import com.sydevan.tv.xml.document.ChannelSortDocument;
import com.sydevan.tv.xml.document.ClewMessageDocument;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.FAQDocument;
import com.sydevan.tv.xml.document.HotSearchDocument;
import com.sydevan.tv.xml.document.MediaDocument;
import com.sydevan.tv.xml.document.MenuDocument;
import com.sydevan.tv.xml.document.MessageBoxDocument;
import com.sydevan.tv.xml.document.RecommendDocument;
import com.sydevan.tv.xml.document.SearchMediaDocument;
import com.sydevan.tv.xml.document.SearchScopeDocument;
import com.sydevan.tv.xml.document.StarDocument;
import com.sydevan.tv.xml.document.VersionDocument;
import com.sydevan.tv.xml.document.WeatherDocument;

import java.io.File;

public class EPGParser {

	/**
	 * These file names are public and not final, so any code may reassign them, and every URL
	 * built afterwards uses the new value.
	 */
	public static String EPG_VERSIONFILENAME ="version.js";
	public static String EPG_FAQFILENAME="faq.js";
	public static String EPG_STARFILENAME="star.js";
	public static String EPG_SEARCHSCOPEFILENAME="searchScope.js";
	public static String EPG_MENUFILENAME="menu.js";

	public static String EPG_INDEXFILENAME="index.js";
	/**
	 * "%1$s" is filled by String.format with the media id, so id 42 gives epgBasePath +
	 * "file/42.js".
	 */
	public static String EPG_MEDIAFILENAME="file/%1$s.js";
	public static String EPG_MESSAGEBOXFILENAME="messageBox.js";
	public static String EPG_CLEWMESSAGEFILENAME="clewMessage.js";
	public static String EPG_HOTSEARCH = "hotSearch.js";
	
	
	public static String EPG_LOOK_BACK_CHANNEL = "channel.js";
	public static String EPG_LOOK_BACK_CHANNEL_SORT = "channelSort.js";
	public static String EPG_LOOK_BACK_PROGRAM_RECOMMEND = "commend.js";
	/**
	 * Used only by parseChannelDetail, and prefixed with lookbackEpgBasePath rather than
	 * epgBasePath.
	 */
	public static String EPG_LOOK_BACK_CHENNEL_DETAIL = "pros/%1$s.js";
	/**
	 * Evaluates to 5000 and is used only by parseClewMessage. Every other fixed-file fetch passes
	 * -1 as the timeout, except the two methods that take one from the caller.
	 */
	private static final int PARSE_CLEWMESSAGE_TIMEOUT = 1000 * 5 ;
	/**
	 * Fetches with the disk-cache flag set to true and a timeout of -1; the overload below is the
	 * same but forwards the caller's timeout.
	 */
	public static MediaDocument parseMedia(int mediaID) throws JsonInstanceParserException, NetWorkInfoException{
		String urlStr = String.format(EPGData.epgBasePath+EPG_MEDIAFILENAME, mediaID);
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(MediaDocument.class).instance(urlStr, true,-1);
	}
	
	public static MediaDocument parseMedia(int mediaID,int timeOut) throws JsonInstanceParserException, NetWorkInfoException{
		String urlStr = String.format(EPGData.epgBasePath+EPG_MEDIAFILENAME, mediaID);
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		JsonInstanceParser<MediaDocument> instanceParser = instanceParserFactory.newInstanceParser(MediaDocument.class);
		return instanceParser.instance(urlStr, true,timeOut);
	}
	
	/**
	 * The FAQ, star, menu, search-scope and index fetches share this pattern: epgBasePath plus the
	 * file name, with the cache flag true and timeout -1.
	 */
	public static FAQDocument parseFAQ() throws JsonInstanceParserException, NetWorkInfoException{
		String faqPath = EPGData.epgBasePath + EPG_FAQFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(FAQDocument.class).instance(faqPath, true,-1);
	}
	
	public static StarDocument parseStar() throws JsonInstanceParserException, NetWorkInfoException{
		String starPath = EPGData.epgBasePath + EPG_STARFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(StarDocument.class).instance(starPath, true,-1);
	}
	/**
	 * canFromDiskCache is forwarded as the second argument of instance(), so parseStar() behaves
	 * like parseStar(true).
	 */
	public static StarDocument parseStar(boolean canFromDiskCache) throws JsonInstanceParserException, NetWorkInfoException{
		String starPath = EPGData.epgBasePath + EPG_STARFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(StarDocument.class).instance(starPath, canFromDiskCache,-1);
	}
	
	public static MenuDocument parseMenu() throws JsonInstanceParserException, NetWorkInfoException{
		String epg_menu = EPGData.epgBasePath + EPG_MENUFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(MenuDocument.class).instance(epg_menu, true,-1);
	}
	
	public static SearchScopeDocument parseSearchScope() throws JsonInstanceParserException, NetWorkInfoException{
		String epg_menu = EPGData.epgBasePath + EPG_SEARCHSCOPEFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(SearchScopeDocument.class).instance(epg_menu, true,-1);
	}
	
	/**
	 * No overload supplies a default here, so every caller chooses whether a disk-cached version
	 * document may be used.
	 */
	public static VersionDocument parseVersion(boolean canFromDiskCache) throws JsonInstanceParserException, NetWorkInfoException{
		String urlStr = EPGData.epgBasePath + EPG_VERSIONFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(VersionDocument.class).instance(urlStr, canFromDiskCache,-1);
	}

	/**
	 * index.js is read into MenuDocument, the same type that menu.js uses.
	 */
	public static MenuDocument parseIndex() throws JsonInstanceParserException, NetWorkInfoException{
		String index_epg = EPGData.epgBasePath + EPG_INDEXFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(MenuDocument.class).instance(index_epg, true,-1);
	}
	
	/**
	 * The URL is used as given, not joined to any base path, and the cache flag is false; only the
	 * timeout comes from the caller.
	 */
	public static SearchMediaDocument parseSearchMedia(String urlString,int timeOut) throws JsonInstanceParserException, NetWorkInfoException{
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		JsonInstanceParser<SearchMediaDocument> instanceParser = instanceParserFactory.newInstanceParser(SearchMediaDocument.class);
		return instanceParser.instance(urlString, false, timeOut);
	}
	
	/**
	 * This fetch and the message-box fetch pass false for the cache flag, unlike the FAQ, star,
	 * menu and index fetches.
	 */
	public static HotSearchDocument parseHotSearch() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = EPGData.epgBasePath + EPG_HOTSEARCH;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(HotSearchDocument.class).instance(urlString, false, -1);
	}
	
	public static MessageBoxDocument parseMessageBox() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = EPGData.epgBasePath + EPG_MESSAGEBOXFILENAME;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(MessageBoxDocument.class).instance(urlString, false, -1);
	}
	
	/**
	 * Uses a fixed host instead of epgBasePath, so it works before the base path is known;
	 * Init.dealServerInfo calls it before it queries the server paths.
	 */
	public static ClewMessageDocument parseClewMessage() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = "http://epg.tvhost.example/EPGServer/static/clewMessage.js";
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(ClewMessageDocument.class).instance(urlString, false, PARSE_CLEWMESSAGE_TIMEOUT);
	}
	
	/**
	 * This fetch and the next three read from lookbackEpgBasePath, which Init sets to the EPG base
	 * plus "/epg/channel/", with the cache flag false and timeout -1.
	 */
	public static ChannelDocument parseChannel() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = EPGData.lookbackEpgBasePath + EPG_LOOK_BACK_CHANNEL;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(ChannelDocument.class).instance(urlString, false, -1);
	}
	
	public static ChannelSortDocument parseChannelSort() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = EPGData.lookbackEpgBasePath + EPG_LOOK_BACK_CHANNEL_SORT;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(ChannelSortDocument.class).instance(urlString, false, -1);
	}
	
	public static RecommendDocument parseRecommend() throws JsonInstanceParserException, NetWorkInfoException{
		String urlString = EPGData.lookbackEpgBasePath + EPG_LOOK_BACK_PROGRAM_RECOMMEND;
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(RecommendDocument.class).instance(urlString, false, -1);
	}
	
	/**
	 * channelId fills the placeholder in "pros/%1$s.js" under lookbackEpgBasePath.
	 */
	public static ChannelDetailDocument parseChannelDetail(int channelId) throws JsonInstanceParserException, NetWorkInfoException {
		String urlString = String.format(EPGData.lookbackEpgBasePath + EPG_LOOK_BACK_CHENNEL_DETAIL, channelId);
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(ChannelDetailDocument.class).instance(urlString, false, -1);
	}
	
	//获取天气
	public static WeatherDocument parseWeatherInfo() throws JsonInstanceParserException, NetWorkInfoException{
		// Fixed address that does not come from the server query; it is fetched without the disk
		// cache.
		String urlString = "http://m.weatherhost.example:11199/weather.html";
		JsonInstanceParserFactory instanceParserFactory = JsonInstanceParserFactory.newInstance();
		return instanceParserFactory.newInstanceParser(WeatherDocument.class).instance(urlString, false, -1);
	}

	/**
	 * The wipe-and-recreate step runs only when the local media version is missing or differs from
	 * the server's. The version lookup at the end runs on every call.
	 */
	public static void checkCacheDir() {
		String localVersion = new VersionManageImpl().findLocalMediaVersion();
		String serverVersoin = new VersionManageImpl().findMediaVersion();
		// Worked cases: local empty → wipe; local "A", server "a" → equal ignoring case, no wipe;
		// local "A", server "B" → wipe; local "A", server empty → no wipe.
		if(Toolkit.isEmpty(localVersion) || (Toolkit.isEmpty(localVersion) == false && Toolkit.isEmpty(serverVersoin) == false && localVersion.equalsIgnoreCase(serverVersoin)==false)){
			
			Application.getInstance().getCacheRoot();
			String epgCacheDir = Application.getInstance().getEpgCacheDir();
			String posterCacheDir = Application.getInstance().getPosterCacheDir();
			
			if(Toolkit.isEmpty(epgCacheDir) == false){
				// The directory is deleted and then recreated empty; mkdir creates only the last
				// path level, so the parent must already exist.
				Toolkit.deleteFile(new File(epgCacheDir));
				new File(epgCacheDir).mkdir();
			}
		
			if(Toolkit.isEmpty(posterCacheDir) == false){
				Toolkit.deleteFile(new File(posterCacheDir));
				new File(posterCacheDir).mkdir();
			}
		}
		// Runs whether or not a wipe happened, and uses a new VersionManageImpl, as the two
		// lookups above do.
		new VersionManageImpl().findMediaVersionAndCacheIt();
	}
}
