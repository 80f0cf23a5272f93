/*
 * Looks up businesses and sections and pages business and media lists. findBusiness and
 * findBusinessSection walk the menu tree held in static EPGData.menu, while the other lookups
 * delegate to a PrefectureDaoImpl created per instance. Media paging keeps state: initMediaInfos
 * must run first to fill mMediaInfo, which mediaInfoCount and mediaInfoPages then read.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IPrefectureDao;
import com.sydevan.tv.dao.impl.PrefectureDaoImpl;
import com.sydevan.tv.mange.IBusinessManage;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.MainMenu;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Prefecture;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.List;

public class BusinessManageImpl implements IBusinessManage {

	private IPrefectureDao mIPrefectureDao;

    private List<MediaInfo> mMediaInfo;
	
	{
		mIPrefectureDao = new PrefectureDaoImpl();
	}
	
	/**
	 * 根据id查找业务
	 * @param businessId
	 * @return
	 */
	@Override
	public Business findBusiness(int businessId) {
		
		Business business = null;
		
		// Reads EPGData.menu directly, so it must already be set; a null main menu gives a null
		// result.
		MainMenu mainMenu = EPGData.menu.getEpgMenu();
		
		if(mainMenu == null){
			return business;
		}
		
		if (mainMenu != null) {
			Prefecture perfecture = mainMenu.getPrefecture();
			if (perfecture != null) {
				List<Business> businesses = perfecture.getBusinesses();
				if (businesses != null && !businesses.isEmpty()) {
					for (Business bz : businesses) {
						// Each business id is parsed with Integer.parseInt, so a non-numeric id
						// throws NumberFormatException instead of being skipped.
						int id = Integer.parseInt(bz.getId());
						if (id == businessId) {
							business = bz;
							break;
						}
					}
				}
			}
		}
		return business;
	}

	/**
	 * 查找业务子类
	 * @param businessId
	 * @param sectionId
	 */
	@Override
	public Section findBusinessSection(int businessId, int sectionId) {
		Section section = null;
		
		Business business = findBusiness(businessId);
		
		if(business == null){
			return section;
		}
		
		List<Section> sections = business.getSections();
		
		if(sections == null || sections.isEmpty()){
			return section;
		}
		
		for (Section sn : sections) {
			String id = sn.getId();
			// Sections with a null id are skipped; the first section whose parsed id equals
			// sectionId is returned.
			if((id != null) && Integer.parseInt(sn.getId()) == sectionId){
				section = sn;
				break;
			}
		}
		return section;
	}

	/**
	 * 获取总数
	 */
	@Override
	public int businessCount() {
		List<Business> business = mIPrefectureDao.findAllBusinesses();
		return (business == null ||business.isEmpty()) ? 0 : business.size();
	}

	/**
	 * 分页
	 */
	@Override
	public List<Business> businessPages(int startRow, int pageSize) {
		
		// Returns null rather than an empty list when the DAO has no businesses, so callers need a
		// null check.
		List<Business> businesses = mIPrefectureDao.findAllBusinesses();
		
		if(businesses == null || businesses.isEmpty()){
			return null;
		}
		
		// toIndex is capped at the count; for example 23 businesses with startRow 20 and pageSize
		// 10 give subList(20, 23). businessCount queries the DAO again for this cap.
		int fromIndex = startRow;
		int toIndex = startRow + pageSize;
		if(toIndex > businessCount()){
			toIndex = businessCount();
		}
		return businesses.subList(fromIndex, toIndex);
	}
	
	/**
	 * 获取数据服务
	 */
	@Override
	public IPrefectureDao getmIPrefectureDao(){
		return mIPrefectureDao;
	}

	@Override
	public List<Section> findSection(int businessId) {
		return mIPrefectureDao.findBusinessSections(businessId);
	}

	@Override
	public Section getSection(int businessId, int sectionId) {
		return mIPrefectureDao.findBusinessSection(businessId, sectionId);
	}

	@Override
	public List<MediaInfo> initMediaInfos(int businessId, int sectionId) {
		// Replaces the cached media list that mediaInfoCount and mediaInfoPages read for this
		// instance.
		mMediaInfo = mIPrefectureDao.findBusinessSectionMediaInfos(businessId, sectionId);
		return mMediaInfo;
	}

	@Override
	public int mediaInfoCount() {
		return (mMediaInfo == null || mMediaInfo.isEmpty()) ? 0 : mMediaInfo.size();
	}

	@Override
	public List<MediaInfo> mediaInfoPages(int startRow, int pageSize) {
		if(mMediaInfo == null || mMediaInfo.isEmpty()){
			return null;
		}
		// Uses the same capping as businessPages, but against the cached list; returns null before
		// initMediaInfos runs or when it found nothing.
		int fromIndex = startRow;
		int toIndex = startRow + pageSize ;
		if(toIndex > mediaInfoCount()){
			toIndex = mediaInfoCount();
		}
		return mMediaInfo.subList(fromIndex, toIndex);
	}

	@Override
	public Business getBusiness(int businessId) {
		return mIPrefectureDao.findBusiness(businessId);
	}
}
