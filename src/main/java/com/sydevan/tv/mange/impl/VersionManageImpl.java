/*
 * Reads version strings of EPG data sets (media, search scope, star, FAQ) from the version
 * document that `EPGParser.parseVersion` builds, and reports a version to the server through
 * NMSProxyHelper. Every finder goes through parseEPGVersion, whose two flags choose whether the
 * disk cache is required and whether it may be used. Finders return an empty string when the
 * document or the relevant entry is missing. The proxy helper is created lazily on the first
 * notifyVersion.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.EPGParser;
import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.mange.IVersionManage;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.DiskCacheUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.VersionDocument;

public class VersionManageImpl implements IVersionManage {
	/**
	 * 协议代理帮助类
	 */
	private NMSProxyHelper helper;
	/**
	 * epg文件版本信息
	 */
	private VersionDocument version;

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#hasDiskCache()
	 */
	@Override
	public boolean hasDiskCache() {
		// Whether a disk cache exists is judged only by whether the version file is present.
		return DiskCacheUtil.checkEpgFileExist(EPGParser.EPG_VERSIONFILENAME);
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#findLocalMediaVersion()
	 */
	@Override
	public String findLocalMediaVersion() {
		// Without a cached file this returns an empty string and skips parsing; otherwise the
		// parse is restricted to the disk cache.
		if (!hasDiskCache()) {
			return "";
		}
		VersionDocument versionDocument = parseEPGVersion(true, true);
		return versionDocument != null && versionDocument.getMedia() != null ?  versionDocument.getMedia().getVersion() : "";
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#findMediaVersionAndCacheIt()
	 */
	@Override
	public String findMediaVersionAndCacheIt() {
		// The disk cache is allowed here but not required, unlike findLocalMediaVersion.
		VersionDocument versionDocument = parseEPGVersion(false, true);
		return versionDocument != null && versionDocument.getMedia() != null ?  versionDocument.getMedia().getVersion() : "";
	}

	/**
	 * 查询media版本信息
	 * 
	 * @return VersionDocument版本文件对象
	 */
	@Override
	public VersionDocument parseEPGVersion(boolean onlyFromDiskCache,
			boolean canFromDiskCache) {
		
		String epgBashPath = EPGData.epgBasePath;
		if (Toolkit.isEmptyString(epgBashPath)) {
			Logger.getLogger().e("EPG文件基础地址为空");
		}
		// A missing cache returns null only when onlyFromDiskCache is set; otherwise the parser is
		// called regardless.
		if (!hasDiskCache() && onlyFromDiskCache) {
			return null;
		}
		VersionDocument version = null;
		try {
			version = EPGParser.parseVersion(canFromDiskCache);
		} catch (JsonInstanceParserException e) {
			Logger.getLogger().e("解析epg文件出错：" + e);
			return null;
		} catch (NetWorkInfoException e) {
			e.printStackTrace();
		}
		if (version == null) {
			return null;
		}
		return version;
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#findMediaVersion()
	 */
	@Override
	public String findMediaVersion() {
		// Each of these finders reparses with the disk cache disallowed and overwrites the
		// `version` field with the result.
		version = parseEPGVersion(false, false);
		return version != null && version.getMedia() != null ?  version.getMedia().getVersion() : "";
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#findSearchScopeVersion()
	 */
	@Override
	public String findSearchScopeVersion() {
		version = parseEPGVersion(false, false);
		return version != null && version.getSearchScope() != null ?  version.getSearchScope().getVersion() : "";
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#findStarVersion()
	 */
	@Override
	public String findStarVersion() {
		version = parseEPGVersion(false, false);
		return version != null && version.getStar() != null ?  version.getStar().getVersion() : "";
	}
	
	@Override
	public String findFaqVersion() {
		version = parseEPGVersion(false, false);
		return version != null && version.getFaq() != null ?  version.getFaq().getVersion() : "";
	}

	/* (non-Javadoc)
	 * @see com.sydevan.tv.mange.IVersionManage#notifyVersion(java.lang.String)
	 */
	@Override
	public boolean notifyVersion(String version) throws NMSProxyException {
		// The helper is built on first use and reused afterwards.
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.notifyEPGVersion(version);
	}

}
