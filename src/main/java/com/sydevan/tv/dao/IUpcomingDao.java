/*
 * Queries over the coming menu: its name, its sections, per-section media, and whether a media id
 * appears in one section or in any.
 */
package com.sydevan.tv.dao;

import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IUpcomingDao {
	public String findUpcomingName();

	 public List<Section> findAllSections();

	 public Section findSection(int sectionId);

	 public List<MediaInfo> findMediaInfos(int sectionId);
	 
	 public boolean isUpcoming(int id);
	 
	 public boolean isUpcoming(int sectionId, int id);

}
