/*
 * Home menu entry that adds a Recommend, a GalleryCommend and the object under the "HwRecommend"
 * key to MenuItem. Gson fills the last two from their keys, and the one-argument constructor sets
 * only the Recommend.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

public class Home extends MenuItem {

	private static final long serialVersionUID = -411125163345935478L;
	/**
	 * Transient, so both Java serialization and Gson's default field exclusion skip it: a parsed
	 * Home has a null recommend unless the constructor or setter supplies one.
	 */
	@SerializedName("Recommend")
	transient Recommend recommend;
	@SerializedName("GalleryCommend")
	GalleryCommend galleryCommend;
	@SerializedName("HwRecommend")
	HuaweiRecommend huaweiRecommend;
	

	public Home() {
		super();
	}

	public Home(Recommend recommend) {
		super();
		this.recommend = recommend;
	}

	public Recommend getRecommend() {
		return recommend;
	}

	public void setRecommend(Recommend recommend) {
		this.recommend = recommend;
	}

	public GalleryCommend getGalleryCommend() {
		return galleryCommend;
	}

	public void setGalleryCommend(GalleryCommend galleryCommend) {
		this.galleryCommend = galleryCommend;
	}

	

	public HuaweiRecommend getHuaweiRecommend() {
		return huaweiRecommend;
	}

	public void setHuaweiRecommend(HuaweiRecommend huaweiRecommend) {
		this.huaweiRecommend = huaweiRecommend;
	}

	@Override
	public String toString() {
		return "Home [recommend=" + recommend + ", galleryCommend="
				+ galleryCommend + ", huaweiRecommend=" + huaweiRecommend
				+ "]";
	}
	
	
}
