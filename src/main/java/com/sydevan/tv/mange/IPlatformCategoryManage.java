/*
 * Declares read access to Section and Category values and to the MediaInfo lists within them.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;

import java.util.List;

public interface IPlatformCategoryManage {
	public List<Section> finAllSections();
    public Section findSection(int id);
    /**
     * Takes a category id plus a page id, while findCategories takes only an id and returns a
     * list.
     */
    public Category findCategory(int id,int pageId);
    public List<Category> findCategories(int id);
    public List<MediaInfo> findCategoryMediaInfos(int id,int num);//分别为section的id和category的id
}
