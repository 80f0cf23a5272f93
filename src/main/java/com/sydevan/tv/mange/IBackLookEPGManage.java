/*
 * Declares the contract for a playback-guide component over Channel, ChannelSort, ProList and
 * ActInfo values. Three void init methods load channels, recommendations and channel sorts, and
 * they may throw JsonInstanceParserException or NetWorkInfoException. The lookups by channel id or
 * index (findAllProListByCid, findValidProListByCid, findProList, findActInfo) may throw the same
 * exceptions, while the other finders declare no checked exceptions.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.Channel;
import com.sydevan.tv.xml.ChannelSort;
import com.sydevan.tv.xml.ProList;

import java.util.List;
import java.util.Map;

public interface IBackLookEPGManage {
    public void initChannels() throws JsonInstanceParserException, NetWorkInfoException;
	public List<Channel> findValidChannels(int sortId);
	public void initRecommend() throws JsonInstanceParserException, NetWorkInfoException;
	public List<ActInfo> findProgramRecommends();
	public List<ActInfo> findFlashRecommends();
    /**
     * Takes a list of ActInfo and returns a list of ActInfo, so the same validity filter can be
     * applied to any list a caller holds.
     */
    public List<ActInfo> filterValidActInfos(List<ActInfo> actInfos);
    public List<ProList> findAllProListByCid(int cid)throws JsonInstanceParserException, NetWorkInfoException;
    public List<ProList> findValidProListByCid(int cid) throws JsonInstanceParserException, NetWorkInfoException;
    public ProList findProList(int cid,int dateIndex)throws JsonInstanceParserException, NetWorkInfoException;
    public void initChannelSorts()throws JsonInstanceParserException, NetWorkInfoException;
    public List<Map<String,Object>> findChannelSorts();
    /**
     * Overloads findChannelSorts: the no-argument form returns a list of string-keyed maps, while
     * this form takes an int sort and returns a single ChannelSort.
     */
    public ChannelSort findChannelSorts(int sort);
    public Channel findChannelById(int cid);
    public ActInfo findActInfo(int cid,int index)throws JsonInstanceParserException, NetWorkInfoException;
}
