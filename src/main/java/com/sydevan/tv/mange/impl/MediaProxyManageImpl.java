/*
 * Fetches a media info bean by id through an NMSProxyHelper, either one given by the caller or a
 * fresh instance made by the no-argument constructor; NMSProxyException from the helper reaches
 * the caller.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.mange.IMediaProxyManage;
import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;

public class MediaProxyManageImpl implements IMediaProxyManage {
    private NMSProxyHelper helper;

    public MediaProxyManageImpl() {
        this.helper = NMSProxyHelper.newInstance();
    }

    public MediaProxyManageImpl(NMSProxyHelper _helper) {
        this.helper = _helper;
    }

    @Override
    public MediaInfoBean findMediaInfoBean(int mediaInfoId) throws NMSProxyException {
        return helper.getMediaInfo(mediaInfoId);
    }
}
