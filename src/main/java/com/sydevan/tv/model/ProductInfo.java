/*
 * A product that the play-rights query offers, with prices in fen. The fields are filled one by
 * one through setters and read back through getters, with no checks, so an int field left unset
 * reads 0 and an Integer field reads null.
 */
package com.sydevan.tv.model;

/**
 *	订购产品信息（由播放权限查询返回）
 */
public class ProductInfo {

	private int productId;//产品ID
	private String productName;//产品名称
	/**
	 * As an int it reads 0 until set, which matches neither of the two types listed.
	 */
	private int productTypeId;//产品类型ID：1 单点，2 套餐
	private String productTypeName;//产品类型名称
	private Integer price;//原价（单位：分）
	/**
	 * Integer rather than int, so a missing discount stays null instead of reading as 0 fen; check
	 * for null before unboxing it.
	 */
	private Integer preferentialPrice;//优惠价（单位：分）
	private String userTime;//使用期限
	private String description;//产品描述

	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductTypeId() {
		return productTypeId;
	}
	public void setProductTypeId(int productTypeId) {
		this.productTypeId = productTypeId;
	}
	public String getProductTypeName() {
		return productTypeName;
	}
	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}
	public Integer getPrice() {
		return price;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}
	public Integer getPreferentialPrice() {
		return preferentialPrice;
	}
	public void setPreferentialPrice(Integer preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}
	public String getUserTime() {
		return userTime;
	}
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toString() {
		return "ProductInfo [productId=" + productId + ", productName="
				+ productName + ", productTypeId=" + productTypeId
				+ ", productTypeName=" + productTypeName + ", price=" + price
				+ ", preferentialPrice=" + preferentialPrice + ", userTime="
				+ userTime + ", description=" + description + "]";
	}
}
