/*
 * Mutable record for one entry of the play and favorites history, shared by live and on-demand
 * items. Several fields change meaning with the kind of item: fileId holds the info ID for
 * favorites, and mediaPath is a play path for live content but a unique title key for on-demand.
 * curPart is 0 for non-episodic titles and 1 to N for episodes. Every field is boxed and stays
 * null until its setter is called.
 */
package com.sydevan.tv.model;

public class PlayHistory {
	
	private Integer mediaInfoId;//点播存储节目infoid 
	private Integer fileId;//文件ID 收藏时为InfoId
	private Integer showType;//展示类型（0非分集剧，1分集剧）, 点播相关(用处)
	private String mediaInfoName;//名称
	private Integer curPart;//当前集数 到播分集剧有效 （0 非分集剧，1-N对应集数）
	/**
	 * Example: 20 is standard definition and 21 high definition; other values are not defined
	 * here.
	 */
	private Integer definition;//清晰度（20 标清 21 高清 其它二期定义 ） 点播相关(用处)
	private String poster;//海报（小图）
	private String mediaPath;//对于直播，其为播放路径（如cctv5），对于点播，其表示该影片的唯一标识.
	/**
	 * As a String it sorts by text, so it orders by time only if every value uses one fixed-width,
	 * zero-padded pattern.
	 */
	private String playTime;//收藏和播放时间（用作排序）
	private Integer haveCollected;//是否被收藏（0 否 1 是）
	private String programName;//节目名称
	
	private Integer isShelf;//是否下架 
	
	
	
	/**
	 * Returns null when the entry was never filled, for example for a live item.
	 */
	public Integer getMediaInfoId() {
		return mediaInfoId;
	}
	public void setMediaInfoId(Integer mediaInfoId) {
		this.mediaInfoId = mediaInfoId;
	}
	
	public Integer getFileId() {
		return fileId;
	}
	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}

	public Integer getShowType() {
		return showType;
	}
	public void setShowType(Integer showType) {
		this.showType = showType;
	}
	public String getMediaInfoName() {
		return mediaInfoName;
	}
	public void setMediaInfoName(String mediaInfoName) {
		this.mediaInfoName = mediaInfoName;
	}


	/**
	 * Example: a value of 3 is the third episode; 0 marks a non-episodic title.
	 */
	public Integer getCurPart() {
		return curPart;
	}
	public void setCurPart(Integer curPart) {
		this.curPart = curPart;
	}
	public Integer getDefinition() {
		return definition;
	}
	public void setDefinition(Integer definition) {
		this.definition = definition;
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

	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public Integer getHaveCollected() {
		return haveCollected;
	}
	public void setHaveCollected(Integer haveCollected) {
		this.haveCollected = haveCollected;
	}
	public Integer getIsShelf() {
		return isShelf;
	}
	public void setIsShelf(Integer isShelf) {
		this.isShelf = isShelf;
	}
	
}
