/*
 * Collects the parameters of a payment order. Most string setters ignore null and keep the earlier
 * value, which defaults to "". Several setters also write static fields in Consts: the order
 * number, the package and class names, and values built from Consts.biaoshou plus the device or
 * guest ID. Those statics are shared by every instance, so whichever instance last called such a
 * setter decides the global value.
 */
package com.quavorix.model;

import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;

public class PayListUseData {

	/**
	 * Has no initializer, so it is 0 until setTimeout runs.
	 */
	int timeout;

	String pubKeyIndex = "";//索引号
	/**
	 * Unlike most fields here, deviceID and guestID have no initializer and stay null until set.
	 */
	String deviceID;//机顶盒标识
	String guestID;//用户标识
	String termStatus = "";//终端状态,0正常，1终端无效,2app无效
	String orderNum = "";//内容系统中订单号
	String traceNum = "";//终端交易序列号
	String merID = "";//商户号
	String merName = "";//商户名称
	String orderInfo = "";//订单信息
	String date = "";//交易日期
	String purchAmounts = "";//交易金额
	String currency = "";//货币类型
	String acqBIN = "";//收单机构代码
	String fwdBIN = "";//转发机构代码
	String tp = "";//页面显示类型,1表示，页面类型,2表示混合类型产品
	String termID = "";//终端统一运营编号，由前缀+设备生成
	String bizCtlC = "";//商户类型，十六进制表示
	String extension = "";//交易扩展域，预留

	// 下面的参数通过根据	String tp 标识判断是否需要
	String mobile ="";//充值手机号
	String traceInCardNum = "";//虚拟卡账号
	String billNumber = "";//公话,宽带号
	String billMonth = "";//公话宽带需要多月份
	String billType = "";//公话宽带分别传 04 05
	String areaCode ="";//公话宽带使用
	String addAreaCode = "";//弹性域
	String addData = "";//弹性域
	String details  = "";//流水单描述
	String businessType = "";//业务类型
	String pakageName = "";//点片包名
	String className = "";//点片类名
	String noticeURL = "";//增值通知地址,用户二次收费第三方业务服务器通知地址
	public String getPubKeyIndex() {
		return pubKeyIndex;
	}

	public void setPubKeyIndex(String pubKeyIndex) {
		if(pubKeyIndex != null) {
			this.pubKeyIndex = pubKeyIndex;
		}

	}

	public String getTermStatus() {
		return termStatus;
	}

	public void setTermStatus(String termStatus) {
		if(termStatus != null) {
			this.termStatus = termStatus;
		}

	}

	public String getTraceNum() {
		return traceNum;
	}

	public void setTraceNum(String traceNum) {
		if(traceNum != null) {
			this.traceNum = traceNum;
		}

	}

	public String getMerID() {
		return merID;
	}

	public void setMerID(String merID) {
		if(merID != null) {
			this.merID = merID;
		}

	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		if(merName != null) {
			this.merName = merName;
		}

	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		if(date != null) {
			this.date = date;
		}

	}

	public String getAcqBIN() {
		return acqBIN;
	}

	public void setAcqBIN(String acqBIN) {
		if(acqBIN != null) {
			this.acqBIN = acqBIN;
		}

	}

	public String getFwdBIN() {
		return fwdBIN;
	}

	public void setFwdBIN(String fwdBIN) {
		if(fwdBIN != null) {
			this.fwdBIN = fwdBIN;
		}

	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		if(tp != null) {
			this.tp = tp;
		}

	}

	public String getTermID() {
		return termID;
	}

	public void setTermID(String termID) {
		if(termID != null) {
			this.termID = termID;
		}

	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getBizCtlC() {
		return bizCtlC;
	}

	public void setBizCtlC(String bizCtlC) {
		if(bizCtlC != null) {
			this.bizCtlC = bizCtlC;
		}

	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		if(extension != null) {
			this.extension = extension;
		}

	}

	public String getPurchAmounts() {
		return purchAmounts;
	}

	public void setPurchAmounts(String purchAmounts) {
		if(purchAmounts != null) {
			this.purchAmounts = purchAmounts;
		}

	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		// The static is cleared before the null check. After setOrderNum("A1") and then
		// setOrderNum(null), getOrderNum() still returns "A1", but Consts.orderNumforback is null.
		Consts.orderNumforback = null;
		if(orderNum != null) {
			this.orderNum = orderNum;
			Consts.orderNumforback = orderNum;
			MyLogger.getLogger().e("Consts.orderNumforback==" + Consts.orderNumforback);
		}
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		if(orderInfo != null) {
			this.orderInfo = orderInfo;
		}

	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		if(currency != null) {
			this.currency = currency;
		}
		// Logs the argument even when it is null and so was not stored.
		MyLogger.getLogger().e("setCurrency====" + currency);
	}
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		if(mobile != null) {
			this.mobile = mobile;
		}

	}

	public String getTraceInCardNum() {
		return traceInCardNum;
	}

	public void setTraceInCardNum(String traceInCardNum) {
		if(traceInCardNum != null) {
			this.traceInCardNum = traceInCardNum;
		}

	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		if(billNumber != null) {
			this.billNumber = billNumber;
		}
	}

	public String getBillMonth() {
		return billMonth;
	}

	public void setBillMonth(String billMonth) {
		if(billMonth != null) {
			this.billMonth = billMonth;
		}

	}
	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		if(businessType != null) {
			this.businessType = businessType;
		}

	}

	public String getPakageName() {
		return pakageName;
	}

	public void setPakageName(String pakageName) {
		if(pakageName != null) {
			this.pakageName = pakageName;
			// Consts.packagenameforback changes only for non-null names, so a null call leaves the
			// previous global value in place.
			Consts.packagenameforback = pakageName;
		}

	}
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		if(className != null) {
			this.className = className;
			Consts.classnameforback = className;
		}

	}
	public String getBillType() {
		return billType;
	}

	/**
	 * From here on the setters have no null check, so null replaces the "" default. This differs
	 * from the guarded setters above.
	 */
	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAddAreaCode() {
		return addAreaCode;
	}

	public void setAddAreaCode(String addAreaCode) {
		this.addAreaCode = addAreaCode;
	}
	public String getAddData() {
		return addData;
	}

	public void setAddData(String addData) {
		this.addData = addData;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
		// Because deviceID is a String, the + is string concatenation. A null ID therefore gives
		// Consts.biaoshou followed by "null" rather than throwing.
		Consts.termUnitNo = Consts.biaoshou + deviceID;
	}

	public String getGuestID() {
		return guestID;
	}

	public void setGuestID(String guestID) {
		this.guestID = guestID;
		// Works the same way as setDeviceID: it rebuilds Consts.userId on every call, and a null
		// guestID adds the text "null".
		Consts.userId = Consts.biaoshou + guestID;
	}

	public String getNoticeURL() {
		return noticeURL;
	}

	public void setNoticeURL(String noticeURL) {
		this.noticeURL = noticeURL;
	}


}
