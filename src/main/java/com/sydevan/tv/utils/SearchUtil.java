/*
 * Two groups of static helpers live here. The first group builds an Intent for SearchActivity
 * whose Bundle carries a searchTopic number plus, per topic, ids, display modes or a ChargeTool,
 * and starts it from the given Context. The second group filters in-memory lists of media, stars,
 * content nodes or channels. Each of these strips spaces and punctuation from an item's key or
 * name with Toolkit.deleteSpaceAndPunct, tests whether buf occurs in it, and most sort the hits
 * with a ComparatorHelper comparator built from the same buf. The star and channel searches first
 * load the shared static EPGData.star or EPGData.channelDocument while it is still null, and
 * return an empty result when loading leaves it null.
 */
package com.sydevan.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sydevan.tv.activity.SearchActivity;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.impl.BackLookEPGManageImpl;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索工具类
 */
public class SearchUtil
{
    /**
     * 跳转至全平台搜索页面
     */
    public static void searchAllMedia(Context context)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        // Only the searchTopic value tells this launch apart from searchChannel(Context): both
        // send no other extras, 7 here and 8 there.
        data.putInt("searchTopic", 7);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 跳转至频道搜索页面
     */
    public static void searchChannel(Context context)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 8);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 点聚合跳转至平台搜索页面
     */
    public static void searchPlatformMedia(Context context, int sectionId, int categoryId, int showMode,
            int showType)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 0);
        data.putInt("sectionId", sectionId);
        data.putInt("showmode", showMode);
        data.putInt("showtype", showType);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * VIP专区页面跳转至平台搜索页面
     */
    public static void searchVipMedia(Context context, ChargeTool chargeTool, int showMode, int showType)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 6);
        // The ChargeTool is stored with putSerializable under the key "chargetoll", so it must be
        // Serializable and any reader has to use that exact key.
        data.putSerializable("chargetoll", chargeTool);
        data.putInt("showmode", showMode);
        data.putInt("showtype", showType);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 跳转至菜单搜索页面
     * 
     * @param mediaId
     */
    public static void searchContentNodeMedia(Context context, int mediaId)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 5);
        // The key "mediaInfo" holds the int mediaId, not a MediaInfo object.
        data.putInt("mediaInfo", mediaId);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 跳转至业务搜索页面
     * 
     * @param context
     * @param businessId
     * @param sectionId
     */
    public static void searchBusinessMedia(Context context, int businessId, int sectionId)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 3); // 业务
        data.putInt("sectionId", sectionId);
        data.putInt("businessId", businessId);
        intent.putExtras(data);
        context.startActivity(intent);

    }

    /**
     * 跳转至点播类即将上映搜索页面
     * 
     * @param context
     * @param sectionId
     *            二级菜单Id
     */
    public static void searchUpcomingMedia(Context context, int sectionId)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 4);
        data.putInt("sectionId", sectionId);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 跳转至主演搜索页面
     */
    public static void searchStar(Context context)
    {
        Intent intent = new Intent(context, SearchActivity.class);
        Bundle data = new Bundle();
        data.putInt("searchTopic", 1);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * 搜索相关名称的主演影片
     */
    public static List<MediaInfo> searchStarMedia(String buf, List<MediaInfo> mediaList)
    {
        // Unlike the other list searches, the hits keep the order of mediaList and are not sorted.
        // mediaList must not be null, since the for-each would throw NullPointerException.
        List<MediaInfo> resultInfos = new ArrayList<MediaInfo>();
        for (MediaInfo mediaInfo : mediaList)
        {
            if (mediaInfo == null)
            {
                continue;
            }

            String key = Toolkit.deleteSpaceAndPunct(mediaInfo.getKey());
            if (Toolkit.isEmpty(key))
            {
                continue;
            }

            // Only the stripped key is uppercased, never buf, so buf must already be uppercase to
            // match letters. For example, a stripped key "abc" becomes "ABC", which contains "BC"
            // at index 1, while "bc" gives -1 and the item is skipped.
            if (key.toUpperCase().indexOf(buf) > -1)
            {
                resultInfos.add(mediaInfo);
            }
        }
        return resultInfos;
    }

    /**
     * 搜索相关名称的主演
     * 
     * @param buf
     *            搜索关键字
     * @throws JsonInstanceParserException
     * @throws NetWorkInfoException
     */
    public static List<Star> searchStar(String buf) throws JsonInstanceParserException, NetWorkInfoException
    {
        // EPGData.star is shared static state that is loaded only on first use; the declared
        // parsing and network exceptions from loading pass straight to the caller.
        if (EPGData.star == null)
        {
            StarManageImpl starDao = new StarManageImpl();
            starDao.initStarDocuments();
        }

        List<Star> resultInfos;

        // This is checked again because loading may still leave EPGData.star null. The returned
        // Collections.emptyList() is immutable, so callers must not add to it.
        if (EPGData.star == null)
        {
            return Collections.emptyList();
        }

        List<Star> data = EPGData.star.getStarItem();

        resultInfos = new ArrayList<Star>();
        for (Star star : data)
        {
            if (star == null)
            {
                continue;
            }

            // Matches on the first user name, whereas searchStarByName matches on the user name
            // and sorts with a different comparator.
            String key = Toolkit.deleteSpaceAndPunct(star.getFirstuserName());
            if (Toolkit.isEmpty(key))
            {
                continue;
            }

            // Calling buf.toString() on a String returns the same string. A null buf throws
            // NullPointerException here, at the first star with a non-empty key.
            if (key.toUpperCase().indexOf(buf.toString()) > -1)
            {
                resultInfos.add(star);
            }
        }

        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getStarComparator(buf.toString()));
        }

        return resultInfos;
    }

    /**
     * 搜索相关名称的主演
     * 
     * @param buf
     *            搜索关键字
     * @throws JsonInstanceParserException
     * @throws NetWorkInfoException
     */
    public static List<Star> searchStarByName(String buf) throws JsonInstanceParserException, NetWorkInfoException
    {
        if (EPGData.star == null)
        {
            StarManageImpl starDao = new StarManageImpl();
            starDao.initStarDocuments();
        }

        List<Star> resultInfos;

        if (EPGData.star == null)
        {
            return Collections.emptyList();
        }

        List<Star> data = EPGData.star.getStarItem();

        resultInfos = new ArrayList<Star>();
        for (Star star : data)
        {
            if (star == null)
            {
                continue;
            }

            // Same filter as searchStar(String), but keyed on getUserName, and the hits are sorted
            // by getStarComparatorByName.
            String key = Toolkit.deleteSpaceAndPunct(star.getUserName());
            if (Toolkit.isEmpty(key))
            {
                continue;
            }

            if (key.toUpperCase().indexOf(buf.toString()) > -1)
            {
                resultInfos.add(star);
            }
        }

        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getStarComparatorByName(buf));
        }

        return resultInfos;
    }

    /**
     * 根据关键字搜索主演全名
     * 
     * @param buf
     *            搜索关键字
     * @throws JsonInstanceParserException
     * @throws NetWorkInfoException
     */
    public static Star searchStarByWholeName(String buf) throws JsonInstanceParserException, NetWorkInfoException
    {
        long start = System.currentTimeMillis();
        // A blank Star is the not-found result, so this method never returns null; callers must
        // tell an empty Star from a real one.
        Star starInfo = new Star();
        if (EPGData.star == null)
        {
            StarManageImpl starDao = new StarManageImpl();
            // Loads through the boolean overload of initStarDocuments, unlike the other two star
            // searches.
            starDao.initStarDocuments(true);
        }

        if (EPGData.star == null)
        {
            return starInfo;
        }

        List<Star> resultInfos = EPGData.star.getStarItem();

        for (Star starData : resultInfos)
        {
            if (starData == null)
            {
                continue;
            }

            String key = Toolkit.deleteSpaceAndPunct(starData.getUserName());
            if (Toolkit.isEmpty(key))
            {
                continue;
            }

            // The whole-name match is exact and case-sensitive against the stripped name, and the
            // first equal star wins. For buf "AB", a stripped name "ab" is skipped.
            if (key.equals(buf))
            {
                // 找到
                starInfo = starData;
                break;
            }
        }
        long end = System.currentTimeMillis();
        Logger.getLogger().d("search Star By WholeName time:" + (end - start) + "ms");
        return starInfo;
    }

    /**
     * 搜索相关名称的影片
     * 
     * @param buf
     *            搜索关键字
     */
    public static List<MediaInfo> searchMediaInfo(String buf, List<MediaInfo> source, AsyncTask task)
    {
        long start = System.currentTimeMillis();
        List<MediaInfo> resultInfos = new ArrayList<MediaInfo>();
        // A null or empty source skips the loop and yields an empty list, so task is never
        // touched; with items present, task must not be null.
        if (source != null && !source.isEmpty())
        {
            for (MediaInfo data : source)
            {
                // Cancellation is checked before each item and returns null rather than a partial
                // list, so callers must handle a null result.
                if (task.isCancelled())
                {
                    return null;
                }

                if (data == null)
                {
                    continue;
                }

                String key = Toolkit.deleteSpaceAndPunct(data.getKey());
                if (Toolkit.isEmptyString(key))
                {
                    continue;
                }
                // Same match rule as searchStarMedia: the key is uppercased and buf is left
                // unchanged.
                if (key.toUpperCase().indexOf(buf) > -1)
                {
                    resultInfos.add(data);
                }
            }
        }
        // end1 splits the log into sort time (end2 - end1) and total time (end2 - start).
        long end1 = System.currentTimeMillis();
        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getMediaComparator(buf));
        }
        long end2 = System.currentTimeMillis();
        Logger.getLogger().d("search Media By key sort time:" + (end2 - end1) + "ms");
        Logger.getLogger().d("search Media By key time:" + (end2 - start) + "ms");
        return resultInfos;
    }

    /**
     * 根据媒体名称搜索相关的影片
     * 
     * @param buf
     *            搜索关键字
     */
    public static List<MediaInfo> searchMediaInfoByName(String buf, List<MediaInfo> source)
    {
        long start = System.currentTimeMillis();
        List<MediaInfo> resultInfos = new ArrayList<MediaInfo>();
        if (source != null && !source.isEmpty())
        {
            for (MediaInfo data : source)
            {
                if (data == null)
                {
                    continue;
                }

                String key = Toolkit.deleteSpaceAndPunct(data.getName());
                if (Toolkit.isEmptyString(key))
                {
                    continue;
                }
                // The name is not uppercased here, so the match is case-sensitive. A stripped name
                // "abc" matches buf "bc" but not "BC".
                if (key.indexOf(buf) > -1)
                {
                    resultInfos.add(data);
                }
            }
        }
        long end1 = System.currentTimeMillis();
        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getMediaComparatorByName(buf));
        }
        long end2 = System.currentTimeMillis();
        Logger.getLogger().d("search Media By Name sort time:" + (end2 - end1) + "ms");
        Logger.getLogger().d("search Media By Name time:" + (end2 - start) + "ms");
        return resultInfos;
    }

    /**
     * 搜索 相关的菜单
     * 
     * @param buf
     *            搜索关键字
     */
    public static List<ContentNode> searchContentNode(String buf, List<ContentNode> source)
    {

        List<ContentNode> resultInfos = new ArrayList<ContentNode>();
        // A null or empty source returns a new mutable empty list, not Collections.emptyList().
        if (source == null || source.isEmpty())
        {
            return resultInfos;
        }

        for (ContentNode data : source)
        {
            if (data == null)
            {
                continue;
            }

            String key = Toolkit.deleteSpaceAndPunct(data.getKey());
            if (Toolkit.isEmpty(key))
            {
                continue;
            }
            if (key.toUpperCase().indexOf(buf) > -1)
            {
                resultInfos.add(data);
            }
        }
        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getContentNodeComparator(buf));
        }
        return resultInfos;
    }

    /**
     * 搜索相关的频道
     * 
     * @throws JsonInstanceParserException
     * @throws NetWorkInfoException
     */
    public static List<Channel> searchChannel(String buf) throws JsonInstanceParserException, NetWorkInfoException
    {
        // EPGData.channelDocument is loaded through BackLookEPGManageImpl.initChannels only while
        // it is null; the list overload then does the filtering and sorting.
        if (EPGData.channelDocument == null)
        {
            BackLookEPGManageImpl BackLookEPGDao = new BackLookEPGManageImpl();
            BackLookEPGDao.initChannels();
        }

        if (EPGData.channelDocument == null)
        {
            return Collections.emptyList();
        }

        List<Channel> data = EPGData.channelDocument.getChannels();

        List<Channel> resultInfos = searchChannel(buf, data);
        return resultInfos;
    }

    /**
     * 搜索相关的频道
     */
    public static List<Channel> searchChannel(String buf, List<Channel> source)
    {
        long start = System.currentTimeMillis();
        List<Channel> resultInfos = new ArrayList<Channel>();
        if (source != null && !source.isEmpty())
        {
            for (Channel data : source)
            {
                if (data == null)
                {
                    continue;
                }

                Integer visible = data.getVisibility();
                // Only a non-null visibility other than 1 passes: 0 is kept, while null and 1 are
                // skipped. The null test comes first, so comparing with 1 never unboxes null.
                if (visible == null || visible == 1)
                {
                    // 不显示的频道
                    continue;
                }

                String key = Toolkit.deleteSpaceAndPunct(data.getKey());
                if (Toolkit.isEmptyString(key))
                {
                    continue;
                }
                if (key.toUpperCase().indexOf(buf) > -1)
                {
                    resultInfos.add(data);
                }
            }
        }
        long end1 = System.currentTimeMillis();
        if (!Toolkit.isEmpty(resultInfos))
        {
            Collections.sort(resultInfos, ComparatorHelper.getChannelComparator(buf));
        }
        long end2 = System.currentTimeMillis();
        Logger.getLogger().d("search Channel By key sort time:" + (end2 - end1) + "ms");
        Logger.getLogger().d("search Channel By key time:" + (end2 - start) + "ms");
        return resultInfos;
    }

}
