/*
 * Contract for reading recommendation pages and the media items on one page, chosen by index.
 */
package com.sydevan.tv.manage;

import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Page;

import java.util.List;

public interface IRecommendManage {
    List<Page> findHwPages();

    List<MediaInfo> findHwRecommend(int whichPage);

    int countPages();
}
