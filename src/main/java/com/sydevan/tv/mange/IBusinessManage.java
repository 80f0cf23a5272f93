/*
 * Declares paged and indexed access to Business, MediaInfo and Section values. Counts for
 * businesses and media infos sit beside page methods that take an index and a count. Sections can
 * be fetched by id, or by a section id plus an index.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.dao.IPrefectureDao;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IBusinessManage {
	public int businessCount();
	public int mediaInfoCount();
	public List<MediaInfo> initMediaInfos(int index, int count);
	public List<MediaInfo> mediaInfoPages(int index,int count);
	public List<Business> businessPages(int index,int count);
	public List<Section> findSection(int id);
	public Section getSection(int sectionId,int index);
	public Section findBusinessSection(int id, int initializeFirstSetionId);
	public Business findBusiness(int businessId);
	public Business getBusiness(int index);
	public IPrefectureDao getmIPrefectureDao() ;
}
