/*
 * Declares navigation and playback-URL lookup within a ProList by int index: the current, previous
 * and next ActInfo, their names and ids, and checks for whether a previous or next act exists.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

public interface ILookBackPlayVideoManage {
    public String findPlayURL(ProList proList, int index) throws NMSProxyException;
    /**
     * Unlike the ProList overload, this takes a channel id, an id, and start and end times as
     * strings, and it returns an array of strings; both URL lookups may throw NMSProxyException.
     */
    public String[] findPlayURL(int channelId,int id,String startTime,String endTime) throws NMSProxyException;
    public ActInfo findNextActInfo(ProList proList, int index);
    /**
     * hasNextAct and hasPreAct take the same ProList and index as the next and previous finders,
     * so a caller can check before asking for a neighbouring act.
     */
    public boolean hasNextAct(ProList proList, int index);
    public boolean hasPreAct(ProList proList, int index);
    public ActInfo findActInfo(ProList proList, int index);
    public ActInfo findPreActInfo(ProList proList, int index);
    public String  findPreActName(ProList proList, int index);
    public String  findActName(ProList proList, int index);
    public String  findNextActName(ProList proList, int index);
    public int getPreActId(ProList proList, int index) ;
    public int getNextActId(ProList proList, int index) ;
}
