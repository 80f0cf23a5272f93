/*
 * Serializable bookmark for one title: which media item, episode and file it belongs to, the
 * chosen definition, and the resume point in milliseconds.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

/**
 *	书签信息
 */
public class BookMarkInfo implements Serializable {

	/**
	 * Kept fixed so stored instances stay readable; changing it makes earlier serialized data fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -7226472018563015579L;
	
	private Integer mediaInfoId;

	private Integer definition;//清晰度     参考MovieInfo的清晰度定义
	private Integer currPart;//当前集数
	private String partName;//当前分集名称（分集剧非空）
	private Integer fileId;//文件ID (分集剧以集为粒度；非分集剧以节目为粒度)
	/**
	 * Example: a stored value of 90000 resumes playback at 1 minute 30 seconds.
	 */
	private Integer position;//断点时长（单位：毫秒）
	
	public Integer getMediaInfoId() {
		return mediaInfoId;
	}
	public void setMediaInfoId(Integer mediaInfoId) {
		this.mediaInfoId = mediaInfoId;
	}
	public Integer getDefinition() {
		return definition;
	}
	public void setDefinition(Integer definition) {
		this.definition = definition;
	}
	public Integer getCurrPart() {
		return currPart;
	}
	public void setCurrPart(Integer currPart) {
		this.currPart = currPart;
	}
	public String getPartName() {
		return partName;
	}
	public void setPartName(String partName) {
		this.partName = partName;
	}
	public Integer getFileId() {
		return fileId;
	}
	public void setFileId(Integer fileId) {
		this.fileId = fileId;
	}
	public Integer getPosition() {
		return position;
	}
	public void setPosition(Integer position) {
		this.position = position;
	}
	/**
	 * Unset fields appear as "null", which helps tell a missing episode name from an empty one.
	 */
	@Override
	public String toString() {
		return "BookMarkInfo [mediaInfoId=" + mediaInfoId + ", definition="
				+ definition + ", currPart=" + currPart + ", partName="
				+ partName + ", fileId=" + fileId + ", position=" + position
				+ "]";
	}
}
