/*
 * Holds one star. Gson fills only the id and the raw Items list, and the profile fields below are
 * filled through setters after parsing. Several fields have a setter but no getter, so code
 * outside this package can write them but not read them back; code in the same package can still
 * read them directly because they are package-private. Nationality, sex, constellation, blood type
 * and area are Integers, while stature, avoirdupois and birth are Strings.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A star of star.js. The catalogue gives a star's facts as id/name Items; StarJsonInstanceParser
 * copies them into the fields below.
 */
public class Star implements Serializable {

	private static final long serialVersionUID = 2874136021584719536L;
	@SerializedName("@id")
	Integer starId;
	/**
	 * Raw id/name pairs as parsed; nothing shown clears them once the profile fields are set, so
	 * the same facts can exist in both forms.
	 */
	@SerializedName("Items")
	List<Item> items;

	String userName;
	String firstuserName;
	String englishName;
	String nickName;
	Integer nationality;
	Integer sex;
	String work;
	Integer constellation;
	String stature;
	String avoirdupois;
	Integer bloodType;
	String starPhoto;
	String birthArea;
	String schoolName;
	String tappingTime;
	String birth;
	String companyName;
	Integer areaId;
	/**
	 * An array, so one star can hold several production types; null until setProductionType is
	 * called.
	 */
	Integer[] productionType;
	String starcourse;
	String myLove;
	String remark;

	public Integer getStarId() {
		return starId;
	}

	public List<Item> getItems() {
		return items;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstuserName() {
		return firstuserName;
	}

	public void setFirstuserName(String firstuserName) {
		this.firstuserName = firstuserName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNationality(Integer nationality) {
		this.nationality = nationality;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public Integer getConstellation() {
		return constellation;
	}

	public void setConstellation(Integer constellation) {
		this.constellation = constellation;
	}

	public void setStature(String stature) {
		this.stature = stature;
	}

	public void setAvoirdupois(String avoirdupois) {
		this.avoirdupois = avoirdupois;
	}

	public Integer getBloodType() {
		return bloodType;
	}

	public void setBloodType(Integer bloodType) {
		this.bloodType = bloodType;
	}

	public String getStarPhoto() {
		return starPhoto;
	}

	public void setStarPhoto(String starPhoto) {
		this.starPhoto = starPhoto;
	}

	public String getBirthArea() {
		return birthArea;
	}

	public void setBirthArea(String birthArea) {
		this.birthArea = birthArea;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setTappingTime(String tappingTime) {
		this.tappingTime = tappingTime;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to its elements show in this
	 * Star.
	 */
	public Integer[] getProductionType() {
		return productionType;
	}

	public void setProductionType(Integer[] productionType) {
		this.productionType = productionType;
	}

	public void setStarcourse(String starcourse) {
		this.starcourse = starcourse;
	}

	public void setMyLove(String myLove) {
		this.myLove = myLove;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
