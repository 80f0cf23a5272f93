/*
 * Answers prefecture queries from EPGData.menu: businesses come from the prefecture node, sections
 * from a business, and media from a section's first category. Each lookup by id is a linear scan
 * that parses the stored string ids, so entries with empty or non-integer ids never match. Media
 * ids are resolved through MediaInfoDaoImpl.
 */
package com.sydevan.tv.dao.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IPrefectureDao;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.Business;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrefectureDaoImpl implements IPrefectureDao {
	private IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();

	@Override
	public List<Business> findAllBusinesses() {
		List<Business> list = null;
		// Each link of the menu chain is checked before use, and any missing link yields an
		// immutable empty list.
		if (EPGData.menu == null || EPGData.menu.getEpgMenu() == null
				|| EPGData.menu.getEpgMenu().getPrefecture() == null) {
			list = Collections.emptyList();
		} else {
			list = EPGData.menu.getEpgMenu().getPrefecture().getBusinesses();
		}
		return list;
	}

	@Override
	public Business findBusiness(int businessId) {
		List<Business> list = findAllBusinesses();
		if (Toolkit.isEmpty(list)) {
			return null;
		} else {
			// Returns the first business whose parsed id equals businessId, so later duplicates
			// are never reached.
			for (Business business : list) {
				String str = business.getId();
				if (!Toolkit.isEmpty(str) && Toolkit.isInteger(str)) {
					int bId = Integer.parseInt(str);
					if (bId == businessId) {
						return business;
					}
				}
			}
			return null;
		}
	}

	@Override
	public List<Section> findBusinessSections(int businessId) {
		Business business = findBusiness(businessId);
		// An unknown business gives an empty list, which findBusinessSection then turns into null.
		return business == null ? Collections.<Section> emptyList() : business
				.getSections();
	}

	@Override
	public Section findBusinessSection(int businessId, int sectionId) {
		List<Section> list = findBusinessSections(businessId);
		if (Toolkit.isEmpty(list)) {
			return null;
		} else {
			for (Section section : list) {
				String str = section.getId();
				if (!Toolkit.isEmpty(str) && Toolkit.isInteger(str)) {
					int sId = Integer.parseInt(str);
					if (sId == sectionId) {
						return section;
					}
				}
			}
			return null;
		}
	}

	@Override
	public List<MediaInfo> findBusinessSectionMediaInfos(int businessId,
			int sectionId) {
		List<MediaInfo> result;
		long start = System.currentTimeMillis();
		Section section = findBusinessSection(businessId, sectionId);
		if (section == null) {
			result = Collections.emptyList();
		} else {
			List<Category> categories = section.getCategories();
			if (Toolkit.isEmpty(categories)) {
				result = Collections.emptyList();
			} else {
				// Only the section's first category supplies media; any further categories are
				// ignored.
				Category c = categories.get(0);
				if (c == null) {
					result = Collections.emptyList();
				} else {
					String mediaIds = c.getMediaIds();
					result = new ArrayList<MediaInfo>();
					if (mediaIds != null && mediaIds.length() > 0) {
						// Comma-separated ids are resolved in order. For example, "3,8" with no
						// MediaInfo for 8 yields just the media for 3.
						String[] refArray = mediaIds.split(",");
						if (refArray != null && refArray.length > 0) {
							for (String ref : refArray) {
								if (!Toolkit.isEmpty(ref)
										&& Toolkit.isInteger(ref)) {
									int id = Integer.parseInt(ref);
									MediaInfo m = mediaInfoDao.findById(id);
									if (m != null) {
										result.add(m);
									}
								}
							}
						}
					}
					// Elapsed lookup time is logged only on this path, where a first category
					// exists.
					long end1 = System.currentTimeMillis();
					Logger.getLogger().d("end1-start=" + (end1 - start));
				}
			}
		}
		return result;
	}

	@Override
	public String findPrefectureName() {
		// Returns null rather than an empty string when the menu or the prefecture node is
		// missing.
		if (EPGData.menu == null || EPGData.menu.getEpgMenu() == null
				|| EPGData.menu.getEpgMenu().getPrefecture() == null) {
			return null;
		} else {
			return EPGData.menu.getEpgMenu().getPrefecture().getName();
		}
	}

}
