package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.dao.impl.PlatformCategoryDaoImpl;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

/**
 * 平台点播分类管理实现
 */
public class PlatformCategoryManageImpl implements IPlatformCategoryManage {

	/**
	 * Each instance builds its own DAO; every method below passes straight through to it, with no
	 * caching or null handling here.
	 */
	IPlatformCategoryDao platformCategoryDao = new PlatformCategoryDaoImpl();

	/**
	 * 获取所有栏目
	 */
	public List<Section> finAllSections() {
		return  platformCategoryDao.findAll();
	}
	
	/**
	 * 获取某栏目详情
	 * @param sectionId 栏目id
	 * @return Section 栏目详情
	 */
	public Section findSection(int sectionId)
	{
		return  platformCategoryDao.findById(sectionId);
	}
	
	/**
	 * 查找栏目下分类
	 * @param sectionId 栏目id
	 * @return List<Category> 分类列表
	 */
	public List<Category> findCategories(int sectionId)
	{
		return  platformCategoryDao.findCategories(sectionId);
	}
	
	/**
	 * 获取某一分类详情
	 * @param sectionId 栏目id
	 * @param categoryId 分类id
	 * @return Category 分类详情
	 */
	public Category findCategory(int sectionId, int categoryId)
	{
		// A category is looked up inside its section, so both ids are needed.
		return platformCategoryDao.findCategory(sectionId, categoryId);
	}
	
	/**
	 * 获取分类下的媒体信息
	 * @param sectionId 栏目id
	 * @param categoryId 分类id
	 * @return List<MediaInfo> 媒体信息列表
	 */
	public List<MediaInfo> findCategoryMediaInfos(int sectionId, int categoryId)
	{	
		// Results come straight from the DAO and are not cached here, unlike
		// PlatformMediaManageImpl.
		return  platformCategoryDao.findCategoryMediaInfos(sectionId, categoryId);
	}
	
}
