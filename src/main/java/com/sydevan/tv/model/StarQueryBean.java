/*
 * A star search filter made of four optional codes. The full constructor sets all of them at once,
 * the empty one leaves every condition null, and with no setters the values stay fixed after
 * construction.
 */
package com.sydevan.tv.model;

/**
 * 明星查询条件; a null condition matches every star.
 */
public class StarQueryBean {

	private Integer area;// 地区
	private Integer sex;// 性别
	private Integer constellation;// 星座
	private Integer bloodType;// 血型

	public StarQueryBean() {
		super();
	}

	public StarQueryBean(Integer area, Integer sex, Integer constellation, Integer bloodType) {
		super();
		this.area = area;
		this.sex = sex;
		this.constellation = constellation;
		this.bloodType = bloodType;
	}

	public Integer getArea() {
		return area;
	}

	public Integer getSex() {
		return sex;
	}

	public Integer getConstellation() {
		return constellation;
	}

	public Integer getBloodType() {
		return bloodType;
	}
}
