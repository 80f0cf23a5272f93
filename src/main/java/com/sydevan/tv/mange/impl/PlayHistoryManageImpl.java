/*
 * Keeps the play history fetched through NMSProxyHelper in memory and serves counts and pages from
 * that copy. Add and delete calls go straight to the helper and do not refresh the cached list, so
 * initPlayHistory must run again to see their effect. Before the first initPlayHistory the reads
 * report 0 or empty lists. The shelf check looks up the history's media id in the local media DAO.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.mange.IPlayHistoryManage;
import com.sydevan.tv.model.AddPlayHistory;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;

import java.util.Collections;
import java.util.List;

/**
 * 播放历史业务管理类
 */
public class PlayHistoryManageImpl implements IPlayHistoryManage {

	private List<PlayHistory> playRecords;
	private NMSProxyHelper helper;
	private IMediaInfoDao mediaInfoDao;

	public PlayHistoryManageImpl() {
		this.helper = NMSProxyHelper.newInstance();
		this.mediaInfoDao = new MediaInfoDaoImpl();
	}

	/**
	 * Uses the helper given by the caller in place of a new one; the media DAO is still created
	 * here.
	 */
	public PlayHistoryManageImpl(NMSProxyHelper helper) {
		this.helper = helper;
		this.mediaInfoDao = new MediaInfoDaoImpl();
	}

	/**
	 * 初始化播放历史
	 * @throws NMSProxyException
	 */
	public void initPlayHistory() throws NMSProxyException {
		// Replaces the cached list whole; if the query throws, the previous list is kept.
		this.playRecords = this.helper.queryPlayHistory();
	}

	/**
	 * 计算播放历史记录数量
	 */
	@Override
	public int countPlayHistory() {
		return this.playRecords == null ? 0 : this.playRecords.size();
	}
	
	/**
	 * 获取所有播放历史
	 */
	public List<PlayHistory> findAll() {
		if ((this.playRecords == null) || (this.playRecords.size() == 0)) {
			return Collections.emptyList();
		}
		return this.playRecords;
	}

	/**
	 * 获取某次查询指定范围数据
	 * @param startRow 起始点索引 
	 * @param pageSize 查询的条数
	 * @return List<PlayHistory> 播放历史列表
	 */
	public List<PlayHistory> findPlayHistory(int startRow, int pageSize) {
		if ((this.playRecords == null) || (this.playRecords.size() == 0)) {
			return Collections.emptyList();
		}
		int fromIndex = startRow;
		int toIndex = 0;

		int total = this.playRecords.size();
		// Example: 25 records, startRow 20, pageSize 10 gives toIndex 25, so 5 records. A startRow
		// at or past the total gives an empty page.
		if (startRow >= total) {
			return Collections.emptyList();
		}
		if (startRow + pageSize > total)
			toIndex = total;
		else {
			toIndex = startRow + pageSize;
		}
		// The page is a view over the cached list, not a separate copy.
		return this.playRecords.subList(fromIndex, toIndex);
	}

	/**
	 * 添加某历史播放记录
	 * @param playHistorys 播放的媒体信息
	 * @return boolean 是否添加成功
	 */
	public boolean addPlayHistory(AddPlayHistory... playHistorys) throws NMSProxyException {
		return this.helper.addPlayHistory(playHistorys);
	}

	/**
	 * 删除某播放历史记录
	 * @param mediaInfoId 媒体id
	 * @return boolean 是否删除成功
	 */
	public boolean DeletePlayHistory(Integer mediaInfoId)
			throws NMSProxyException {
		if (mediaInfoId == null) {
			return false;
		}

		// Sends the one id as its decimal text, e.g. 42 becomes "42".
		String iDs = String.valueOf(mediaInfoId);

		return this.helper.deleteHistoryRecord(1, iDs);
	}

	/**
	 * 删除所有播放历史
	 * @return boolean 是否删除成功
	 */
	public boolean DeleteAllPlayHistory() throws NMSProxyException {
		// Same call as a single delete, but with "-1" as the id text, which this method uses to
		// remove all history.
		return this.helper.deleteHistoryRecord(1, "-1");
	}
	
	/**
	 * 判断播放历史对应的媒体是否仍存在于本地媒体信息中
	 */
	public boolean isShelfedHistory(PlayHistory p)
	{
		int isShelf = p.getIsShelf();
		Logger.getLogger().d("isShelf:"+isShelf);
		
		int mediaId = p.getMediaInfoId();
		// The result depends only on whether the DAO finds the media id; isShelf above is only
		// logged.
		return mediaInfoDao.findById(mediaId)==null?false:true;
	}
}
