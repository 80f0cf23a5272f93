/*
 * Holds a payment method's ID, name and a two-digit discount code whose meaning is laid out in the
 * field comment below.
 */
package com.sydevan.tv.model;

/**
 *	一级支付方式信息
 */
public class PayTypeInfo {

	private int payTypeId;//支付方式ID
	private String PayTypeName;//支付方式名称
	
	/**
	 * 优惠折扣（20(卡金大数字) 10(卡金小数字)21(银行大数字)11(银行小数字)00其他 ）
	  卡金包: 20 10,10元优惠券
                 10 20，20元优惠券
                 20 20，20元优惠券
        银行专享：
                 21 15，优惠券，优惠15元
                 11 8，优惠券，优惠8元
        其他方式支付没有优惠券
	 */
	private int PreferentialRebate;
	
	public int getPayTypeId() {
		return payTypeId;
	}
	public void setPayTypeId(int payTypeId) {
		this.payTypeId = payTypeId;
	}
	public String getPayTypeName() {
		return PayTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		// No "this." is needed because the field starts with an upper-case P and so differs from
		// the parameter.
		PayTypeName = payTypeName;
	}
	public int getPreferentialRebate() {
		return PreferentialRebate;
	}
	public void setPreferentialRebate(int preferentialRebate) {
		// Same case difference as above lets the field be assigned directly.
		PreferentialRebate = preferentialRebate;
	}
	@Override
	public String toString() {
		return "PayTypeInfo [payTypeId=" + payTypeId + ", PayTypeName="
				+ PayTypeName + ", PreferentialRebate=" + PreferentialRebate
				+ "]";
	}
}
