/*
 * Wraps one NMSProxy object behind a shared helper that turns each remote operation into a map of
 * request fields, sends it, waits for the matching reply and converts that reply into model
 * objects. Most public methods fill a HashMap with a message ID and common header fields and pass
 * it to request(), which calls send() and then polls receive() with the same message ID until a
 * non-empty map comes back. Each reply carries an integer result code under "FucRet" and, for
 * queries, a nested "FucInfo" map whose lists are copied field by field into beans. Every call
 * into the proxy (init, send, receive, confirmMessage, getServerTime) takes one shared
 * ReentrantLock, but the lock is released between a send and each poll. receiveNotify handles
 * notification types 2 and 3 by fetching, storing or showing pushed content and reservations and
 * then confirming them.
 */
package com.sydevan.tv.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.Application;
import com.sydevan.tv.lookback.widget.ReserveListDialog;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.mange.impl.ContentUpdateManageImpl;
import com.sydevan.tv.model.AddPlayHistory;
import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.BookMarkInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.Collection;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.model.PayTypeInfo;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.model.ProxyUserScore;
import com.sydevan.tv.model.PushContent;
import com.sydevan.tv.model.ReChargeInfo;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.model.ServerUrlInfo;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.model.SubscribeInfo;
import com.sydevan.tv.model.SubscribeMovie;
import com.sydevan.tv.model.Subscription;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.model.WrappReserve;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.MediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single shared helper: callers reach it through newInstance(), and every method that talks to the
 * proxy reports failure by throwing NMSProxyException with the proxy's result code, or 19999 when
 * the reply or its FucInfo map is missing or empty.
 */
public class NMSProxyHelper {

    /**
     * Result code the proxy returns for success; every method except queryPlayPermission treats
     * any other value as a failure and throws.
     */
    private static final int SUCCESS = 0;
    /**
     * Guards each direct call into proxy so that no two threads are inside init, send, receive,
     * confirmMessage or getServerTime at the same time; it is held only for the single proxy call,
     * not for a whole send-and-poll exchange.
     */
    private final Lock nmsproxyLock = new ReentrantLock();
    /**
     * The one proxy this helper owns; it is created in the constructor and released in destroy().
     */
    private final NMSProxy proxy;
    /**
     * Shared instance returned by newInstance(); destroy() sets it back to null so the next
     * newInstance() builds a fresh helper with a fresh NMSProxy.
     */
    private static NMSProxyHelper helper;
    /**
     * Set to true only by the no-argument initProxy() after a successful init; the isFirst
     * overload leaves it untouched.
     */
    private boolean isInitComplete;
    /**
     * True after the no-argument initProxy() succeeds and false after it fails; it starts false on
     * a new helper.
     */
    private boolean isInitSuccess;
    /**
     * True only while the no-argument initProxy() is running its proxy call; it is reset on both
     * the success and the failure path.
     */
    private boolean isIniting;
    /**
     * Key under which each reply map stores the integer result code; its value is parsed through
     * toString(), so an Integer or a numeric String both work.
     */
    private final static String KEY_RESULTCODE = "FucRet";
    private static final String TAG = NMSProxyHelper.class.getSimpleName();

    /**
     * Pause between empty polls in request(); with 40 attempts the poll loop sleeps at most 39
     * times, about 19.5 seconds plus the time spent in receive.
     */
    private static final int SEND_INTERVAL = 500;//ms

    /**
     * Private so that instances only come from newInstance(); each helper builds exactly one
     * NMSProxy here.
     */
    private NMSProxyHelper() {
        proxy = new NMSProxy();
    }

    /**
     * Lazily builds the helper on the first call and returns the same object on later calls until
     * destroy() clears the static field.
     */
    public static NMSProxyHelper newInstance() {
        if (helper == null) {
            helper = new NMSProxyHelper();
        }
        return helper;
    }

