/*
 * Answers playback and navigation questions about the act list of a ProList. Every act lookup
 * scans getActInfos in order, skips entries whose id is empty or not an integer, and matches the
 * first whose parsed id equals actId; a null ProList, negative actId or empty list yields null.
 * The previous/next finders feed the has, name and id helpers, and the act-based play URL lookup
 * takes the matched act's start and end times and passes them to the channel-based NMSProxyHelper
 * call.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.mange.ILookBackPlayVideoManage;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

import java.util.List;

public class LookBackPlayVideoManageImpl implements ILookBackPlayVideoManage {


    private static final String TAG = "LookBackPlayVideoManageImpl";

    /**
     * 获取频道播放地址
     *
     * @param channelId 频道id
     * @param reqType   请求类型
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return String[]
     * @throws NMSProxyException
     */
    @Override
    public String[] findPlayURL(int channelId, int reqType, String beginTime, String endTime) throws NMSProxyException {
        // A new helper is created on each call; a failure in getChannelPlayURL reaches the caller
        // as NMSProxyException.
        NMSProxyHelper helper = NMSProxyHelper.newInstance();
        String[] path = helper.getChannelPlayURL(channelId, reqType, beginTime, endTime);
        return path;
    }

    /**
     * 根据活动ID查询回看节目的播放地址
     *
     * @param proList 节目信息
     * @param actId   活动ID
     * @return String
     * @throws NMSProxyException
     */
    @Override
    public String findPlayURL(ProList proList, int actId) throws NMSProxyException {
        if (null == proList || actId < 0)
            return null;

        String url = null;
        List<ActInfo> list = proList.getActInfos();
        if (Toolkit.isEmpty(list))
            return null;
        ActInfo bean = null;
        for (ActInfo actInfo : list) {
            String aidStr = actInfo.getId();
            if (Toolkit.isEmpty(aidStr) || !Toolkit.isInteger(aidStr))
                continue;
            // Only ids that passed the integer check reach parseInt, so the scan does not throw on
            // malformed act ids.
            int aid = Integer.parseInt(aidStr);
            if (actId == aid) {
                bean = actInfo;
                break;
            }
        }

        if (null == bean)
            return null;
        String startTime = bean.getStartTime();
        String endTime = bean.getEndTime();
        // The request type is fixed at 2 and the act's time strings are passed as given; the
        // channel id comes from parsing getCid, which throws NumberFormatException if it is not
        // numeric.
        String[] path = findPlayURL(Integer.parseInt(proList.getCid()), 2, startTime, endTime);
        // A URL is returned only when the result has exactly two elements, and then only the first
        // is used; any other length gives null.
        if (path != null && path.length == 2) {
            url = path[0];
        }
        return url;
    }

    /**
     * 根据活动ID在节目中查询活动名称
     *
     * @param proList
     * @param actId
     * @return
     */
    @Override
    public String findActName(ProList proList, int actId) {

        String actName = null;
        // Same guards as findPlayURL: null input or a negative actId returns null before the list
        // is read.
        if (null == proList || actId < 0)
            return null;

        List<ActInfo> list = proList.getActInfos();
        if (Toolkit.isEmpty(list))
            return actName;
        ActInfo bean = null;
        for (ActInfo actInfo : list) {
            String aidStr = actInfo.getId();

            if (Toolkit.isEmpty(aidStr) || !Toolkit.isInteger(aidStr))
                continue;
            int aid = Integer.parseInt(aidStr);
            if (actId == aid) {
                bean = actInfo;
                break;
            }
        }
        if (null != bean) {
            actName = bean.getName();
        }
        return actName;
    }

    /**
     * 根据活动ID在节目列表中查询当前活动信息
     *
     * @param proList
     * @param actId
     * @return
     */
    @Override
    public ActInfo findActInfo(ProList proList, int actId) {
        ActInfo bean = null;
        if (null == proList || actId < 0)
            return null;

        List<ActInfo> list = proList.getActInfos();
        if (Toolkit.isEmpty(list))
            return bean;

        // -1 marks no match, so the final expression returns null instead of an element.
        int position = -1;
        for (int i = 0, count = list.size(); i < count; i++) {
            String aidStr = list.get(i).getId();

            if (Toolkit.isEmpty(aidStr) || !Toolkit.isInteger(aidStr))
                continue;
            int aid = Integer.parseInt(aidStr);
            if (actId == aid) {
                position = i;
                break;
            }
        }
        return position < 0 ? bean : list.get(position);
    }

    /**
     * 在回看节目表中查找上一个节目
     *
     * @param proList 节目信息
     * @param actId   活动ID
     * @return
     */
    @Override
    public ActInfo findPreActInfo(ProList proList, int actId) {
        ActInfo bean = null;
        if (null == proList || actId < 0)
            return null;

        List<ActInfo> list = proList.getActInfos();
        if (Toolkit.isEmpty(list))
            return bean;

        // Starting at 0 means an unknown actId and a match at index 0 both leave position 0, and
        // both return null because only positions above 0 have a predecessor. Example: ids 5, 7, 9
        // and actId 7 give position 1 and return the act with id 5.
        int position = 0;
        for (int i = 0, count = list.size(); i < count; i++) {
            String aidStr = list.get(i).getId();

            if (Toolkit.isEmpty(aidStr) || !Toolkit.isInteger(aidStr))
                continue;
            int aid = Integer.parseInt(aidStr);
            if (actId == aid) {
                position = i;
                break;
            }
        }

        if (position > 0) {
            bean = list.get(position - 1);
        }

        return bean;
    }

    /**
     * 在回看节目表中查找下一个节目
     *
     * @param proList 节目信息
     * @param actId   活动ID
     * @return
     */
    @Override
    public ActInfo findNextActInfo(ProList proList, int actId) {
        ActInfo bean = null;
        if (null == proList || actId < 0)
            return null;

        List<ActInfo> list = proList.getActInfos();
        if (Toolkit.isEmpty(list))
            return bean;

        // -1 marks no match; the bound below also excludes the last index, so for ids 5, 7, 9
        // actId 9 and an unknown id both give null, while actId 5 returns the act with id 7.
        int position = -1;

        for (int i = 0, count = list.size(); i < count; i++) {
            String aidStr = list.get(i).getId();

            if (Toolkit.isEmpty(aidStr) || !Toolkit.isInteger(aidStr))
                continue;
            int aid = Integer.parseInt(aidStr);
            if (actId == aid) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < list.size() - 1) {
            bean = list.get(position + 1);
        }

        return bean;
    }

    /**
     * 判断节目列表中是否有前一个节目
     *
     * @param proList
     * @param actId
     * @return true 有上一个节目， false 无上一个节目
     */
    @Override
    public boolean hasPreAct(ProList proList, int actId) {
        // True exactly when findPreActInfo finds a predecessor, so an unknown actId counts as
        // having none.
        ActInfo info = findPreActInfo(proList, actId);
        if (info == null)
            return false;
        return true;
    }

    /**
     * 判断节目列表中是否有下一个节目
     *
     * @param proList
     * @param actId
     * @return true 有下一个节目， false 无下一个节目
     */
    @Override
    public boolean hasNextAct(ProList proList, int actId) {
        // True exactly when findNextActInfo finds a successor; the last act and an unknown actId
        // give false.
        ActInfo info = findNextActInfo(proList, actId);
        if (info == null)
            return false;
        return true;
    }

    /**
     * 根据活动ID在回看节目列表中查找上一个节目名称
     *
     * @param proList
     * @param actId
     * @return
     */
    @Override
    public String findPreActName(ProList proList, int actId) {
        ActInfo info = findPreActInfo(proList, actId);
        if (info == null) {
            return null;
        }
        return info.getName();
    }

    /**
     * 根据活动ID在回看节目列表中查找下一个节目名称
     *
     * @param proList
     * @param actId
     * @return
     */
    @Override
    public String findNextActName(ProList proList, int actId) {
        ActInfo info = findNextActInfo(proList, actId);

        if (info == null) {
            return null;
        }
        return info.getName();
    }


    /**
     * 获取当前活动的前一个活动id
     *
     * @param proList
     * @param actId
     * @return 前一个活动id，没有则返回 -1
     */
    @Override
    public int getPreActId(ProList proList, int actId) {
        // -1 comes back in the same cases where findPreActInfo returns null: invalid input, no
        // match, or a match at index 0.
        ActInfo info = findPreActInfo(proList, actId);
        if (info == null) {
            return -1;
        }
        return Integer.parseInt(info.getId());
    }

    /**
     * 获取当前活动的后一个活动id
     *
     * @param proList
     * @param actId
     * @return 后一个活动id，没有则返回 -1
     */
    @Override
    public int getNextActId(ProList proList, int actId) {
        // -1 comes back for invalid input, no match, or when actId belongs to the last act.
        ActInfo info = findNextActInfo(proList, actId);

        if (info == null) {
            return -1;
        }
        return Integer.parseInt(info.getId());
    }
}
