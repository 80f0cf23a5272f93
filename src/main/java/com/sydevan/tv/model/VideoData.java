/*
 * Serializable bundle of playback parameters: a media id, a content node index, a definition
 * index, a bookmark and a resume flag. Telescoping constructors fill these left to right, and
 * every argument left out keeps its default of zero or false. equals and hashCode use all five
 * fields, so two instances with identical values are interchangeable as map keys or in sets, as
 * long as neither is changed while stored.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

/**
 * 视频播放时 需要传递的一些参数
 */
public class VideoData implements Serializable
{
    
    private static final long serialVersionUID = 7992464494354814335L;
    
    private int mediaId;
    
    /**
     * Zero is the default for this and the next two ints whenever a shorter constructor leaves
     * them out.
     */
    private int contentNodeIndex = 0;
    
    private int definitionIndex = 0;
    
    private int bookmark = 0;
    
    /**
     * Defaults to false; only the five-argument constructor or the setter turns it on.
     */
    private boolean isResumePlay;
    
    public VideoData()
    {
    }
    
    /**
     * For example, VideoData(5) gives mediaId 5, both indexes 0, bookmark 0 and isResumePlay
     * false.
     */
    public VideoData(int mediaId)
    {
        super();
        this.mediaId = mediaId;
    }
    
    public VideoData(int mediaId, int contentNodeIndex)
    {
        super();
        this.mediaId = mediaId;
        this.contentNodeIndex = contentNodeIndex;
    }
    
    public VideoData(int mediaId, int contentNodeIndex, int definitionIndex)
    {
        super();
        this.mediaId = mediaId;
        this.contentNodeIndex = contentNodeIndex;
        this.definitionIndex = definitionIndex;
    }
    
    public VideoData(int mediaId, int contentNodeIndex, int definitionIndex, int bookmark)
    {
        super();
        this.mediaId = mediaId;
        this.contentNodeIndex = contentNodeIndex;
        this.definitionIndex = definitionIndex;
        this.bookmark = bookmark;
    }
    
    public VideoData(int mediaId, int contentNodeIndex, int definitionIndex, int bookmark, boolean isResumePlay)
    {
        super();
        this.mediaId = mediaId;
        this.contentNodeIndex = contentNodeIndex;
        this.definitionIndex = definitionIndex;
        this.bookmark = bookmark;
        this.isResumePlay = isResumePlay;
    }
    
    public int getMediaId()
    {
        return mediaId;
    }
    
    public void setMediaId(int mediaId)
    {
        this.mediaId = mediaId;
    }
    
    public int getContentNodeIndex()
    {
        return contentNodeIndex;
    }
    
    public void setContentNodeIndex(int contentNodeIndex)
    {
        this.contentNodeIndex = contentNodeIndex;
    }
    
    public int getDefinitionIndex()
    {
        return definitionIndex;
    }
    
    public void setDefinitionIndex(int definitionIndex)
    {
        this.definitionIndex = definitionIndex;
    }
    
    public int getBookmark()
    {
        return bookmark;
    }
    
    public void setBookmark(int bookmark)
    {
        this.bookmark = bookmark;
    }
    
    public boolean isResumePlay()
    {
        return isResumePlay;
    }
    
    public void setResumePlay(boolean isResumePlay)
    {
        this.isResumePlay = isResumePlay;
    }
    
    @Override
    public int hashCode()
    {
        // Folds each field into the result as result * 31 + field; for VideoData(5) this gives 31,
        // 961, 29791, then 924758 after the false flag adds 1237, and finally 28667503. Larger
        // values wrap around silently in int arithmetic, which does not affect hashing.
        final int prime = 31;
        int result = 1;
        result = prime * result + bookmark;
        result = prime * result + contentNodeIndex;
        result = prime * result + definitionIndex;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag
        // changes the hash.
        result = prime * result + (isResumePlay ? 1231 : 1237);
        result = prime * result + mediaId;
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // VideoData even when all fields match.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        VideoData other = (VideoData)obj;
        if (bookmark != other.bookmark)
        {
            return false;
        }
        if (contentNodeIndex != other.contentNodeIndex)
        {
            return false;
        }
        if (definitionIndex != other.definitionIndex)
        {
            return false;
        }
        if (isResumePlay != other.isResumePlay)
        {
            return false;
        }
        if (mediaId != other.mediaId)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString()
    {
        // Prints all five fields; it is not parsed anywhere in this class, so the format can be
        // changed without affecting equality.
        return "VideoData [mediaId=" + mediaId + ", contentNodeIndex=" + contentNodeIndex + ", definitionIndex="
            + definitionIndex + ", bookmark=" + bookmark + ", isResumePlay=" + isResumePlay + "]";
    }
    
}
