/*
 * Everything needed to pay again for an unpaid order: the subscribed content and its type, the fee
 * and pay type, and a copy of a product's fields as in ProductInfo. Every field is boxed, so any
 * of them can be null when the source left it out, and unboxing such a field throws
 * NullPointerException. The product's name, type, prices, period and description have setters
 * only.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

/**
 *	未支付订单的重新支付信息
 */
public class ReChargeInfo implements Serializable {

	private static final long serialVersionUID = -2916482358841622140L;

	private Integer subscribeID;//订购内容ID
	/**
	 * Uses the same codes 0, 2 and 3 as PayBundle.queryType, which has 4 as well.
	 */
	private Integer subscribeType;//订购类型：0 单一媒体，2 产品包，3 频道包
	private Integer fee;//订单费用（单位：分）
	private Integer payTypeID;//支付方式ID
	private Integer productId;//产品ID
	private String productName;//产品名称
	private Integer productTypeId;//产品类型ID
	private String productTypeName;//产品类型名称
	private Integer price;//原价（单位：分）
	private Integer preferentialPrice;//优惠价（单位：分）
	private String userTime;//使用期限
	private String description;//产品描述

	public Integer getSubscribeID() {
		return subscribeID;
	}
	public void setSubscribeID(Integer subscribeID) {
		this.subscribeID = subscribeID;
	}
	public Integer getSubscribeType() {
		return subscribeType;
	}
	public void setSubscribeType(Integer subscribeType) {
		this.subscribeType = subscribeType;
	}
	public Integer getFee() {
		return fee;
	}
	public void setFee(Integer fee) {
		this.fee = fee;
	}
	public Integer getPayTypeID() {
		return payTypeID;
	}
	public void setPayTypeID(Integer payTypeID) {
		this.payTypeID = payTypeID;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductTypeId(Integer productTypeId) {
		this.productTypeId = productTypeId;
	}
	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}
	public void setPreferentialPrice(Integer preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String toString() {
		// Prints only part of the fields: the product type id and name, the usage period and the
		// description are left out, so a log line does not show them.
		return "ReChargeInfo [subscribeID=" + subscribeID + ", subscribeType="
				+ subscribeType + ", fee=" + fee + ", payTypeID=" + payTypeID
				+ ", productId=" + productId + ", productName=" + productName
				+ ", price=" + price + ", preferentialPrice="
				+ preferentialPrice + "]";
	}
}
