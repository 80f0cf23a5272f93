/*
 * Declares a void initMediaInfos keyed by section and category ids, alongside a page reader that
 * takes an index and a num, and a count getter.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

public interface IPlatformMediaManage {
	public void initMediaInfos(int sectionId, int categoryId);
	public List<MediaInfo> findMediaInfos(int index,int num);
	public int getCount();
}
