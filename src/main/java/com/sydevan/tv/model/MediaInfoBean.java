/*
 * Carries one media title's identity, poster and path key together with its purchase state: 0/1
 * flags for favorited, monthly-charged and paid, a fee as text in yuan, a validity period in
 * months, a product type, an expiry string and a list of bookmarks. All fields are nullable and
 * set one by one through setters, and toString prints them all, including each bookmark in the
 * list.
 */
package com.sydevan.tv.model;

import java.util.List;

/**
 *	影片信息
 */
public class MediaInfoBean{

	private Integer mediaInfoId;//影片ID
	private String mediaInfoName;//影片名称
	private String poster;//影片海报
	private String mediaPath;//影片的路径标识,用于音视频搜索（以节目为粒度：单集，剧集，单剧，合集）
	private Integer haveCollected;//是否被收藏（0 否 1 是）
	private Integer haveCharged;//是否包月（0 否 1 是）是否被授权购买（0 否 1 是）
	/**
	 * Kept as text, so any arithmetic first needs parsing, for example new BigDecimal("5.00").
	 */
	private String fee;//费用（以元为单位）
	/**
	 * Example: a value of 12 means the purchase stays valid for one year.
	 */
	private Integer validTime;//有效期（以月为单位）
	private Integer productType;//授权类型（1 可推送的单片/可推送的剧集 2 不可推送的单片/剧集）
	private String expireTime;//过期时间
	
	/**
	 * Null until set, so callers must check before iterating.
	 */
	private List<BookMarkInfo> bookMarkInfoList;//MediaInfo节目的书签列表集合(节目为非分集，合成或者单集时有效)
	private Integer charge;//是否收费（0 否 1 是）
	
	public Integer getHaveCollected() {
		return haveCollected;
	}
	public void setHaveCollected(Integer haveCollected) {
		this.haveCollected = haveCollected;
	}
	public Integer getHaveCharged() {
		return haveCharged;
	}
	public void setHaveCharged(Integer haveCharged) {
		this.haveCharged = haveCharged;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public Integer getValidTime() {
		return validTime;
	}
	public void setValidTime(Integer validTime) {
		this.validTime = validTime;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public List<BookMarkInfo> getBookMarkInfoList() {
		return bookMarkInfoList;
	}
	public void setBookMarkInfoList(List<BookMarkInfo> bookMarkInfoList) {
		this.bookMarkInfoList = bookMarkInfoList;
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
	public Integer getCharge() {
		return charge;
	}
	public void setCharge(Integer charge) {
		this.charge = charge;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public Integer getProductType() {
		return productType;
	}
	public void setProductType(Integer productType) {
		this.productType = productType;
	}
	/**
	 * The list is printed through its own toString, which in turn prints each BookMarkInfo.
	 */
	@Override
	public String toString() {
		return "MediaInfoBean [mediaInfoId=" + mediaInfoId
				+ ", mediaInfoName=" + mediaInfoName + ", poster=" + poster
				+ ", mediaPath=" + mediaPath + ", haveCollected="
				+ haveCollected + ", haveCharged=" + haveCharged + ", fee="
				+ fee + ", validTime=" + validTime + ", productType="
				+ productType + ", expireTime=" + expireTime
				+ ", bookMarkInfoList=" + bookMarkInfoList + ", charge="
				+ charge + "]";
	}
	
}
