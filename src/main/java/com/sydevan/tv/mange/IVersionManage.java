/*
 * Declares version lookups. parseEPGVersion returns a VersionDocument and takes force and cache
 * flags, the find methods return version strings, and notifyVersion takes a version string and
 * returns a boolean.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.xml.document.VersionDocument;

/**
 * 版本管理器
 * 
 */
public interface IVersionManage {

    /**
     * 版本下载 获得版本文档类对象
     * @return
     */
    public VersionDocument parseEPGVersion(boolean whetherForce,boolean whetherCache);

    /**
     * hasDiskCache and notifyVersion are the only methods here that declare NMSProxyException.
     */
    public boolean hasDiskCache() throws NMSProxyException;

    public String findMediaVersion();

    public String findLocalMediaVersion();

    public String findFaqVersion();

    public String findStarVersion();

    public String findSearchScopeVersion();
    
    public boolean notifyVersion(String version) throws NMSProxyException;

    public String findMediaVersionAndCacheIt();
}
