/*
 * Loads the media list of one section and category once through the platform category DAO and
 * serves it from memory in pages. Either use the two-argument constructor or call initMediaInfos
 * before reading; until then getCount returns 0 and findMediaInfos returns null.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.mange.IPlatformMediaManage;
import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

/**
 * 分类下媒体信息业务实现
 */
public class PlatformMediaManageImpl implements IPlatformMediaManage {
	private List<MediaInfo> mediaInfos;
	private IPlatformCategoryDao platformCategoryDao = new PlatformCategoryDaoImpl();

	public PlatformMediaManageImpl() {
	}

	/**
	 * 构造时直接获取分类下媒体信息
	 * @param sectionId 栏目id
	 * @param categoryId 分类id
	 */
	public PlatformMediaManageImpl(final int sectionId,
			final int categoryId) {
		this();
		initMediaInfos(sectionId, categoryId);
	}

	public void initMediaInfos(final int sectionId,
			final int categoryId) {
		mediaInfos = platformCategoryDao
				.findCategoryMediaInfos(sectionId, categoryId);
	}

	/**
	 * 获取媒体信息总数
	 */
	public int getCount() {
		return mediaInfos==null?0:mediaInfos.size();
	}

	/**
	 * 分页查询媒体信息
	 * @param startRow 起始索引
	 * @param pageSize 每页大小
	 * @return List<MediaInfo> 媒体信息列表
	 */
	public List<MediaInfo> findMediaInfos(final int startRow, final int pageSize) {
		if (mediaInfos == null)
		{
			return null;
		}

		int fromIndex = startRow;
		int toIndex = fromIndex + pageSize;
		// Clamps the end to the list size, e.g. 10 items, startRow 8 and pageSize 5 give toIndex
		// 13, cut to 10, so 2 items are returned.
		if (toIndex > getCount()) {
			toIndex = getCount();
		}

		return mediaInfos.subList(fromIndex, toIndex);
	}
}
