/*
 * Reads the coming node of EPGData.menu: its name, its sections and each section's comma-separated
 * media ids, resolved through MediaInfoDaoImpl. Unlike platform categories, upcoming sections hold
 * their media ids directly. Both isUpcoming checks build on findMediaInfos, which rescans the
 * sections through findSection on every call.
 */
package com.sydevan.tv.dao.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpcomingDaoImpl implements IUpcomingDao {
	private IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();

	@Override
	public String findUpcomingName() {
		if (EPGData.menu == null || EPGData.menu.getEpgMenu() == null
				|| EPGData.menu.getEpgMenu().getComing() == null) {
			return null;
		} else {
			return EPGData.menu.getEpgMenu().getComing().getName();
		}
	}

	@Override
	 public List<Section> findAllSections() {
		List<Section> list = null;
		if (EPGData.menu == null || EPGData.menu.getEpgMenu() == null
				|| EPGData.menu.getEpgMenu().getComing() == null) {
			list = Collections.emptyList();
		} else {
			list = EPGData.menu.getEpgMenu().getComing().getSections();
		}
		return list;
	}

	@Override
	 public Section findSection(int sectionId) {
		List<Section> list = findAllSections();
		if (Toolkit.isEmpty(list)) {
			return null;
		} else {
			// Linear scan over the parsed section ids where the first match wins, so a section
			// sharing an id with an earlier one is never returned.
			for (Section section : list) {
				 String str = section.getId();
				if (!Toolkit.isEmpty(str) && Toolkit.isInteger(str)) {
					int id = Integer.parseInt(str);
					if (sectionId == id) {
						return section;
					}
				}
			}
			return null;
		}
	}

	@Override
	 public List<MediaInfo> findMediaInfos(int sectionId) {
		List<MediaInfo> result;
		Section section = findSection(sectionId);
		if (section == null) {
			result = Collections.emptyList();
		} else {
			String mediaIds = section.getMediaIds();
			result = new ArrayList<MediaInfo>();
			// "4,6" returns the media for 4 and then 6, dropping any id that has no MediaInfo.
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

	@Override
	public boolean isUpcoming(int mediaInfoId) {
		boolean result = false;
		List<Section> sections = findAllSections();
		if (Toolkit.isEmpty(sections)) {
			result = false;
		} else {
			// Checks each section with an integer id in menu order and stops at the first one
			// whose media list contains mediaInfoId. The cost grows with the number of sections
			// times the media in each.
			for (Section section : sections) {
				String id = section.getId();
				if (Toolkit.isEmpty(id) || !Toolkit.isInteger(id)) {
					continue;
				}
				int sectionId = Integer.parseInt(id);
				List<MediaInfo> upComings = findMediaInfos(sectionId);
				if (Toolkit.isEmpty(upComings)) {
					continue;
				} else {
					for (MediaInfo MediaInfo : upComings) {
						// Expects each MediaInfo id to be a decimal integer; otherwise
						// Integer.parseInt throws NumberFormatException.
						if (mediaInfoId == Integer.parseInt(MediaInfo.getId())) {
							result = true;
							break;
						}
					}
					if (result) {
						break;
					} else {
						continue;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean isUpcoming(int sectionId, int mediaInfoId) {
		boolean result = false;
		// Only the given section is searched, and an unknown sectionId gives an empty list and so
		// false.
		List<MediaInfo> upComings = findMediaInfos(sectionId);
		if (Toolkit.isEmpty(upComings)) {
			result = false;
		} else {
			for (MediaInfo MediaInfo : upComings) {
				if (mediaInfoId == Integer.parseInt(MediaInfo.getId())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

}
