/*
 * Exposes upcoming-release sections, their name and column media from UpcomingDaoImpl, and pages
 * over one column's media. initMediaInfo loads and keeps the column's list. count and
 * mediaInfoPages work on whatever it stored last, giving 0 and null before it is called or when
 * the list is empty.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.mange.IUpcomingManage;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

/**
 * 即将发布管理类
 * 
 */
public class UpcomingManageImpl implements IUpcomingManage {

	/**
	 * 即将发布dao
	 */
	private IUpcomingDao mUpcomingDao;
	/**
	 * Set only by initMediaInfo, so paging always refers to the last column requested.
	 */
	private List<MediaInfo> mMediaInfo;

	public UpcomingManageImpl() {
		mUpcomingDao = new UpcomingDaoImpl();
	}

	@Override
	public List<Section> findSections() {
		return mUpcomingDao.findAllSections();
	}

	@Override
	public Section getSection(int id) {
		return mUpcomingDao.findSection(id);
	}

	@Override
	public String getUpComingName() {
		return mUpcomingDao.findUpcomingName();
	}

	@Override
	public List<MediaInfo> initMediaInfo(int columnId) {
		mMediaInfo = mUpcomingDao.findMediaInfos(columnId);
		return mMediaInfo;
	}

	@Override
	public int count() {
		return mMediaInfo == null || mMediaInfo.isEmpty() ? 0 : mMediaInfo
				.size();
	}

	@Override
	public List<MediaInfo> mediaInfoPages(int startRow, int pageSize) {
		if (mMediaInfo == null || mMediaInfo.isEmpty()) {
			return null;
		}
		// With 8 items, startRow 6 and pageSize 4, toIndex is clamped to 8, giving the backed view
		// `subList(6, 8)`.
		int fromIndex = startRow;
		int toIndex = fromIndex + pageSize;
		if (toIndex > count()) {
			toIndex = count();
		}
		return mMediaInfo.subList(fromIndex, toIndex);
	}
}
