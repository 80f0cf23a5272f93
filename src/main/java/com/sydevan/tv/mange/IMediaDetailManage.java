/*
 * Declares lookups over a MediaDetail. findMediaDetail fetches one by media id and may throw parse
 * or network exceptions. The other methods locate ContentNode and FileNode entries, and their
 * positions, within a given MediaDetail by file id or content id.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.FileNode;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Style;

import java.util.List;

public interface IMediaDetailManage {
    public MediaDetail findMediaDetail(int mid)throws JsonInstanceParserException, NetWorkInfoException;
    /**
     * Overload that takes a list of content ids; the other form takes only the MediaDetail.
     */
    public List<ContentNode> findFormalContentNode(MediaDetail media, List<Integer> contentIds);
    public List<ContentNode> findFormalContentNode(MediaDetail media);
    public MediaInfo findMediaInfo(int mediaId);
    public int findContentNodePosByFileID(MediaDetail md,int fileId) ;
    public int findContentNodePosByContentID(MediaDetail md,int contentNodeId) ;
    public FileNode findFileNodeByFileID(MediaDetail md,int fileId) ;
    public ContentNode findContentNodeByFileID(MediaDetail md,int fileId) ;
    public int findFileNodePosByFileID(MediaDetail md,int fileId);
    public int findPreviewContentNodePos(MediaDetail media);
    /**
     * The varargs int parameter lets callers pass zero or more extra ints along with the
     * MediaDetail.
     */
    public int countTotalTime(MediaDetail media,int... data);
    /**
     * Style is looked up by an int pid or by a media id through two separate methods.
     */
    public Style getStyleByPid(int pid);
    public Style getStyleByMediaId(int mid);
}
