/*
 * Per-title record extending MenuItem. Gson binds each annotated key to a boxed or list field, so
 * an absent key leaves that field null. The one unannotated field, type, is a primitive int that
 * starts at 0. Setters allow building or adjusting an instance after parsing, and toString prints
 * this class's own fields but none of the inherited MenuItem ones.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaInfo extends MenuItem {

	private static final long serialVersionUID = -3731399644352238533L;

	@SerializedName("@key")
	String key;
	@SerializedName("@pid")
	Integer pid;
	@SerializedName("@pfid")
	List<Integer> pfid;
	/**
	 * avgGrade, sumGrade and sumGradeTime are stored independently; nothing here derives the
	 * average from the other two.
	 */
	@SerializedName("@avgGrade")
	Float avgGrade;
	/**
	 * Long holds totals beyond Integer.MAX_VALUE (2147483647), which the Integer counters here
	 * cannot.
	 */
	@SerializedName("@sumGrade")
	Long sumGrade;
	@SerializedName("@sumGradeTime")
	Integer sumGradeTime;
	@SerializedName("@area")
	Integer area;
	@SerializedName("@mediaType")
	List<Integer> mediaType;
	/**
	 * year and rtime are kept as raw strings; this class does no parsing or validation on them.
	 */
	@SerializedName("@year")
	String year;
	@SerializedName("@rtime")
	String rtime;
	/**
	 * Like pfid and mediaType, this List needs an array under its key when Gson reads it.
	 */
	@SerializedName("@definitions")
	List<String> definitions;
	@SerializedName("VideoPath")
	String videoPath;
	@SerializedName("@charge")
	Integer charge;
	@SerializedName("Format3D")
	Format3D format3D;
	@SerializedName("RefreshData")
	RefreshData refreshData;
	@SerializedName("Style")
	Style style;
	@SerializedName("RecommendPosition")
	Integer recommendPosition;
	@SerializedName("@sumPlayTime")
	Integer sumPlayTime;
	
	int type=0;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public List<Integer> getPfid() {
		return pfid;
	}

	public void setPfid(List<Integer> pfid) {
		this.pfid = pfid;
	}

	public Float getAvgGrade() {
		return avgGrade;
	}

	public void setAvgGrade(Float avgGrade) {
		this.avgGrade = avgGrade;
	}

	public Long getSumGrade() {
		return sumGrade;
	}

	public void setSumGrade(Long sumGrade) {
		this.sumGrade = sumGrade;
	}

	public Integer getSumGradeTime() {
		return sumGradeTime;
	}

	public void setSumGradeTime(Integer sumGradeTime) {
		this.sumGradeTime = sumGradeTime;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public List<Integer> getMediaType() {
		return mediaType;
	}

	public void setMediaType(List<Integer> mediaType) {
		this.mediaType = mediaType;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getRtime() {
		return rtime;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	

	public Integer getRecommendPosition() {
		return recommendPosition;
	}

	public void setRecommendPosition(Integer recommendPosition) {
		this.recommendPosition = recommendPosition;
	}

	public Integer getCharge() {
		return charge;
	}

	public void setCharge(Integer charge) {
		this.charge = charge;
	}

	

	public Format3D getFormat3D() {
		return format3D;
	}

	/**
	 * The parameter is spelled format3d and the field format3D; the assignment works without this
	 * because the names differ in case.
	 */
	public void setFormat3D(Format3D format3d) {
		format3D = format3d;
	}

	public List<String> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(List<String> definitions) {
		this.definitions = definitions;
	}

	public RefreshData getRefreshData() {
		return refreshData;
	}

	public void setRefreshData(RefreshData refreshData) {
		this.refreshData = refreshData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getSumPlayTime() {
		return sumPlayTime;
	}

	public void setSumPlayTime(Integer sumPlayTime) {
		this.sumPlayTime = sumPlayTime;
	}

	@Override
	public String toString() {
		return "MediaInfo [key=" + key + ", pid=" + pid + ", pfid=" + pfid
				+ ", rtime=" + rtime + ", avgGrade=" + avgGrade + ", sumGrade="
				+ sumGrade + ", sumGradeTime=" + sumGradeTime + ", sumPlayTime="
				+ sumPlayTime + ", area=" + area + ", mediaType="
				+ mediaType + ", year=" + year + ", charge=" + charge
				+ ", definitions=" + definitions + ", format3D=" + format3D
				+ ", refreshData=" + refreshData + ", style=" + style
				+ ", videoPath=" + videoPath + ", recommendPosition="
				+ recommendPosition + ", type=" + type +"]";
	}

	
}
