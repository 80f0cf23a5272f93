/*
 * Holds the order that a successful deduction returns. Charge2WhichToPayActivity passes it in the
 * intent extra "charge_info" to the result screen, which is why it is Serializable.
 */
package com.sydevan.tv.model;

import java.io.Serializable;

/**
 *	扣费结果：订单信息
 */
public class Charge implements Serializable {

	/**
	 * Fixed so that an instance serialized by one build reads back in another; changing it makes
	 * such instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4325116395437722931L;

	private String orderNo;//订单号
	private String trackNo;//支付流水号
	private Integer fee;//订单费用（单位：分）
	private Integer currencyType;//币种

	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getTrackNo() {
		return trackNo;
	}
	public void setTrackNo(String trackNo) {
		this.trackNo = trackNo;
	}
	public Integer getFee() {
		return fee;
	}
	public void setFee(Integer fee) {
		this.fee = fee;
	}
	public void setCurrencyType(Integer currencyType) {
		this.currencyType = currencyType;
	}
	@Override
	public String toString() {
		return "Charge [orderNo=" + orderNo + ", trackNo=" + trackNo
				+ ", fee=" + fee + ", currencyType=" + currencyType + "]";
	}
}
