/*
 * Mutable holder for one subscribed media item, with its poster, path, time, show mode, program
 * name, bookmark flag and isShelf value. It can be built empty and filled through setters, or
 * filled at once by the nine-argument constructor. Unlike SubscribeInfo it does not implement
 * Serializable, so it cannot be written with Java serialization as it stands.
 */
package com.sydevan.tv.model;

public class Subscription
{
    
    private Integer mediaInfoId;
    
    private String mediaInfoName;
    
    private String poster;
    
    private String mediaPath;
    
    private String subscribeTime;
    
    private Integer showMode;
    
    private String programName;
    
    private Integer haveBookMark;
    
    private Integer isShelf;
    
    /**
     * Leaves every field null until the matching setter is called.
     */
    public Subscription()
    {
    }
    
    /**
     * Arguments are stored positionally in declaration order; swapping the adjacent String
     * parameters compiles silently but misplaces the values.
     */
    public Subscription(Integer mediaInfoId, String mediaInfoName, String poster, String mediaPath,
        String subscribeTime, Integer showMode, String programName, Integer haveBookMark, Integer isShelf)
    {
        this.mediaInfoId = mediaInfoId;
        this.mediaInfoName = mediaInfoName;
        this.poster = poster;
        this.mediaPath = mediaPath;
        this.subscribeTime = subscribeTime;
        this.showMode = showMode;
        this.programName = programName;
        this.haveBookMark = haveBookMark;
        this.isShelf = isShelf;
    }
    
    public Integer getMediaInfoId()
    {
        return mediaInfoId;
    }
    
    public void setMediaInfoId(Integer mediaInfoId)
    {
        this.mediaInfoId = mediaInfoId;
    }
    
    public String getMediaInfoName()
    {
        return mediaInfoName;
    }
    
    public void setMediaInfoName(String mediaInfoName)
    {
        this.mediaInfoName = mediaInfoName;
    }
    
    public String getPoster()
    {
        return poster;
    }
    
    public void setPoster(String poster)
    {
        this.poster = poster;
    }
    
    public String getMediaPath()
    {
        return mediaPath;
    }
    
    public void setMediaPath(String mediaPath)
    {
        this.mediaPath = mediaPath;
    }
    
    public String getSubscribeTime()
    {
        return subscribeTime;
    }
    
    public void setSubscribeTime(String subscribeTime)
    {
        this.subscribeTime = subscribeTime;
    }
    
    public Integer getShowMode()
    {
        return showMode;
    }
    
    public void setShowMode(Integer showMode)
    {
        this.showMode = showMode;
    }
    
    public String getProgramName()
    {
        return programName;
    }
    
    public void setProgramName(String programName)
    {
        this.programName = programName;
    }
    
    /**
     * Stored as an Integer rather than a boolean, so callers compare the value themselves and must
     * allow for null.
     */
    public Integer getHaveBookMark()
    {
        return haveBookMark;
    }
    
    public void setHaveBookMark(Integer haveBookMark)
    {
        this.haveBookMark = haveBookMark;
    }
    
    public Integer getIsShelf()
    {
        return isShelf;
    }
    
    public void setIsShelf(Integer isShelf)
    {
        this.isShelf = isShelf;
    }
    
    @Override
    public String toString()
    {
        // Prints all nine fields, with showMode under the label mShowMode, so log searches should
        // use that label.
        return "Subscription [mediaInfoId=" + mediaInfoId + ", mediaInfoName=" + mediaInfoName + ", poster=" + poster
            + ", mediaPath=" + mediaPath + ", subscribeTime=" + subscribeTime + ", mShowMode=" + showMode
            + ", programName=" + programName + ", haveBookMark=" + haveBookMark + ", isShelf=" + isShelf + "]";
    }
    
}
