/*
 * Read-only lookup of platform sections, their categories and each category's media, addressed by
 * integer section and category ids.
 */
package com.sydevan.tv.dao;

import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IPlatformCategoryDao {
	/**
	 * epg.xml中获取平台栏目分类
	 */
	public List<Section> findAll();

	public Section findById(int id);

	public List<Category> findCategories(int sectionId);

	public Category findCategory(int sectionId,int categoryId);

	public List<MediaInfo> findCategoryMediaInfos(int sectionId,int categoryId);
}
