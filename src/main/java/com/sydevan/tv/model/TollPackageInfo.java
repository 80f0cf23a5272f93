/*
 * A charge package offered in the VIP area, with prices in fen, its usage period and, for a bought
 * package, the time left and the expiry. It is filled through setters; the name, discount and
 * remark have no getters and show up only in toString.
 */
package com.sydevan.tv.model;

/**
 *	收费包信息（VIP专区）
 */
public class TollPackageInfo {

	/**
	 * An int, so a package whose id was never set reads 0.
	 */
	private int tollID;//收费包ID
	private String tollName;//收费包名称
	private Integer price;//原价（单位：分）
	private Integer preferentialPrice;//优惠价（单位：分）
	private String useTime;//使用期限
	private String remark;//备注
	/**
	 * An int, so an unset value reads 0 and cannot be told apart from a stored 0.
	 */
	private int usableTime;//剩余可用时间
	private String expirationTime;//到期时间

	public int getTollID() {
		return tollID;
	}
	public void setTollID(int tollID) {
		this.tollID = tollID;
	}
	public void setTollName(String tollName) {
		this.tollName = tollName;
	}
	public Integer getPrice() {
		return price;
	}
	public void setPrice(Integer price) {
		this.price = price;
	}
	public void setPreferentialPrice(Integer preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}
	public String getUseTime() {
		return useTime;
	}
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getUsableTime() {
		return usableTime;
	}
	public void setUsableTime(int usableTime) {
		this.usableTime = usableTime;
	}
	public String getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
	@Override
	public String toString() {
		return "TollPackageInfo [tollID=" + tollID + ", tollName=" + tollName
				+ ", price=" + price + ", preferentialPrice="
				+ preferentialPrice + ", useTime=" + useTime + ", remark="
				+ remark + ", usableTime=" + usableTime + ", expirationTime="
				+ expirationTime + "]";
	}
}
