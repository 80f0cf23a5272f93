/*
 * Caches subscription records fetched through NMSProxyHelper and serves counts and pages from that
 * cache, while recharge lookups and record deletions go straight to the proxy. Every
 * findSubscribeInfos(queryType) call, including initSubscribeInfos with type 0, replaces the
 * cache, so counts and pages reflect whichever query ran last.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.mange.IConsumeRecordManage;
import com.sydevan.tv.model.ReChargeInfo;
import com.sydevan.tv.model.SubscribeInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.util.Collections;
import java.util.List;

/**
 * 消费记录business 里面对order 和record 不作具体区分
 * 
 * 先用一个list 先把整个数据缓存起来
 */
public class ConsumeRecordManageImpl implements IConsumeRecordManage {
    private NMSProxyHelper helper;

    private List<SubscribeInfo> subscribeInfos;

    private IMediaInfoDao mediaInfoDao;

    public ConsumeRecordManageImpl() {
        helper = NMSProxyHelper.newInstance();
        mediaInfoDao = new MediaInfoDaoImpl();
    }

    public ConsumeRecordManageImpl(NMSProxyHelper helper) {
        this.helper = helper;
        mediaInfoDao = new MediaInfoDaoImpl();
    }

    @Override
    public List<SubscribeInfo> initSubscribeInfos() throws NMSProxyException {
        return findSubscribeInfos(0);
    }

    @Override
    public List<SubscribeInfo> findSubscribeInfos(int queryType) throws NMSProxyException {
        // Assigns and returns in one step, so the caller gets the same list that later counting
        // and paging read.
        return subscribeInfos = helper.querySubscribeInfo(queryType);
    }

    @Override
    public int countSubscribes() {
        return subscribeInfos == null ? 0 : subscribeInfos.size();
    }

    @Override
    public List<SubscribeInfo> findSubscribeInfos(int startRow, int pageSize) {

        if (Toolkit.isEmpty(subscribeInfos)) {
            return Collections.emptyList();
        }

        int size = subscribeInfos.size();

        // Capped like the favorites paging; for example 12 records with startRow 10 and pageSize 5
        // give subList(10, 12).
        int endRow = (startRow + pageSize) > size ? size : (startRow + pageSize);

        return subscribeInfos.subList(startRow, endRow);

    }

    @Override
    public ReChargeInfo findReChargeInfoByOrderNo(String orderNo)
            throws NMSProxyException {
        if (Toolkit.isEmpty(orderNo)) {
            return null;
        }

        // Creates a helper here if the one passed to the constructor was null.
        if (helper == null) {
            helper = NMSProxyHelper.newInstance();
        }

        return helper.reCharge(orderNo);

    }

    @Override
    public boolean deleteOrderRecord(String operationID)
            throws NMSProxyException {
        // A null, blank or whitespace-only id returns false without calling the proxy; type 2 is
        // passed to deleteHistoryRecord unchanged.
        if (operationID == null || operationID.trim().equals("")) {
            return false;
        }
        return helper.deleteHistoryRecord(
                2, operationID);
    }

    @Override
    public boolean deleteAllOrderRecord() throws NMSProxyException {
        // "-1" 表示删除全部记录
        return helper.deleteHistoryRecord(
                2, "-1");
    }

    @Override
    public boolean isShelfedSub(SubscribeInfo sub) {
        // isShelf is logged but does not affect the result; the subscription id is looked up as a
        // media id in the local DAO.
        int isShelf = sub.getIsShelf();
        Logger.getLogger().d("isShelf:" + isShelf);
        int mediaId = sub.getSubscribeID();
        return mediaInfoDao.findById(mediaId) == null ? false : true;
    }

}
