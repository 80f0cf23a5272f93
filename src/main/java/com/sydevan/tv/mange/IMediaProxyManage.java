/*
 * Declares a single proxy lookup that returns a MediaInfoBean for an int media id and may throw
 * NMSProxyException.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.MediaInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;

public interface IMediaProxyManage {
    public MediaInfoBean findMediaInfoBean(int mediaId) throws NMSProxyException;
}
