/*
 * Backs the VIP area with three kinds of data. Charge packages (ChargeTool) are read from the
 * member district of the shared EPG menu. Media records are looked up for one package's
 * comma-separated media ids. Toll package info is fetched through NMSProxyHelper. The constructor
 * decides which list is filled: the no-argument one loads the charge packages, and the ChargeTool
 * one loads that package's media. The other list stays null, so its finders return null or 0.
 * Paging methods clamp only the end index to the list size and return views backed by the stored
 * list.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.ChargeTool;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * vip专区实现类
 * 
 * 
 */
public class VipPrectureManageImpl implements IVipPrefectureManage {

	private static final String TAG = "VipPrectureManageImpl";

	/**
	 * Captured once by the no-argument constructor from `EPGData.menu`; replacing the menu later
	 * does not update it.
	 */
	private List<ChargeTool> mChargeTolls;

	private List<MediaInfo> mMediaInfos;
	
	/**
	 * 协议代理帮助类
	 */
	private NMSProxyHelper helper;

	public VipPrectureManageImpl() {
		mChargeTolls = getAllChargeTool();
		helper = NMSProxyHelper.newInstance();
	}

	public VipPrectureManageImpl(ChargeTool chargeTool) {
		mMediaInfos = initMediaInfos(chargeTool);
		helper = NMSProxyHelper.newInstance();
	}

	@Override
	public List<MediaInfo> getAllMediaInfos() {
		return mMediaInfos;
	}

	@Override
	public ChargeTool getChargeToolById(int id) {
		if (mChargeTolls == null) {
			return null;
		}
		for (ChargeTool chargeTool : mChargeTolls) {
			// Package ids are stored as strings and parsed on each comparison; a non-numeric id
			// throws NumberFormatException.
			int chargeToolId = Integer.parseInt(chargeTool.getId());
			if (chargeToolId == id) {
				return chargeTool;
			}
		}
		return null;
	}

	@Override
	public List<MediaInfo> initMediaInfos(ChargeTool chargeTool) {
		// For example, `"12,15"` splits into ids 12 and 15, which are looked up in that order and
		// appended in the same order.
		String mediaIds = chargeTool.getMediaIds();
		Logger.getLogger().d(mediaIds);
		String[] idsString = mediaIds.split(",");
		List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
		IMediaInfoDao mediaInfoDao = new MediaInfoDaoImpl();
		for (String idString : idsString) {
			MediaInfo m = mediaInfoDao.findById(Integer.parseInt(idString));
			Logger.getLogger().d("媒资Id" + m.getId());
			mediaInfos.add(m);
		}
		return mediaInfos;
	}

	@Override
	public String findVipPrefectureName() {
		return "VIP";
	}

	@Override
	public Integer findChargeTollCount() {
		// 收费包的条数
		return EPGData.menu != null
				&& EPGData.menu.getEpgMenu() != null
				&& EPGData.menu.getEpgMenu().getMemberDistrict() != null
				&& EPGData.menu.getEpgMenu().getMemberDistrict()
						.getChargeTolls() != null
				&& mChargeTolls != null ? mChargeTolls.size() : null;
	}

	@Override
	public List<ChargeTool> getAllChargeTool() {
		// Walks menu, EPG menu and member district in turn, returning null at the first missing
		// link.
		return null != EPGData.menu && EPGData.menu.getEpgMenu() != null
				&& EPGData.menu.getEpgMenu().getMemberDistrict() != null ? EPGData.menu
				.getEpgMenu().getMemberDistrict().getChargeTolls()
				: null;
	}

	@Override
	public List<ChargeTool> findChargeTool(int firstResult, int maxResult) {
		if (mChargeTolls == null) {
			return null;
		}
		// With 7 packages, firstResult 5 and maxResult 5, toIndex is clamped to 7, giving
		// `subList(5, 7)`.
		int fromIndex = firstResult;
		int toIndex = fromIndex + maxResult;
		if (toIndex > getChargeToolCount()) {
			toIndex = getChargeToolCount();
		}
		return mChargeTolls.subList(fromIndex, toIndex);
	}

	/**
	 * 查询收费包总数
	 */
	@Override
	public Integer getChargeToolCount() {
		return mChargeTolls == null ? 0 : mChargeTolls.size();
	}

	@Override
	public List<MediaInfo> findData(int firstResult, int maxResult) {
		if (mMediaInfos == null) {
			return null;
		}
		int fromIndex = firstResult;
		int toIndex = fromIndex + maxResult;
		if (toIndex > getMediaCount()) {
			toIndex = getMediaCount();
		}
		return mMediaInfos.subList(fromIndex, toIndex);
	}

	@Override
	public Integer getMediaCount() {
		return mMediaInfos == null ? 0 : mMediaInfos.size();
	}

	@Override
	public int getChargeToolBySectionId(int id) {
		// Returns the id of the first package whose pid equals the given section id, or -1 when no
		// list is loaded or nothing matches.
		int chargeToolId = -1;
		if (mChargeTolls == null) {
			return chargeToolId;
		}
		for (ChargeTool chargeTool : mChargeTolls) {
			if (chargeTool.getPid().intValue() == id) {
				chargeToolId = Integer.parseInt(chargeTool.getId());
				break;
			}
		}
		return chargeToolId;
	}
	
	@Override
	public List<TollPackageInfo> findTollPackageInfo() throws NMSProxyException {
		// Each call goes to the proxy; nothing is cached.
		List<TollPackageInfo> infos = helper.queryTollPackage();
		return infos;
	}

	@Override
	public String getChargeToolNameBySectionId(int id) {
		// Uses the same pid search as getChargeToolBySectionId but returns the name, or null when
		// there is no list or no match.
		String chargeToolName = null;
		if (mChargeTolls == null) {
			return chargeToolName;
		}
		for (ChargeTool chargeTool : mChargeTolls) {
			if (chargeTool.getPid().intValue() == id) {
				chargeToolName = chargeTool.getName();
				break;
			}
		}
		return chargeToolName;
	}

}
