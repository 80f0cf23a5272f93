/*
 * Declares one query method that turns a QueryBean into a list of MediaInfo.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.QueryBean;
import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

public interface IQueryManage {
    public List<MediaInfo> query(QueryBean bean);
}
