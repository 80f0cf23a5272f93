/*
 * Builds the ordered list of home-screen section entries and turns a chosen entry's id back into
 * the activity to launch. findAllSectionBean gives server sections their positive ids and icon
 * pairs, then appends entries with negative ids, some of them only when an EPGData path is set or
 * a VIP count is positive. gotoCategory switches on those same ids, so an id added in one method
 * needs a matching branch in the other. The web-page entries read their EPGData path again at
 * launch time.
 */
package com.sydevan.tv;

import android.content.Context;
import android.content.Intent;

import com.sydevan.tv.activity.PlatformCategoryActivity;
import com.sydevan.tv.activity.PrefectureActivity;
import com.sydevan.tv.activity.StarActivity;
import com.sydevan.tv.activity.UpcomingTabActivity;
import com.sydevan.tv.activity.WebViewActivity;
import com.sydevan.tv.lookback.activity.BacklookHomeActivity;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.model.SectionBean;
import com.sydevan.tv.pay.VipPrefereneActivity;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;

public class PageUtil {
	/**
	 * The order is server sections as finAllSections returns them, then -106, -107 and -105 when
	 * their conditions hold, then -108, -102, -101 and -100 in every case. The list therefore
	 * never has fewer than four entries, even when there are no server sections.
	 */
	public static List<SectionBean> findAllSectionBean() {
		IPlatformCategoryManage platformCategotryManage = new PlatformCategoryManageImpl();
		List<Section> list = platformCategotryManage.finAllSections();
		List<SectionBean> result = new ArrayList<SectionBean>();
		for (Section section : list) {
			// Each section id must parse as an int; a non-numeric id throws NumberFormatException,
			// and no list is returned at all.
			int sectionId = Integer.parseInt(section.getId());
			String sectionName = section.getName();
			// A null refresh count is stored as 0.
			int refreshCount = section.getRefreshCount() == null ? 0 :section.getRefreshCount();
			// Ids the switch does not list keep 0 for both icons; for example, id 10008 yields a
			// bean with img_nor 0 and img_sel 0.
			int img_nor = 0,img_sel = 0;
			switch (sectionId) {
			case 10003:
				img_nor = R.drawable.home_tv_nor;
				img_sel = R.drawable.home_tv_sel;
				break;
			case 10004:
				img_nor = R.drawable.home_movie_nor;
				img_sel = R.drawable.home_movie_sel;
				break;
			case 10005:
				img_nor = R.drawable.home_documentary_nor;
				img_sel = R.drawable.home_documentary_sel;
				break;
			case 10006:
				img_nor = R.drawable.home_music_nor;
				img_sel = R.drawable.home_music_sel;
				break;
			case 10007:
				img_nor = R.drawable.home_arts_nor;
				img_sel = R.drawable.home_arts_sel;
				break;
			case 10015:
				img_nor = R.drawable.home_animation_nor;
				img_sel = R.drawable.home_animation_sel;
				break;
			default:
				break;
			}
			SectionBean sb = new SectionBean(sectionId, sectionName, img_nor, img_sel, refreshCount);
			result.add(sb);
		}
		// The entry is added only when Toolkit.isEmpty reports the path as non-empty, and
		// gotoCategory passes this same field to WebViewActivity as "path".
		if (!Toolkit.isEmpty(EPGData.specialTopicPath)) {
			// The four-argument constructor is used here, so no refresh count is given for the
			// added entries.
			SectionBean special = new SectionBean(-106,
					"\u4e13\u9898", R.drawable.home_special_nor,
					R.drawable.home_special_sel);
			result.add(special);
		}
		
		if(!Toolkit.isEmpty(EPGData.entPath)){
			SectionBean ent = new SectionBean(-107,
					"\u91d1\u9e70\u5a31\u4e50", R.drawable.home_ent_nor,
					R.drawable.home_ent_sel);
			result.add(ent);
		}
		// A null or zero count leaves the -105 entry out; only a count of 1 or more adds it.
		Integer count = new VipPrectureManageImpl().findChargeTollCount();
		if (count != null && count > 0) {
			SectionBean vipPrefecture = new SectionBean(-105,
					 "VIP", R.drawable.home_vip_nor, R.drawable.home_vip_sel);
			result.add(vipPrefecture);
		}
		SectionBean lookback = new SectionBean(-108,
				"\u56de\u770b", R.drawable.home_lookback_nor,
				R.drawable.home_lookback_sel);
		result.add(lookback);
		SectionBean upcoming = new SectionBean(-102,
				"\u5373\u5c06\u4e0a\u7ebf", R.drawable.home_upcoming_nor,
				R.drawable.home_upcoming_sel);
		result.add(upcoming);
		SectionBean stars = new SectionBean(-101,
				"\u660e\u661f\u5e93", R.drawable.home_stars_nor,
				R.drawable.home_stars_sel);
		result.add(stars);
		SectionBean prefecture = new SectionBean(-100,
				"\u4e13\u533a", R.drawable.home_prefecture_nor,
				R.drawable.home_prefecture_sel);
		result.add(prefecture);
		return result;
	}
	/**
	 * Positive ids all go to PlatformCategoryActivity. A negative id with no branch below, or 0,
	 * starts nothing.
	 */
	public static void gotoCategory(Context context, int sectionId) {
		// One Intent is built for every call, but it is started only inside a matching branch, and
		// each started intent carries the id as the "sectionId" extra.
		Intent intent = new Intent();
		if (sectionId > 0) {
			intent.setClass(context, PlatformCategoryActivity.class);
			intent.putExtra("sectionId", sectionId);
			context.startActivity(intent);
		} else {
			if (sectionId == -100) { 
				intent.setClass(context, PrefectureActivity.class);
				intent.putExtra("sectionId", -100);
				context.startActivity(intent);
			} else if (sectionId == -101) {
				intent.setClass(context, StarActivity.class);
				intent.putExtra("sectionId", -101);
				context.startActivity(intent);
			} else if (sectionId == -102) {
				intent.setClass(context, UpcomingTabActivity.class);
				intent.putExtra("sectionId", -102);
				context.startActivity(intent);
			} else if (sectionId == -105) {
				intent.setClass(context, VipPrefereneActivity.class);
				intent.putExtra("sectionId", -105);
				context.startActivity(intent);
			}
			else if (sectionId == -106) {
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("sectionId", -106);
				// The path is read when the entry is chosen, not when the list was built, so it
				// follows any later change to EPGData.specialTopicPath.
				intent.putExtra("path", EPGData.specialTopicPath);
				context.startActivity(intent);
			}else if(sectionId == -107) {
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("sectionId", -107);
				intent.putExtra("path", EPGData.entPath);
				context.startActivity(intent);
			}
			else if(sectionId == -108){
				intent.setClass(context, BacklookHomeActivity.class);
				intent.putExtra("sectionId", -108);
				context.startActivity(intent);
			}
		}
	}
}
