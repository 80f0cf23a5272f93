/*
 * Groups a program's ID, name and episodic flag with its list of MediaInfo entries; a programId of
 * 0 marks an item that is not a program.
 */
package com.sydevan.tv.model;

import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

/**
 * 精品推荐娱乐新闻实体对象
 */
public class StarProgram {

	private Integer programId;//节目ID [0：表示非节目]
	private String programName;//节目名称
	private Integer showMode;//影片是否分集剧（0 非分集剧 1 分集剧）
	/**
	 * Stored and returned by reference, and null until set.
	 */
	private List<MediaInfo> movieInfoList;//MediaInfo集合
	
	public Integer getProgramId() {
		return programId;
	}
	public void setProgramId(Integer programId) {
		this.programId = programId;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public Integer getShowMode() {
		return showMode;
	}
	public void setShowMode(Integer showMode) {
		this.showMode = showMode;
	}
	public List<MediaInfo> getMovieInfoList() {
		return movieInfoList;
	}
	public void setMovieInfoList(List<MediaInfo> movieInfoList) {
		this.movieInfoList = movieInfoList;
	}
	
	/**
	 * showMode is printed under the label "mShowMode", and the whole list is printed through its
	 * own toString.
	 */
	@Override
	public String toString() {
		return "StarProgram [programId=" + programId + ", programName="
				+ programName + ", mShowMode=" + showMode
				+ ", movieInfoList=" + movieInfoList + "]";
	}
}
