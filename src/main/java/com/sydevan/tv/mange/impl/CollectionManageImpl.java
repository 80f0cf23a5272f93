/*
 * Manages the user's favorites. initCollect fetches the favorite list through NMSProxyHelper and
 * caches it, and the count, page and find-all methods read that cache. Add and delete go straight
 * to the proxy without touching the cache, so it stays out of date until initCollect runs again.
 * The upcoming and shelf checks ask local DAOs rather than the proxy.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.dao.impl.MediaInfoDaoImpl;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.mange.ICollectionManage;
import com.sydevan.tv.model.Collection;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.utils.Logger;

import java.util.Collections;
import java.util.List;

public class CollectionManageImpl implements ICollectionManage {

    private NMSProxyHelper helper;

    private IUpcomingDao upcomingDao;

    private IMediaInfoDao mediaInfoDao;

    private List<Collection> collections;

    public CollectionManageImpl() {
        helper = NMSProxyHelper.newInstance();
        upcomingDao = new UpcomingDaoImpl();
        mediaInfoDao = new MediaInfoDaoImpl();
    }

    /**
     * Lets a caller supply an existing helper; the DAOs are still created here.
     */
    public CollectionManageImpl(NMSProxyHelper helper) {
        this.helper = helper;
        upcomingDao = new UpcomingDaoImpl();
        mediaInfoDao = new MediaInfoDaoImpl();
    }

    @Override
    public void initCollect() throws NMSProxyException {
        collections = helper.queryFavorite();
    }

    @Override
    public int countCollection() {
        return collections == null ? 0 : collections.size();
    }

    @Override
    public List<Collection> finCollection(int startRow, int pageSize) {
        if (collections == null || collections.size() == 0) {
            return Collections.emptyList();
        }
        int size = collections.size();
        // The end row is capped at the size; for example 7 favorites with startRow 5 and pageSize
        // 5 give subList(5, 7). The result is a view backed by the cached list.
        int endRow = (startRow + pageSize) > size ? size : (startRow + pageSize);
        return collections.subList(startRow, endRow);

    }

    @Override
    public boolean addCollect(int mediaInfoId) throws NMSProxyException {
        return helper.addToFavorite(mediaInfoId);
    }

    @Override
    public boolean delCollect(int mediaInfoId) throws NMSProxyException {
        return helper.deleteFromFavorite(mediaInfoId);

    }

    @Override
    public List<Collection> findAllCollect() {
        // Returns the cached list itself, not a copy, when it has entries.
        return collections == null || collections.size() == 0 ? Collections.<Collection> emptyList()
                : collections;
    }

    @Override
    public boolean isUpComingCollect(int mediaInfoId) {
        return upcomingDao.isUpcoming(mediaInfoId);
    }

    @Override
    public boolean isShelfCollect(Collection collect) {
        // isShelf is only logged; the result depends only on whether the media DAO finds the media
        // id.
        int isShelf = collect.getIsShelf();
        Logger.getLogger().d("isShelf:" + isShelf);
        int mediaId = collect.getMediaInfoId();
        return mediaInfoDao.findById(mediaId) == null ? false : true;
    }
}
