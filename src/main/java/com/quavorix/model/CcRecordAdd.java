/*
 * Holds four strings for a card record being added. None has an initializer, so each getter
 * returns null until its setter runs. The setters store values unchanged, with no prefixing or
 * validation done here.
 */
package com.quavorix.model;

public class CcRecordAdd {
	
	String termUnitNo;//终端标识号，规则=统一前缀+termNo
	String userId;//统一前缀+请求用户id
	String ccNo;//卡号
	String addResult;//更新结果
	public String getTermUnitNo() {
		return termUnitNo;
	}
	public void setTermUnitNo(String termUnitNo) {
		this.termUnitNo = termUnitNo;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCcNo() {
		return ccNo;
	}
	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}
	public String getAddResult() {
		return addResult;
	}
	public void setAddResult(String addResult) {
		this.addResult = addResult;
	}
	
	
}