    /**
     * Runs the proxy's two-argument init with the config directory and the isFirst flag; a
     * non-zero result is thrown as NMSProxyException carrying that code. Unlike the no-argument
     * overload it does not change isIniting, isInitComplete or isInitSuccess.
     */
    public void initProxy(boolean isFirst) throws NMSProxyException {
        nmsproxyLock.lock();
        try {
            Logger.getLogger().d("NMSProxyHelper start First Init Proxy");
            Logger.getLogger().d("NMSProxyHelper isFirst-->" + isFirst);
            int resultCode = proxy.init("/data/data/com.sydevan.tv/config/", isFirst);
            Logger.getLogger().d("NMSProxyHelper->First Init Proxy->resultCode:" + resultCode);
            if (resultCode != SUCCESS) {
                throw new NMSProxyException("first Initialize jni of libproxyjni.so failtrue, and result code is " + resultCode + "!", resultCode);
            }
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Runs the proxy's one-argument init under the lock and records progress in the three status
     * flags. On success isIniting becomes false and isInitComplete and isInitSuccess become true;
     * on failure isIniting and isInitSuccess become false before the exception is thrown, and
     * isInitComplete keeps its previous value.
     */
    public void initProxy() throws NMSProxyException {
        nmsproxyLock.lock();
        try {
            Logger.getLogger().d("NMSProxyHelper startInit");
            // Set before the proxy call so that isIniting() reports true for the whole time the
            // init is in progress.
            isIniting = true;
            int resultCode = proxy.init("/data/data/com.sydevan.tv/config/");
            Logger.getLogger().d("NMSProxyHelper->init()->resultCode:" + resultCode);
            if (resultCode != SUCCESS) {
                isIniting = false;
                isInitSuccess = false;
                throw new NMSProxyException("Initialize jni of libproxyjni.so failtrue, and result code is " + resultCode + "!", resultCode);
            }
            isIniting = false;
            isInitComplete = true;
            isInitSuccess = true;
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Uses guest 0, the same guest ID that most other requests here send.
     */
    public boolean addToFavorite(int mediaInfoId) throws NMSProxyException {
        return addToFavorite(0, mediaInfoId);
    }

    /**
     * Sends an ADD favorite request and returns true on result code 0. It never returns false: an
     * empty reply throws with code 19999 and any non-zero result code throws with that code, so
     * callers only need to catch the exception.
     */
    public boolean addToFavorite(int guestId, int mediaInfoId) throws NMSProxyException {
        Map<String, Object> response = onFavorite(NMSProxyConstants.OperateType.ADD, guestId, mediaInfoId);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Add to favorite  response empty value!", 19999);
        }
        // A reply without the FucRet key makes toString() fail with NullPointerException rather
        // than NMSProxyException.
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Add to favorite unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        // The code is parsed a second time; having passed the check above it equals SUCCESS, so
        // this returns true.
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Uses guest 0, matching addToFavorite(int).
     */
    public boolean deleteFromFavorite(int mediaInfoId) throws NMSProxyException {
        return deleteFromFavorite(0, mediaInfoId);
    }

    /**
     * Mirror of addToFavorite with DELETE; returns true or throws, with 19999 for an empty reply
     * and the proxy's code otherwise.
     */
    public boolean deleteFromFavorite(int guestId, int mediaInfoId) throws NMSProxyException {
        Map<String, Object> response = onFavorite(NMSProxyConstants.OperateType.DELETE, guestId, mediaInfoId);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Delete from favorite response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Delete from favorite unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Shared request for adding and removing favorites. OperateType is sent as the enum's ordinal,
     * so the wire value depends on the declaration order in NMSProxyConstants.OperateType;
     * reordering that enum changes what the proxy receives.
     */
    private Map<String, Object> onFavorite(NMSProxyConstants.OperateType operateType, int guestId, int mediaInfoId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632070);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0x0000);
        parameters.put("MediaInfoID", mediaInfoId);
        parameters.put("GuestID", guestId);
        parameters.put("OperateType", operateType.ordinal());
        return request(parameters);
    }

    /**
     * Queries favorites for guest 0.
     */
    public List<Collection> queryFavorite() throws NMSProxyException {
        return queryFavorite(0);
    }

    /**
     * Reads the favorite list for a guest. An empty reply or an empty FucInfo throws with 19999,
     * while a FucInfo without a FavoriteContentList, or with an empty one, returns an empty list.
     */
    public List<Collection> queryFavorite(int guestId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MsgSequence", 0x0000);
        parameters.put("MessageID", 268632071);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", guestId);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Query favorite response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Query favorite failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        // FucInfo is the nested map that holds the query's payload; its absence is treated as an
        // error here, not as "no favorites".
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<Collection> result = new ArrayList<Collection>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> favoriteContentList = (List<Map<String, Object>>) fucInfo.get("FavoriteContentList");
        // Only the list itself may be missing or empty; that is reported as no favorites rather
        // than as an error.
        if (favoriteContentList == null || favoriteContentList.isEmpty()) {
            return result;
        }
        // Each entry becomes one Collection in reply order. Values are turned into text with "" +
        // value, so a missing string field becomes the text "null", and a missing numeric field
        // makes Integer.parseInt throw NumberFormatException, which is unchecked and not wrapped
        // in NMSProxyException.
        for (Map<String, Object> map : favoriteContentList) {
            Collection collect = new Collection();
            collect.setMediaInfoId(Integer.valueOf("" + map.get("MediaInfoID")));
            collect.setMediaInfoName("" + map.get("MediaInfoName"));
            collect.setPoster("" + map.get("Poster"));
            collect.setMediaPath("" + map.get("MediaPath"));
            // The reply's FavoriteTime field is stored as the collection time.
            collect.setCollectionTime("" + map.get("FavoriteTime"));
            collect.setShowMode(Integer.parseInt("" + map.get("ShowMode")));
            collect.setProgramName("" + map.get("ProgramName"));
            collect.setHaveBookMark(Integer.parseInt("" + map.get("HaveBookMark")));
            collect.setIsShelf(Integer.parseInt("" + map.get("IsShelf")));
            result.add(collect);
        }
        return result;
    }

    /**
     * Subscribes to one media item; returns true or throws, like addToFavorite.
     */
    public boolean addSubscription(int mediaInfoId) throws NMSProxyException {
        return onSubscription(mediaInfoId, NMSProxyConstants.OperateType.ADD);
    }

    /**
     * Removes a subscription; returns true or throws.
     */
    public boolean delSubscription(int mediaInfoId) throws NMSProxyException {
        return onSubscription(mediaInfoId, NMSProxyConstants.OperateType.DELETE);
    }

    /**
     * Shared add/delete subscription request, always for guest 0. As in onFavorite, OperateType is
     * the enum ordinal. The reply is checked here rather than by the callers, and a non-zero code
     * is thrown with that code.
     */
    private boolean onSubscription(int mediaInfoId, NMSProxyConstants.OperateType operateType) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632104);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0x0000);
        parameters.put("MediaInfoID", mediaInfoId);
        parameters.put("GuestID", 0);
        parameters.put("OperateType", operateType.ordinal());
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("del or add subscription response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Delete from subscription unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Reads the subscription list for guest 0; an empty reply or FucInfo throws with 19999, and a
     * missing or empty SubscribeContentList returns an empty list.
     */
    public List<Subscription> querySubscription() throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MsgSequence", 0x0000);
        parameters.put("MessageID", 268632105);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Query subscription response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Query subscription failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }

        List<Subscription> result = new ArrayList<Subscription>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> subList = (List<Map<String, Object>>) fucInfo.get("SubscribeContentList");
        if (subList == null || subList.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : subList) {
            Subscription sub = new Subscription();
            // MediaInfoID is read with toString(), so a missing ID throws NullPointerException,
            // while the other numeric fields go through "" + value and fail with
            // NumberFormatException instead.
            sub.setMediaInfoId(Integer.valueOf(map.get("MediaInfoID").toString()));
            sub.setMediaInfoName("" + map.get("MediaInfoName"));
            sub.setPoster("" + map.get("Poster"));
            sub.setMediaPath("" + map.get("MediaPath"));
            sub.setSubscribeTime("" + map.get("SubscribeTime"));
            sub.setShowMode(Integer.parseInt("" + map.get("ShowMode")));
            sub.setProgramName("" + map.get("ProgramName"));
            sub.setHaveBookMark(Integer.parseInt("" + map.get("HaveBookMark")));
            sub.setIsShelf(Integer.parseInt("" + map.get("IsShelf")));
            result.add(sub);
        }
        return result;
    }

