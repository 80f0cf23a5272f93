/*
 * Plain holder of three strings, each starting as "". The setters store any value, null included,
 * without checking its format.
 */
package com.quavorix.model;

/**储存有卡号，类型和日期的一个数据类型*/
public class CcBinCheckDate {
	String cardNo = "";
	String ccDate = "";//储存当前日期，年月日
	String dateType = "";//储存本日还是下一天
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCcDate() {
		return ccDate;
	}
	public void setCcDate(String ccDate) {
		this.ccDate = ccDate;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	
}
