/*
 * Filters media for a query in two stages. It first fetches the candidate list for the current
 * section according to the query topic, drawing from a local DAO, the star program list on the
 * server, or a VIP charge tool. It then narrows that list by area, year and type. The DAOs are
 * created once per instance, while the VIP manager is created on each topic-6 query.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IPrefectureDao;
import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.dao.impl.PrefectureDaoImpl;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.mange.IQueryManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.model.QueryBean;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 筛选
 */
public class QueryManageImpl implements IQueryManage {
    private IVipPrefectureManage mVipPrefectureManage;
    private IPrefectureDao prefectureDao = new PrefectureDaoImpl();
    private IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();
    private IUpcomingDao upcomingDao = new UpcomingDaoImpl();

    /**
     * 1）考虑到影片的类型是多选（或者的关系）
     * 2）在找到符合条件的影片列表后再做影片的筛选！
     */
    private List<MediaInfo> findMedisInfos(QueryBean queryBean) {
        // The switch unboxes queryTopic, so it must be non-null; unknown topics, including 1 and
        // 5, return the empty list created here.
        Integer queryTopic = queryBean.getQueryTopic();
        Integer sectionId = queryBean.getSectionId();
        Integer businessId = queryBean.getBusinessId();
        Integer starId = queryBean.getStarId();
        Integer chargeToolId = queryBean.getChargeToolId();
        List<MediaInfo> result = new ArrayList<MediaInfo>();
        switch (queryTopic) {
            case 0://业务菜单
                result = mediaInfoDao.findBySectionId(sectionId);
                break;
            case 3://单品专区
                result = prefectureDao.findBusinessSectionMediaInfos(businessId, sectionId);
                break;
            case 4:
                //查询近期热点的影片
                result = upcomingDao.findMediaInfos(sectionId);
                break;
            // sectionId is matched against each program id, and when several match, the last one's
            // movie list wins; a server error is only printed and leaves the empty list.
            case 2://明星：通过明星id找到明星的所有节目单，然后逐个找到影片列表
                try {
                    NMSProxyHelper nmsProxyHelper = NMSProxyHelper.newInstance();
                    List<StarProgram> starPrograms = nmsProxyHelper.queryStarMovieList(starId);
                    for (StarProgram starProgram : starPrograms) {
                        if (starProgram.getProgramId().intValue() == sectionId.intValue()) {
                            result = starProgram.getMovieInfoList();
                        }
                    }
                } catch (NMSProxyException e) {
                    e.printStackTrace();
                }
                break;
            case 6://微包
                //找到对应的微包影片列表
                mVipPrefectureManage = new VipPrectureManageImpl();
                ChargeTool chargeTool = mVipPrefectureManage.getChargeToolById(chargeToolId);
                result = mVipPrefectureManage.initMediaInfos(chargeTool);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns an empty immutable list when the source is null, and the source list itself when no
     * filter is set; otherwise it builds a new list of the media that pass all three filters.
     */
    @Override
    public List<MediaInfo> query(QueryBean queryBean) {
        List<MediaInfo> list = findMedisInfos(queryBean);//当前专区状态下的影片列表
        if (list == null) {
            list = Collections.emptyList();
            return list;
        }

        List<Integer> areas = queryBean.getAreas();
        List<Integer> types = queryBean.getTypes();
        List<Integer> years = queryBean.getYears();
        List<MediaInfo> filterResult = new ArrayList<MediaInfo>();
        if (Toolkit.isEmpty(areas) && Toolkit.isEmpty(types) && Toolkit.isEmpty(years)) {//当未设置影片的地区、类型、年份筛选时
            return list;//将当前专区下的影片显示出来！
        }

        for (MediaInfo m : list) {
            Integer area = m.getArea();//影片地区
            List<Integer> type = m.getMediaType();//影片主类型、影片子类型
            Integer year;//影片年份
            if (!Toolkit.isInteger(m.getYear())) {//若影片返回的年份字段不是整数
                year = null;
            } else {
                year = Integer.parseInt(m.getYear());
            }
            // The area filter keeps a movie with no area even when areas are set; only a known
            // area missing from the list drops it.
            if (!Toolkit.isEmpty(areas) && area != null && !areas.contains(area)) {//当前影片不满足当前的地区筛选
                continue;
            }
            // The year filter drops any movie whose year is missing or not an integer, since -1
            // never appears in years.
            if (!Toolkit.isEmpty(years)) {//当前影片不满足当前的年份筛选
                if (year == null) {
                    year = -1;//若当前影片没有年份，则另该变量设置成不可能的值
                }
                if (!years.contains(year)) {
                    continue;
                }
            }
            // Types are OR-ed: with types [1,5], a movie typed [5,8] stays and one typed [2,3] is
            // dropped, while a movie with no types passes.
            if (!Toolkit.isEmpty(types) && !Toolkit.isEmpty(type)) {
                boolean flag = false;
                for (int t : types) {
                    if (type.contains(t)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    continue;
                }
            }
            filterResult.add(m);
        }

        list = filterResult;

        return list;
    }

}
