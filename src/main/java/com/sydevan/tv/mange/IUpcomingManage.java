/*
 * Declares paged MediaInfo access, the Section list, a section by index, a display name, and a
 * count.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IUpcomingManage {
	public List<MediaInfo> mediaInfoPages(int index,int count);
	public List<Section> findSections();
	public Section getSection(int index);
	public String getUpComingName();
	public List<MediaInfo> initMediaInfo(int id);
	public int count();
}
