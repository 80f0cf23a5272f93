/*
 * Resolves platform sections, categories and category media from EPGData.menu. Sections are
 * indexed once into a static map that every instance shares, built by the first constructor call
 * that finds the map empty. Later lookups by id read that map, while categories are scanned
 * linearly and media ids are resolved through MediaInfoDaoImpl.
 */
package com.sydevan.tv.dao.impl;

import android.annotation.SuppressLint;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IPlatformCategoryDao;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformCategoryDaoImpl implements IPlatformCategoryDao {
	/**
	 * Filled from the menu as it stands at construction and not rebuilt while it holds entries, so
	 * a menu loaded later is picked up only if the earlier build indexed nothing.
	 */
	private static Map<Integer, Section> sSectionMap;
	IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();

	@SuppressLint("UseSparseArrays")
	private static void initSectionMap(List<Section> list) {
		sSectionMap = new HashMap<Integer, Section>();
		// Sections with an empty or non-integer id are left out; when two sections share an id,
		// the later one replaces the earlier.
		for (Section section : list) {
			String str = section.getId();
			if (!Toolkit.isEmpty(str) && Toolkit.isInteger(str)) {
				int id = Integer.parseInt(str);
				sSectionMap.put(id, section);
			}
		}
	}

	public PlatformCategoryDaoImpl() {
		if (Toolkit.isEmpty(sSectionMap)) {
			List<Section> list = findAll();
			initSectionMap(list);
		}
	}

	@Override
	public List<Section> findAll() {
		List<Section> list = null;
		if (EPGData.menu == null) {
			list = Collections.emptyList();
		} else {
			if (EPGData.menu.getEpgMenu() == null) {
				list = Collections.emptyList();
			} else {
				list = EPGData.menu.getEpgMenu().getSections();
			}
		}
		return list;
	}

	@Override
	public Section findById(int id) {
		// Returns null for an unknown id or an empty index, and findCategories then also returns
		// null rather than an empty list.
		return Toolkit.isEmpty(sSectionMap) ? null : sSectionMap.get(id);
	}

	@Override
	public List<Category> findCategories(int id) {
		Section section = findById(id);
		return section == null ? null : section.getCategories();
	}

	@Override
	public Category findCategory(int sectionId, int categoryId) {
		List<Category> list = findCategories(sectionId);
		if (Toolkit.isEmpty(list)) {
			return null;
		} else {
			for (Category category : list) {
				String str = category.getId();
				if (!Toolkit.isEmpty(str) && Toolkit.isInteger(str)) {
					int categotyId2 = Integer.parseInt(str);
					if (categotyId2 == categoryId) {
						return category;
					}
				}
			}
			return null;
		}
	}

	@Override
	public List<MediaInfo> findCategoryMediaInfos(int sectionId, int categoryId) {
		List<MediaInfo> result;
		Category category = findCategory(sectionId, categoryId);
		if (category == null) {
			result = Collections.emptyList();
		} else {
			String mediaIds = category.getMediaIds();
			result = new ArrayList<MediaInfo>();
			// A mediaIds value of "12,15" yields the MediaInfo for 12 and then 15. Ids with no
			// entry are dropped, repeated ids are kept, and entries failing the isInteger check
			// are skipped.
			if (mediaIds != null && mediaIds.length() > 0) {
				String[] refArray = mediaIds.split(",");
				if (refArray != null && refArray.length > 0) {
					for (String ref : refArray) {
						if (!Toolkit.isEmpty(ref) && Toolkit.isInteger(ref)) {
							int id = Integer.parseInt(ref);
							MediaInfo m = mediaInfoDao.findById(id);
							if (m != null) {
								result.add(m);
							}
						}
					}
				}
			}
		}
		return result;
	}
}
