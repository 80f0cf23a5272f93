/*
 * Builds the home-screen section list in a fixed order. Each bean holds a section id, normal,
 * hover and disabled drawables, and a trailing 0. Six sections are always present, three are added
 * only when EPGData paths or a VIP toll count exist, and three more always close the list, so it
 * holds 9 to 12 beans. The dynamic list is taken from PageUtil.
 */
package com.sydevan.tv.manage.impl;

import com.sydevan.tv.PageUtil;
import com.sydevan.tv.R;
import com.sydevan.tv.manage.ISectionManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;

public class SectionManageImpl implements ISectionManage {

    @Override
    public List<SectionBean> findSectionBeansStatic() {
        // List order is insertion order: ids 10003 to 10007 and 10015, then the optional -106,
        // -107 and -105, then -102, -101 and -100.
        List<SectionBean> beans = new ArrayList<SectionBean>();
        SectionBean sectionBean;
        sectionBean = new SectionBean(10003, R.drawable.home_tv, R.drawable.home_tv_hover, R.drawable.home_tv_disable, 0);
        beans.add(sectionBean);
        sectionBean = new SectionBean(10004, R.drawable.home_movie, R.drawable.home_movie_hover, R.drawable.home_movie_disable, 0);
        beans.add(sectionBean);
        sectionBean = new SectionBean(10005, R.drawable.home_documentary, R.drawable.home_documentary_hover, R.drawable.home_documentary_disable, 0);
        beans.add(sectionBean);
        sectionBean = new SectionBean(10006, R.drawable.home_music, R.drawable.home_music_hover, R.drawable.home_music_disable, 0);
        beans.add(sectionBean);
        sectionBean = new SectionBean(10007, R.drawable.home_arts, R.drawable.home_arts_hover, R.drawable.home_arts_disable, 0);
        beans.add(sectionBean);
        sectionBean = new SectionBean(10015, R.drawable.home_animation, R.drawable.home_animation_hover, R.drawable.home_animation_disable, 0);
        beans.add(sectionBean);
        // The special-topic and entertainment sections appear only when their EPGData path is
        // non-empty.
        if (!Toolkit.isEmpty(EPGData.specialTopicPath)) {
            sectionBean = new SectionBean(-106, R.drawable.home_special, R.drawable.home_special_hover, R.drawable.home_special_disable, 0);
            beans.add(sectionBean);
        }
        if (!Toolkit.isEmpty(EPGData.entPath)) {
            sectionBean = new SectionBean(-107, R.drawable.home_ent, R.drawable.home_ent_hover, R.drawable.home_ent_disable, 0);
            beans.add(sectionBean);
        }
        // The VIP section is added whenever the count is non-null, including a count of 0.
        IVipPrefectureManage vipPrefectureManage = new VipPrectureManageImpl();
        Integer chargeTollCount = vipPrefectureManage.findChargeTollCount();
        if (chargeTollCount != null) {
            sectionBean = new SectionBean(-105, R.drawable.home_vip, R.drawable.home_vip_hover, R.drawable.home_vip_disable, 0);
            beans.add(sectionBean);
        }
        sectionBean = new SectionBean(-102, R.drawable.home_upcoming, R.drawable.home_upcoming_hover, R.drawable.home_upcoming_disable, 0);
        beans.add(sectionBean);
        // This entry passes literal integers for its normal and hover drawables and reuses the
        // arts disabled drawable.
        sectionBean = new SectionBean(-101, 2130837756, 2130837757, R.drawable.home_arts_disable, 0);
        beans.add(sectionBean);

        sectionBean = new SectionBean(-100, R.drawable.home_prefecture, R.drawable.home_prefecture_hover, R.drawable.home_prefecture_disable, 0);
        beans.add(sectionBean);
        return beans;
    }

    /**
     * Unlike the static list, this one comes entirely from PageUtil.
     */
    @Override
    public List<SectionBean> findSectionBeansDynamic() {
        return PageUtil.findAllSectionBean();
    }

}
