/*
 * Reads recommendation pages from the shared EPGData menu once, at construction, and returns a
 * page's media by index. It falls back to empty lists when the menu, the recommendation node or
 * the page index is missing.
 */
package com.sydevan.tv.manage.impl;

import com.sydevan.tv.manage.IRecommendManage;
import com.sydevan.tv.xml.HuaweiRecommend;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Page;
import com.sydevan.tv.xml.document.EPGData;

import java.util.Collections;
import java.util.List;

public class RecommendManageImpl implements IRecommendManage {
    private List<Page> pages;

    /**
     * The page list is a snapshot. Later changes to EPGData.menu are not seen by findHwRecommend
     * or countPages.
     */
    public RecommendManageImpl() {
        pages = findHwPages();
    }

    @Override
    public List<Page> findHwPages() {
        if (EPGData.menu == null) {
            return Collections.emptyList();
        }
        HuaweiRecommend hwRecommend = EPGData.menu.getEpgMenu().getHome().getHuaweiRecommend();
        if (hwRecommend == null || hwRecommend.getPages() == null) {
            return Collections.emptyList();
        }
        return hwRecommend.getPages();
    }

    @Override
    public List<MediaInfo> findHwRecommend(int whichPage) {
        if (pages == null) {
            return Collections.emptyList();
        }
        // With 3 pages, indexes 0 to 2 return that page's media, while -1 or 3 return an empty
        // list.
        if (whichPage >= 0 && whichPage < countPages()) {
            return pages.get(whichPage).getMediaInfos();
        }
        return Collections.emptyList();
    }

    @Override
    public int countPages() {
        return pages == null ? 0 : pages.size();
    }
}
