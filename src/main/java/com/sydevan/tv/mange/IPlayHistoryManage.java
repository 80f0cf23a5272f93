/*
 * Declares a play-history list. initPlayHistory and the add and delete calls may throw
 * NMSProxyException, while paging, counting, the shelf check and findAll do not.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.AddPlayHistory;
import com.sydevan.tv.model.PlayHistory;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

public interface IPlayHistoryManage {
    public void initPlayHistory() throws NMSProxyException;


	public List<PlayHistory> findPlayHistory(int index,int count);


    public int countPlayHistory();


    public boolean isShelfedHistory(PlayHistory playHistory);


    /**
     * The varargs parameter accepts any number of AddPlayHistory entries in one call, and the call
     * returns a single boolean for all of them.
     */
    public boolean addPlayHistory(final AddPlayHistory... historyInfos) throws NMSProxyException;


    public boolean DeletePlayHistory(final Integer id) throws NMSProxyException;


    public boolean DeleteAllPlayHistory() throws NMSProxyException;


    /**
     * 查找所有播放数据
     * @return
     */
    public List<PlayHistory> findAll();
}
