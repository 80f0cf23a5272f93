/*
 * A read-only id and name pair for one order-state tab: both are set once in the constructor, and
 * nothing changes them afterwards.
 */
package com.sydevan.tv.model;

/**
 *	订购记录的订单状态分类（标签）
 */
public class OrderStatebean {

	private int stateId;//订单状态ID，0 为全部
	private String stateName;//显示名称

	public OrderStatebean(int stateId, String stateName) {
		this.stateId = stateId;
		this.stateName = stateName;
	}

	public int getStateId() {
		return stateId;
	}
	public String getStateName() {
		return stateName;
	}
}
