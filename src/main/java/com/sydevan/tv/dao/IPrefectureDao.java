/*
 * Read-only queries over the prefecture part of the EPG menu: its businesses, each business's
 * sections, a section's media and the prefecture's display name, all addressed by integer ids.
 */
package com.sydevan.tv.dao;

import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IPrefectureDao {
	/**
	 * epg.xml中获取地市分类
	 */
	public List<Business> findAllBusinesses();

	public Business findBusiness(int businessId);

	public List<Section> findBusinessSections(int businessId);

	/**
	 * 根据地市ID与SectionID查找Section
	 */
	public Section findBusinessSection(int businessId, int sectionId);

	public List<MediaInfo> findBusinessSectionMediaInfos(int businessId,
			int sectionId);

	public String findPrefectureName();

}
