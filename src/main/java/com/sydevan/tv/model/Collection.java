/*
 * Holds one saved-favorite entry: its media ID and name, poster, path key, the time it was saved,
 * the program name, and 0/1 flags for episodic show mode, bookmark presence and removal from the
 * shelf. An empty constructor lets callers fill it field by field through setters, and a second
 * constructor sets every field at once. All values are boxed, so any of them may be null until
 * set.
 */
package com.sydevan.tv.model;

public class Collection {

	private Integer mediaInfoId;//MediaInfo的ID，分集剧就是合成的ID
	private String mediaInfoName;//MediaInfo的名字，分集剧就是合成的名字
	private String poster;//小型海报                     
	private String mediaPath;//节目、合成、单集的标识
	private String collectionTime;//收藏时间
	private Integer showMode;            //影片是否分集剧（0 非分集剧 1 分集剧）
	private String programName;            //节目名称
	
	private Integer haveBookMark;//是否有书签（0 否 1 是）
	private Integer isShelf;//是否下架（0 否 1 是）
	
	/**
	 * Leaves every field null; callers fill them in through setters.
	 */
	public Collection() {
        super();
    }

    /**
     * Arguments follow the field order; several share a type (poster, mediaPath and collectionTime
     * are all String), so swapping two compiles without error and stores values in the wrong
     * fields.
     */
    public Collection(Integer mediaInfoId, String mediaInfoName, String poster,
            String mediaPath, String collectionTime, Integer showMode, String programName,
            Integer haveBookMark, Integer isShelf) {
        super();
        this.mediaInfoId = mediaInfoId;
        this.mediaInfoName = mediaInfoName;
        this.poster = poster;
        this.mediaPath = mediaPath;
        this.collectionTime = collectionTime;
        this.showMode = showMode;
        this.programName = programName;
        this.haveBookMark = haveBookMark;
        this.isShelf = isShelf;
    }

    public Integer getMediaInfoId() {
		return mediaInfoId;
	}
	public void setMediaInfoId(Integer mediaInfoId) {
		this.mediaInfoId = mediaInfoId;
	}
	public String getMediaInfoName() {
		return mediaInfoName;
	}
	public void setMediaInfoName(String mediaInfoName) {
		this.mediaInfoName = mediaInfoName;
	}
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public String getMediaPath() {
		return mediaPath;
	}
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	public String getCollectionTime() {
		return collectionTime;
	}
	public void setCollectionTime(String collectionTime) {
		this.collectionTime = collectionTime;
	}
	/**
	 * Compared against 0 or 1 this unboxes, so a null value throws NullPointerException.
	 */
	public Integer getShowMode() {
		return showMode;
	}
	public void setShowMode(Integer showMode) {
		this.showMode = showMode;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public Integer getHaveBookMark() {
		return haveBookMark;
	}
	public void setHaveBookMark(Integer haveBookMark) {
		this.haveBookMark = haveBookMark;
	}
	public Integer getIsShelf() {
		return isShelf;
	}
	public void setIsShelf(Integer isShelf) {
		this.isShelf = isShelf;
	}
	/**
	 * showMode is printed under the label "mShowMode", so log searches must use that name.
	 */
	@Override
	public String toString() {
		return "Collection [mediaInfoId=" + mediaInfoId + ", mediaInfoName="
				+ mediaInfoName + ", poster=" + poster + ", mediaPath="
				+ mediaPath + ", collectionTime=" + collectionTime
				+ ", mShowMode=" + showMode + ", programName=" + programName
				+ ", haveBookMark=" + haveBookMark + ", isShelf=" + isShelf
				+ "]";
	}
}