    /**
     * Asks for the content server URL, session ID and auth flag of one file. FileID is sent as a
     * long. A non-zero result code throws, but a successful reply with no FucInfo returns a
     * ServerUrlInfo with none of its fields set instead of throwing.
     */
    public ServerUrlInfo getMediaStoragePath(long fileId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632099);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("FileID", fileId);
        Map<String, Object> response = request(parameters);
        ServerUrlInfo info = new ServerUrlInfo();
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get media storage path response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get media storage path failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        // Fields are only copied when FucInfo is present; String.valueOf turns a missing URL or
        // session into the text "null".
        if (fucInfo != null && !fucInfo.isEmpty()) {
            info.setPath(String.valueOf(fucInfo.get("ContentServerURL")));
            info.setSessionId(String.valueOf(fucInfo.get("SessionID")));
            info.setIsNeedAuth(Integer.parseInt("" + fucInfo.get("IsNeedAuth")));

        }
        return info;
    }

    /**
     * Fetches charge, collection and bookmark details for one media item. The method is
     * synchronized on the helper object, which is a different monitor from nmsproxyLock, so it
     * only stops two getMediaInfo calls on this instance from overlapping.
     */
    public synchronized MediaInfoBean getMediaInfo(int mediaInfoId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632098);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("MediaInfoID", mediaInfoId);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get mediaInfo response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get mediaInfo failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");

        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }

        MediaInfoBean bean = new MediaInfoBean();
        // The ID is taken from the argument, not from the reply.
        bean.setMediaInfoId(mediaInfoId);
        bean.setHaveCollected(Integer.parseInt("" + fucInfo.get("HaveCollected")));
        bean.setHaveCharged(Integer.parseInt("" + fucInfo.get("HaveCharged")));
        bean.setFee("" + fucInfo.get("Fee"));
        bean.setProductType(Integer.parseInt("" + fucInfo.get("ProductType")));
        bean.setValidTime(Integer.parseInt("" + fucInfo.get("ValidTime")));
        // ExpireTime is read with toString(), so a reply without it throws NullPointerException.
        bean.setExpireTime(fucInfo.get("ExpireTime").toString());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> bookMarks = (List<Map<String, Object>>) fucInfo.get("BookMarkInfoList");
        List<BookMarkInfo> bookMarkInfos = new ArrayList<BookMarkInfo>();
        if (bookMarks != null && !bookMarks.isEmpty()) {
            for (Map<String, Object> map : bookMarks) {
                BookMarkInfo bookMark = new BookMarkInfo();
                bookMark.setMediaInfoId(Integer.parseInt("" + map.get("MediaInfoID")));
                bookMark.setDefinition(Integer.parseInt("" + map.get("Definition")));
                bookMark.setCurrPart(Integer.parseInt("" + map.get("CurrPart")));
                bookMark.setPartName("" + map.get("PartName"));
                bookMark.setFileId(Integer.parseInt("" + map.get("FileID")));
                bookMark.setPosition(Integer.parseInt("" + map.get("Position")));
                bookMarkInfos.add(bookMark);
            }
        }
        bean.setBookMarkInfoList(bookMarkInfos);
        return bean;

    }

    /**
     * Sends any number of play records in one request. A null varargs array, or a call with no
     * arguments, sends an empty PlayRecordList; each record becomes a map with FileID, PlayFlag,
     * PlayTime, PlayPosition and PlayPath. Returns true or throws.
     */
    public boolean addPlayHistory(AddPlayHistory... records) throws NMSProxyException {
        List<Map<String, Object>> playRecordList = new ArrayList<Map<String, Object>>();
        if (records != null) {
            for (AddPlayHistory record : records) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("FileID", record.getFileId());
                map.put("PlayFlag", record.getPlayFlag());
                map.put("PlayTime", record.getPlayTime());
                map.put("PlayPosition", record.getPlayPosition());
                map.put("PlayPath", record.getPlayPath());
                playRecordList.add(map);
            }
        }
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632083);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0);
        parameters.put("GuestID", 0);
        // The list of record maps is sent as one value under PlayRecordList; the proxy receives
        // nested collections inside the parameter map.
        parameters.put("PlayRecordList", playRecordList);

        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Add to play record response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().i("NMSProxyHelper->addPlayRecord()->resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Add to play record failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Reads play history for guest 0 with QueryType 0; an empty reply or FucInfo throws, and a
     * missing or empty PlayContentList returns an empty list.
     */
    public List<PlayHistory> queryPlayHistory() throws NMSProxyException {

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632096);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("QueryType", 0);
        parameters.put("GuestID", 0);

        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get play history  response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get play history  failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");

        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<PlayHistory> result = new ArrayList<PlayHistory>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> playContents = (List<Map<String, Object>>) fucInfo.get("PlayContentList");
        if (playContents == null || playContents.size() <= 0) {
            return result;
        }
        // Each entry becomes one PlayHistory; String.valueOf behaves like "" + value here, so
        // missing numeric fields throw NumberFormatException and missing text fields become
        // "null".
        for (Map<String, Object> map : playContents) {
            PlayHistory playHistory = new PlayHistory();
            playHistory.setMediaInfoId(Integer.parseInt(String.valueOf(map.get("MediaInfoID"))));
            playHistory.setFileId(Integer.parseInt(String.valueOf(map.get("FileID"))));
            playHistory.setShowType(Integer.parseInt(String.valueOf(map.get("ShowType"))));
            playHistory.setMediaInfoName(String.valueOf(map.get("MediaInfoName")));
            playHistory.setCurPart(Integer.parseInt(String.valueOf(map.get("CurPart"))));
            playHistory.setDefinition(Integer.parseInt(String.valueOf(map.get("Definition"))));
            playHistory.setPoster(String.valueOf(map.get("Poster")));
            playHistory.setMediaPath(String.valueOf(map.get("MediaPath")));
            playHistory.setPlayTime(String.valueOf(map.get("PlayTime")));
            playHistory.setProgramName(String.valueOf(map.get("ProgramName")));
            playHistory.setHaveCollected(Integer.parseInt(String.valueOf(map.get("HaveCollected"))));
            playHistory.setIsShelf(Integer.parseInt(String.valueOf(map.get("IsShelf"))));
            result.add(playHistory);

        }
        return result;

    }

    /**
     * Loads the programs linked to one star ID, each with its own list of movies. An empty reply
     * or FucInfo throws; a missing or empty ProgramList returns an empty list.
     */
    public List<StarProgram> queryStarMovieList(int starId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632100);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("StarID", starId);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get star moive list response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get star moive list failtrue, and return error code:" + resultCode + "!", resultCode);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<StarProgram> result = new ArrayList<StarProgram>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> programList = (List<Map<String, Object>>) fucInfo.get("ProgramList");
        if (programList == null || programList.size() <= 0) {
            return result;
        }
        for (Map<String, Object> map : programList) {
            StarProgram program = new StarProgram();
            program.setProgramId(Integer.parseInt("" + map.get("ProgramID")));
            program.setProgramName("" + map.get("ProgramName"));
            // The reply's PosterShowType field is stored as the program's show mode.
            program.setShowMode(Integer.parseInt("" + map.get("PosterShowType")));
            // Each program gets its own movie list, empty when MovieInfoList is missing or empty,
            // so getMovieInfoList() on a returned program is not null.
            List<MediaInfo> movieResult = new ArrayList<MediaInfo>();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> movieList = (List<Map<String, Object>>) map.get("MovieInfoList");
            if (movieList != null && movieList.size() > 0) {
                for (Map<String, Object> mMap : movieList) {
                    MediaInfo info = new MediaInfo();
                    info.setId("" + mMap.get("MediaInfoID"));
                    info.setName("" + mMap.get("MediaInfoName"));
                    // The poster text is wrapped in an Image; a missing poster becomes an Image
                    // built from "null".
                    info.setImage(new Image("" + mMap.get("Poster")));
                    movieResult.add(info);
                }

            }
            program.setMovieInfoList(movieResult);
            result.add(program);

        }
        return result;
    }

    /**
     * Sends score 0 through the shared request, which is how a lookup differs from adding a score.
     */
    public ProxyUserScore queryUserScore(int mediaInfoId) throws NMSProxyException {
        return userScore(mediaInfoId, 0);
    }

    /**
     * Rejects scores of zero or less by returning null without contacting the proxy, because 0
     * would turn the request into a plain query. For example addUserScore(id, -1) returns null and
     * sends nothing; callers must handle a null result.
     */
    public ProxyUserScore addUserScore(int mediaInfoId, int score) throws NMSProxyException {
        if (score <= 0) {
            return null;
        }
        return userScore(mediaInfoId, score);
    }

    /**
     * Shared score request: the same message carries Score 0 for a lookup and a positive value for
     * a rating. A non-zero result code throws, while a successful reply without FucInfo returns a
     * ProxyUserScore with none of its fields set.
     */
    private ProxyUserScore userScore(int mediaInfoId, int score) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632103);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0);
        parameters.put("GuestID", 0);
        parameters.put("MediaInfoID", mediaInfoId);
        parameters.put("Score", score);

        Map<String, Object> response = request(parameters);
        ProxyUserScore userScore = new ProxyUserScore();
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get userScore response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get userScore failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");

        if (fucInfo != null && !fucInfo.isEmpty()) {

            // Score and Count are parsed as int and TotalScore as long, so a TotalScore above the
            // int range is kept while the same value in Score or Count would throw
            // NumberFormatException.
            userScore.setScore(Integer.parseInt("" + fucInfo.get("Score")));

            userScore.setTotalScore(Long.parseLong("" + fucInfo.get("TotalScore")));


            userScore.setCount(Integer.parseInt("" + fucInfo.get("Count")));

        }
        return userScore;
    }

    /**
     * Sends an EPG version string for guest 0; returns true or throws with the proxy's code.
     */
    public boolean notifyEPGVersion(String epgVersion) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632112);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("EPGVersion", epgVersion);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("notify EPGVersion response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("NMSProxyHelper notify EPGVersion return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("notify EPGVersion unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Confirms the push-content message, using the same message ID that fetchPushContent reads
     * from.
     */
    public boolean confirmPushContent() throws NMSProxyException {
        int messageId = 268763137;
        return confirmPushMessage(messageId);
    }

    /**
     * Confirms the reservation push, using the same message ID that fecthReserveInfo reads from.
     */
    public boolean confirmReserve() throws NMSProxyException {
        int messageId = 268763138;
        return confirmPushMessage(messageId);
    }

    /**
     * Calls confirmMessage directly with no polling and no reply map; returns true on code 0 and
     * otherwise throws with the proxy's code.
     */
    public boolean confirmPushMessage(int messageId) throws NMSProxyException {
        int resultCode = confirmMessage(messageId);
        Logger.getLogger().d("NMSProxyHelper->confirmMessage()->resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("confirm Push Message   to jni failtrue, return result code:" + resultCode + "!", resultCode);
        }
        return (resultCode == SUCCESS) ? true : false;
    }

    /**
     * Reads pushed content with a single receive() and no preceding send, so there is no polling:
     * an empty map throws at once with 19999, which receiveNotify treats as "no update". A missing
     * or empty UpdatedContentList returns an empty list.
     */
    public List<PushContent> fetchPushContent() throws NMSProxyException {
        int messageId = 268763137;
        Map<String, Object> response = receive(messageId);
        Logger.getLogger().d("NMSProxyHelper fetch pushContent return response -->" + response);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("fetch pushContent response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("fetch pushContent failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<PushContent> result = new ArrayList<PushContent>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("UpdatedContentList");
        if (list != null && !list.isEmpty()) {
            for (Map<String, Object> map : list) {
                PushContent pushCotent = new PushContent();
                pushCotent.setMediaId(Integer.parseInt("" + map.get("MediaInfoID")));
                // The reply key is UpdatedType; each entry is reduced to a media ID and that type.
                pushCotent.setUpdateType(Integer.parseInt("" + map.get("UpdatedType")));
                result.add(pushCotent);
            }
        }
        Logger.getLogger().d("NMSProxyHelper->fetchPushContent->result:" + result);
        return result;
    }

    /**
     * Asks which products allow playing one item. Unlike the other requests, result codes 1045 and
     * 1046 are accepted next to 0 and handed back to the caller. The returned map always has
     * "ResultCode" (Integer) and "ProductInfoList" (List of ProductInfo); the list is empty when
     * FucInfo or its ProductInfoList is missing or empty.
     */
    public Map<String, Object> queryPlayPermission(long queryId, int queryType) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697602);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("QueryID", queryId);
        parameters.put("QueryType", queryType);
        Map<String, Object> response = request(parameters);

        Map<String, Object> resultMap = new HashMap<String, Object>();
        List<ProductInfo> result = new ArrayList<ProductInfo>();
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("query PlayPermission response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        // Example: a reply with code 1045 passes and ends up as ResultCode 1045 in the returned
        // map, while code 7 throws NMSProxyException with code 7.
        if (resultCode != 1045 && resultCode != 0 && resultCode != 1046) {
            throw new NMSProxyException("query PlayPermission failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        // Here a missing FucInfo is not an error; the accepted code is still returned with an
        // empty product list.
        if (fucInfo == null || fucInfo.isEmpty()) {
            resultMap.put("ResultCode", resultCode);
            resultMap.put("ProductInfoList", result);
            return resultMap;
        }

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> productInfoList = (List<Map<String, Object>>) fucInfo.get("ProductInfoList");
        Logger.getLogger().d("NMSProxyHelper->queryPlayPermission()->ProductInfoList:" + productInfoList);
        if (productInfoList == null || productInfoList.isEmpty()) {
            resultMap.put("ResultCode", resultCode);
            resultMap.put("ProductInfoList", result);
            return resultMap;
        }

        for (Map<String, Object> map : productInfoList) {
            ProductInfo info = new ProductInfo();
            info.setProductId(Integer.parseInt("" + map.get("ProductID")));
            info.setProductName("" + map.get("ProductName"));
            info.setProductTypeId(Integer.parseInt("" + map.get("ProductTypeID")));
            info.setProductTypeName("" + map.get("ProductTypeName"));
            info.setPrice(Integer.parseInt("" + map.get("Price")));
            info.setPreferentialPrice(Integer.parseInt("" + map.get("PreferentialPrice")));
            // The reply key is UseTime and it is stored through setUserTime.
            info.setUserTime("" + map.get("UseTime"));
            info.setDescription("" + map.get("Description"));
            result.add(info);

        }
        resultMap.put("ResultCode", resultCode);
        resultMap.put("ProductInfoList", result);

        return resultMap;
    }

    /**
     * Prices one product for one pay type and query target; returns the EventID, expiration date
     * and MoneyForShow from FucInfo, and throws on a non-zero code or an empty FucInfo.
     */
    public AuthPriceInfo authPrice(int productId, int payTypeId, long queryId, int queryType) throws NMSProxyException {

        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697603);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0);
        parameters.put("GuestID", 0);
        parameters.put("ProductID", productId);
        parameters.put("PayTypeID", payTypeId);
        parameters.put("QueryID", queryId);
        parameters.put("QueryType", queryType);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("auth price response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("auth price  failtrue, and return error code:" + resultCode + "!", resultCode);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        AuthPriceInfo result = new AuthPriceInfo();
        result.setEventID("" + fucInfo.get("EventID"));
        result.setExpirationDate("" + fucInfo.get("ExpirationDate"));
        result.setMoneyForShow(Integer.parseInt("" + fucInfo.get("MoneyForShow")));
        return result;
    }

    /**
     * Deducts a charge and returns the order number, track number, fee and currency type; an empty
     * FucInfo throws with 19999.
     */
    public Charge deductCharge(String eventId, int payType) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697604);
        parameters.put("MsgSequence", 0x0000);
        // The only request in this class that fills the EventID header from an argument; all
        // others send an empty string.
        parameters.put("EventID", eventId);
        parameters.put("TerminalID", "");
        parameters.put("TerminalType", 0);
        parameters.put("GuestID", 0);
        parameters.put("PayType", payType);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("deduct charge response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("deduct charge failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        Charge charge = new Charge();
        charge.setOrderNo(String.valueOf(fucInfo.get("OrderNo")));
        charge.setTrackNo(String.valueOf(fucInfo.get("TrackNo")));
        charge.setFee(Integer.parseInt(String.valueOf(fucInfo.get("Fee"))));
        charge.setCurrencyType(Integer.parseInt(String.valueOf(fucInfo.get("CurrencyType"))));

        return charge;
    }

    /**
     * Lists subscription records of one query type for guest 0; an empty reply or FucInfo throws,
     * and a missing or empty SubscribeInfoList returns an empty list.
     */
    public List<SubscribeInfo> querySubscribeInfo(int queryType) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697605);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("QueryType", queryType);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("query Subscribe Info response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("query Subscribe Info failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        List<SubscribeInfo> result = new ArrayList<SubscribeInfo>();
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("SubscribeInfoList");
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : list) {
            SubscribeInfo info = new SubscribeInfo();
            info.setSubscribeID(Integer.parseInt("" + map.get("SubscribeID")));
            info.setSubscribeType(Integer.parseInt("" + map.get("SubscribeType")));
            info.setOperationID("" + map.get("OperationID"));
            info.setMediaName("" + map.get("MediaName"));
            info.setMediaPath("" + map.get("MediaPath"));
            info.setShowMode(Integer.parseInt("" + map.get("ShowMode")));
            info.setMediaType("" + map.get("MediaType"));
            info.setFee("" + map.get("Fee"));
            info.setPayTypeName("" + map.get("PayTypeName"));
            // Map keys are case-sensitive: this reply uses "OrderNO", while OrderNo is spelled
            // differently in the request maps elsewhere, so the key must match the reply exactly.
            info.setOrderNo("" + map.get("OrderNO"));
            info.setOrderTime("" + map.get("OrderTime"));
            info.setPayTime("" + map.get("PayTime"));
            // The reply's SubscribeTime value goes to setSubscribleTime.
            info.setSubscribleTime("" + map.get("SubscribeTime"));
            info.setState(Integer.parseInt("" + map.get("State")));
            info.setIsShelf(Integer.parseInt("" + map.get("IsShelf")));
            result.add(info);
        }
        return result;
    }

    /**
     * Deletes one history record identified by type and a text identifier; returns true or throws,
     * and reads nothing from FucInfo.
     */
    public boolean deleteHistoryRecord(int recordType, String recordIdent) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632113);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("RecordType", recordType);
        parameters.put("RecordIdent", recordIdent);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("delete History Record  Info response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("delete History Record Info failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        return true;
    }

    /**
     * Returns a two-element array: index 0 holds ContentServerURL and index 1 holds SysTime, both
     * as text, with "null" for a missing value. An empty FucInfo throws with 19999.
     */
    public String[] getChannelPlayURL(int channelID, int reqType, String beginTime, String endTime) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632116);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("ChannelID", channelID);
        parameters.put("ReqType", reqType);
        parameters.put("BeginTime", beginTime);
        parameters.put("EndTime", endTime);
        Map<String, Object> response = request(parameters);
        String[] result = new String[2];
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get ChannelPlay URL Info response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get ChannelPlay URL Info failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        String playURL = String.valueOf(fucInfo.get("ContentServerURL"));
        String sysTime = String.valueOf(fucInfo.get("SysTime"));

        result[0] = playURL;
        result[1] = sysTime;

        return result;
    }

    /**
     * Reads pushed reservations with a single receive() and no send or polling, like
     * fetchPushContent; an empty map throws at once. A missing or empty ReserveList returns an
     * empty list.
     */
    public List<ReserveInfoBean> fecthReserveInfo() throws NMSProxyException {
        int messageId = 268763138;
        Map<String, Object> response = receive(messageId);
        Logger.getLogger().d("NMSProxyHelper fetch ReserveInfo return response -->" + response);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("fetch ReserveInfo response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("fetch ReserveInfo  failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<ReserveInfoBean> result = new ArrayList<ReserveInfoBean>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("ReserveList");
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : list) {
            ReserveInfoBean info = new ReserveInfoBean();
            info.setChannelId(Integer.parseInt("" + map.get("ChannelID")));
            info.setChannelName("" + map.get("ChannelName"));
            info.setRepertoireId(Integer.parseInt("" + map.get("RepertoireID")));
            // The reply key RepertoireName goes to setRespertoierName, and PushState below goes to
            // setPushSate.
            info.setRespertoierName("" + map.get("RepertoireName"));
            info.setStartTime("" + map.get("StartTime"));
            info.setPushSate(Integer.parseInt("" + map.get("PushState")));
            result.add(info);
        }

        return result;
    }

    /**
     * Sends OperateType 1 for adding a reservation; unlike favorites and subscriptions these
     * operate types are literal ints, not enum ordinals. Returns true or throws.
     */
    public boolean addReserve(int repertoireId) throws NMSProxyException {
        Map<String, Object> response = onReserve(1, repertoireId);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("add from Reserve response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("add from Reserve unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Sends OperateType 2 for removing a reservation; returns true or throws.
     */
    public boolean deleteReserve(int repertoireId) throws NMSProxyException {
        Map<String, Object> response = onReserve(2, repertoireId);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Delete from Reserve response empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Delete from Reserve unsuccessfull, and return error code:" + resultCode + "!", resultCode);
        }
        return Integer.parseInt(response.get(KEY_RESULTCODE).toString()) == SUCCESS;
    }

    /**
     * Shared reservation request for guest 0; the caller checks the reply.
     */
    private Map<String, Object> onReserve(int operateType, int repertoireId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632114);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalType", 0x0000);
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("RepertoireID", repertoireId);
        parameters.put("OperateType", operateType);
        return request(parameters);
    }


    /**
     * Lists reservations for one channel; an empty reply or FucInfo throws, and a missing or empty
     * ReserveList returns an empty list.
     */
    public List<ReserveInfoBean> queryReserveInfo(int channelId) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268632115);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("ChannelID", channelId);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Query Reserve Info response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Query Reserve Info failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> reserveList = (List<Map<String, Object>>) fucInfo.get("ReserveList");
        List<ReserveInfoBean> result = new ArrayList<ReserveInfoBean>();
        if (reserveList == null || reserveList.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : reserveList) {
            ReserveInfoBean reserveInfoBean = new ReserveInfoBean();
            reserveInfoBean.setChannelId(Integer.parseInt("" + map.get("ChannelID")));
            reserveInfoBean.setRepertoireId(Integer.parseInt("" + map.get("RepertoireID")));
            reserveInfoBean.setChannelName("" + map.get("ChannelName"));
            reserveInfoBean.setRespertoierName("" + map.get("RepertoireName"));
            reserveInfoBean.setPushSate(Integer.parseInt("" + map.get("PushState")));
            reserveInfoBean.setStartTime("" + map.get("StartTime"));
            result.add(reserveInfoBean);
        }
        return result;
    }

    /**
     * Reports the outcome of a charge for one order number; unlike most requests it sends no
     * GuestID. Returns true or throws.
     */
    public boolean chargeResultNotify(String orderNo, int chargeResult) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697608);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("OrderNo", orderNo);
        parameters.put("ChargeResult", chargeResult);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("charge Result Notify response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("charge result notify return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("charge Result Notify failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        return true;
    }

    /**
     * Same order-state request with IsQuery set to 1.
     */
    public int getOrderNoStateFromPC(String orderNo) throws NMSProxyException {

        return getOrderNoState(orderNo, 1);
    }

    /**
     * Same order-state request with IsQuery set to 0.
     */
    public int getOrderNoState(String orderNo) throws NMSProxyException {
        return getOrderNoState(orderNo, 0);
    }

    /**
     * Reads the State field of one order from FucInfo; an empty FucInfo throws, and a missing
     * State makes parseInt throw NumberFormatException.
     */
    private int getOrderNoState(String orderNo, int isQuery) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697609);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("OrderNo", orderNo);
        parameters.put("IsQuery", isQuery);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("Get OrderNo State response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("Get OrderNo State return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("Get OrderNo State failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        return Integer.parseInt("" + fucInfo.get("State"));
    }

    /**
     * Lists pay types with their IDs, names and PreferentialRebate values; a missing or empty
     * PayTypeList returns an empty list.
     */
    public List<PayTypeInfo> getPayType() throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697616);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("get PayType response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("get PayType return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("get PayType failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<PayTypeInfo> result = new ArrayList<PayTypeInfo>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("PayTypeList");
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : list) {
            PayTypeInfo info = new PayTypeInfo();
            info.setPayTypeId(Integer.parseInt("" + map.get("PayTypeID")));
            info.setPayTypeName("" + map.get("PayTypeName"));
            info.setPreferentialRebate(Integer.parseInt("" + map.get("PreferentialRebate")));
            result.add(info);
        }
        return result;
    }

    /**
     * Lists toll packages with prices, use time, usable time and expiration; a missing or empty
     * TollPackageList returns an empty list.
     */
    public List<TollPackageInfo> queryTollPackage() throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697617);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("query TollPackage response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("query TollPackage return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("query TollPackage failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<TollPackageInfo> result = new ArrayList<TollPackageInfo>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("TollPackageList");
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : list) {
            TollPackageInfo info = new TollPackageInfo();
            info.setTollID(Integer.parseInt("" + map.get("TollID")));
            info.setTollName("" + map.get("TollName"));
            info.setPrice(Integer.parseInt("" + map.get("Price")));
            info.setPreferentialPrice(Integer.parseInt("" + map.get("PreferentialPrice")));
            info.setUseTime("" + map.get("UseTime"));
            info.setRemark("" + map.get("Remark"));
            info.setUsableTime(Integer.parseInt("" + map.get("UsableTime")));
            info.setExpirationTime("" + map.get("ExpirationTime"));
            result.add(info);
        }
        return result;
    }

    /**
     * Lists subscription IDs and types; only these two fields of each entry are read.
     */
    public List<SubscribeMovie> queryEffectiveMovie() throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697618);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("query Effective Movie response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("query Effective Movie return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("query Effective Movie failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        List<SubscribeMovie> result = new ArrayList<SubscribeMovie>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) fucInfo.get("SubscribeList");
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (Map<String, Object> map : list) {
            SubscribeMovie info = new SubscribeMovie();
            info.setSubscribeID(Integer.parseInt("" + map.get("SubscribeID")));
            info.setSubscribeType(Integer.parseInt("" + map.get("SubscribeType")));
            result.add(info);
        }
        return result;
    }

    /**
     * Reads a single record for one order number; every field is read with toString(), so any
     * missing key throws NullPointerException rather than being stored as "null".
     */
    public ReChargeInfo reCharge(String orderNo) throws NMSProxyException {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("MessageID", 268697619);
        parameters.put("MsgSequence", 0x0000);
        parameters.put("EventID", "");
        parameters.put("TerminalID", "");
        parameters.put("GuestID", 0);
        parameters.put("OrderNo", orderNo);
        Map<String, Object> response = request(parameters);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("reCharge response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        Logger.getLogger().d("reCharge return resultCode:" + resultCode);
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("reCharge failtrue, and return error code:" + resultCode + "!", resultCode);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            throw new NMSProxyException("FucInfo return empty value!", 19999);
        }
        ReChargeInfo info = new ReChargeInfo();
        info.setSubscribeID(Integer.parseInt(fucInfo.get("SubscribeID").toString()));
        info.setSubscribeType(Integer.parseInt(fucInfo.get("SubscribeType").toString()));
        info.setFee(Integer.parseInt(fucInfo.get("Fee").toString()));
        info.setPayTypeID(Integer.parseInt(fucInfo.get("PayTypeID").toString()));
        info.setProductId(Integer.parseInt(fucInfo.get("ProductID").toString()));
        info.setProductName(fucInfo.get("ProductName").toString());
        info.setProductTypeId(Integer.parseInt(fucInfo.get("ProductTypeID").toString()));
        info.setProductTypeName(fucInfo.get("ProductTypeName").toString());
        info.setPrice(Integer.parseInt(fucInfo.get("Price").toString()));
        info.setPreferentialPrice(Integer.parseInt(fucInfo.get("PreferentialPrice").toString()));
        info.setUserTime(fucInfo.get("UseTime").toString());
        info.setDescription(fucInfo.get("Description").toString());
        return info;
    }

    /**
     * Reads server addresses with a single receive() of its own message ID, with no send and no
     * polling. Only the server types checked below are kept, keyed by type; an empty FucInfo or
     * ServerInfoList returns an empty map.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, String> queryServer() throws NMSProxyException {
        final Map<Integer, String> result = new HashMap<Integer, String>();
        Map<String, Object> response = receive(268500998);
        Logger.getLogger().d("queryServer:" + response);
        if (response == null || response.isEmpty()) {
            throw new NMSProxyException("charge Result Notify response return empty value!", 19999);
        }
        int resultCode = Integer.parseInt(response.get(KEY_RESULTCODE).toString());
        if (resultCode != SUCCESS) {
            throw new NMSProxyException("query server info failture, and return error code:" + resultCode + "!", resultCode);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> fucInfo = (Map<String, Object>) response.get("FucInfo");
        if (fucInfo == null || fucInfo.isEmpty()) {
            // A successful response may carry no FucInfo; that is not an error
            return result;
        }

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> serverInfoList = (List<Map<String, Object>>) fucInfo.get("ServerInfoList");

        if (serverInfoList == null || serverInfoList.isEmpty()) {
            // A successful response may carry no ServerInfoList; that is not an error
            return result;
        }
        for (Map<String, Object> serverInfo : serverInfoList) {
            int serverType = Integer.parseInt(serverInfo.get("ServerType").toString());
            // The URL is cast rather than converted, so a non-String value throws
            // ClassCastException.
            String serverURL = (String) serverInfo.get("ServerURL");

            // Only these server types are kept
            if (serverType == 2
                    || serverType == 3
                    || serverType == 9
                    || serverType == 10
                    || serverType == 11) {

                // A repeated type overwrites the earlier entry. Example: entries of types 2, 5 and
                // 2 leave one key, 2, holding the last URL, and type 5 is dropped.
                result.put(serverType, serverURL);
            }
        }

        return result;
    }

    /**
     * Returns the proxy's server time as an int under the shared lock; it throws nothing checked
     * and does not inspect the value.
     */
    public int getServerTime() {
        nmsproxyLock.lock();
        try {
            return proxy.getServerTime();
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Sends one request and waits for its reply. The message ID is read back out of the parameter
     * map, so every caller must put MessageID there. A non-zero send result throws with that code;
     * otherwise receive() is polled with the same ID until a non-empty map arrives.
     */
    private Map<String, Object> request(Map<String, Object> parameters) throws NMSProxyException {
        Logger.getLogger().d("NMSProxyHelper->request()->parameters:" + parameters.toString());
        // Integer.valueOf on the text form accepts the int values the callers store; a missing
        // MessageID key throws NullPointerException.
        int messageId = Integer.valueOf(parameters.get("MessageID").toString());
        int resultCode = send(messageId, parameters);
        Logger.getLogger().d("NMSProxyHelper->send()->resultCode:" + resultCode);
        if (resultCode == SUCCESS) {
            int time = 0;
            Map<String, Object> response;
            int maxTime = 40;
            do {
                response = receive(messageId);
                Logger.getLogger().d("NMSProxyHelper->receive()->response:" + response);
                if (response == null || response.isEmpty()) {//返回值为空

                    // Example: if every poll is empty, time counts 1, 2 and so on, sleeping after
                    // each, and on the 40th empty poll it reaches maxTime and throws 19999 before
                    // sleeping, so there are 40 receive calls and 39 sleeps.
                    time++;
                    if (time == maxTime) {
                        throw new NMSProxyException("receive jni message failtrue!", 19999);
                    }
                    try {
                        // An interrupt during this sleep is only printed, and the loop goes on
                        // polling.
                        Thread.sleep(SEND_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The first non-empty reply is returned as is; its result code is left for the
                // caller to check.
                return response;
            } while (time < maxTime);
            return response;//返回值为空
        } else {
            Logger.getLogger().e("NMSProxyHelper send message to jni failture,return result code:" + resultCode);
            throw new NMSProxyException("Send message to jni failtrue, return result code:" + resultCode + "!", resultCode);
        }
    }

    /**
     * Holds the shared lock only for the proxy's send call, so other threads can send or receive
     * between this send and its polls.
     */
    private int send(int messageId, Map<String, Object> requestMsg) {
        nmsproxyLock.lock();
        try {
            return proxy.send(messageId, requestMsg);
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Locked single read for one message ID; it may return null or an empty map, which callers
     * treat as no reply.
     */
    private Map<String, Object> receive(int messageId) {
        nmsproxyLock.lock();
        try {
            return proxy.receive(messageId);
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Locked confirm call for one message ID; the raw result code goes to confirmPushMessage.
     */
    private int confirmMessage(int messageId) {
        nmsproxyLock.lock();
        try {
            return proxy.confirmMessage(messageId);
        } finally {
            nmsproxyLock.unlock();
        }
    }

    /**
     * Handles a notification type. Type 2 runs on the calling thread: it reads pushed content
     * through ContentUpdateManageImpl, saves it when the list is not empty and then calls
     * confirm(); type 3 starts a new thread that fetches and confirms reservations and may open a
     * dialog. Every other type is ignored, and an NMSProxyException in either branch is only
     * logged.
     */
    @SuppressWarnings("unused")
    public static void receiveNotify(int notifyType) {
        Logger.getLogger().e("notifyType-->" + notifyType);
        switch (notifyType) {
            case 2:
                try {
                    IContentUpdateManage contentUpdateManage = new ContentUpdateManageImpl(Application.getInstance());
                    List<PushContent> pushContents = contentUpdateManage.findPushContent();
                    if (!Toolkit.isEmpty(pushContents)) {
                        Logger.getLogger().d("成功获取内容更新");
                        contentUpdateManage.save(pushContents);
                    }
                    // confirm() is called even when the list is empty, but it is skipped when
                    // findPushContent throws, because the catch follows.
                    contentUpdateManage.confirm();
                } catch (NMSProxyException e) {
                    Logger.getLogger().d("当前没有内容更新");
                    Logger.getLogger().e(e.getMessage());
                }
                break;
            case 3:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reservation list is fetched before confirmReserve(), and the
                            // confirm happens whether or not the list is empty; if the fetch
                            // throws, neither the confirm nor the dialog runs.
                            List<ReserveInfoBean> list = NMSProxyHelper.newInstance().fecthReserveInfo();
                            NMSProxyHelper.newInstance().confirmReserve();
                            Logger.getLogger().d("获取了预定推送消息");

                            if (!Toolkit.isEmpty(list)) {
                                Context context = Application.getInstance();
                                // Called with 500 ms before the dialog activity is launched.
                                Toolkit.sleep(500L);
                                Intent intent = new Intent(context, ReserveListDialog.class);
                                // The context is the Application, not an Activity, and Android
                                // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                                // non-Activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                WrappReserve wrap = new WrappReserve();
                                wrap.setReserveList(list);
                                Bundle bundle = new Bundle();
                                // The list travels to ReserveListDialog inside a WrappReserve,
                                // stored as a Serializable under the "ReserveInfo" extra key.
                                bundle.putSerializable("ReserveInfo", wrap);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        } catch (NMSProxyException e) {
                            Logger.getLogger().d("当前没有预定推送");
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the proxy and clears the shared instance so the next newInstance() builds a new
     * helper and NMSProxy; the flags of this object are not reset, and a later helper starts with
     * all three false.
     */
    public void destroy() {
        if (proxy != null) {
            proxy.release();
            Logger.getLogger().d("--------> destroy proxy");
            helper = null;
        }
    }

    /**
     * Read without taking the lock; it reflects only the no-argument initProxy().
     */
    public boolean isInitComplete() {
        return isInitComplete;
    }

    /**
     * Read without the lock; false until the no-argument initProxy() succeeds.
     */
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * Read without the lock, so another thread can see true while the no-argument initProxy() is
     * in its proxy call.
     */
    public boolean isIniting() {
        return isIniting;
    }
}
