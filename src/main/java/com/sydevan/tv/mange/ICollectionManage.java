/*
 * Declares a collection list: it counts and pages Collection entries, adds or deletes them by int
 * id, and loads them through initCollect. The add, delete and init calls may throw
 * NMSProxyException, and add and delete report their outcome as a boolean.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.Collection;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

public interface ICollectionManage {
	public int countCollection();

    public List<Collection> finCollection(int index,int count);

    public boolean addCollect(int id) throws NMSProxyException;

    public boolean delCollect(int id) throws NMSProxyException;

    public void initCollect() throws NMSProxyException;

    public boolean isShelfCollect(Collection collection);

    public boolean isUpComingCollect(int id);
    
    public List<Collection> findAllCollect();
}
