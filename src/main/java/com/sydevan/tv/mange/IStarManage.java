/*
 * Declares access to Star and StarProgram data and to the MediaInfo lists tied to them, with
 * paging by index and count, counts, and lookup by star id. initStarDocuments comes in two
 * overloads that may throw parse or network exceptions, and queryStarMovieList may throw
 * NMSProxyException.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.model.StarQueryBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.Star;

import java.util.List;

public interface IStarManage {
	public List<Star> findStarPages(final int index,final int count);
	public List<StarProgram> queryStarMovieList(int sid) throws NMSProxyException;
	public StarProgram findStarProgram(int sid);
	public int countStarMedia();
	public List<MediaInfo> findStarMediaInfo(int index,int count);
	public Section findStarMediaSection(int initializeFirstSetionId);
    public int count();
    public List<MediaInfo> initMediaInfos(int id);
    public void initStarDocuments() throws JsonInstanceParserException, NetWorkInfoException;
    /**
     * Overload that takes a boolean named whetherCahe; the other form takes no arguments.
     */
    public void initStarDocuments(boolean whetherCahe) throws JsonInstanceParserException, NetWorkInfoException;
    public Star getStar(final int index);
    /**
     * Selects stars by a StarQueryBean rather than by index and count.
     */
    public List<Star> queryStar(StarQueryBean bean);
}
