/*
 * Keeps the user's subscription list, fetched through NMSProxyHelper, and pages over it.
 * initSubscription must be called first; until then the count is 0 and paging returns an empty
 * list. Add and delete return false without contacting the proxy.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.mange.ISubscriptionManage;
import com.sydevan.tv.model.Subscription;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;

import java.util.Collections;
import java.util.List;

/**
 * 个人定制管理类
 * 
 * 
 */

public class SubscriptionManageImpl implements ISubscriptionManage {
	/**
	 * Null until initSubscription, and replaced by each call to it.
	 */
	private List<Subscription> subList;
	/**
	 * 协议代理帮助类
	 */
	private NMSProxyHelper helper;
	/**
	 * 初始化协议代理帮助类
	 */
	public SubscriptionManageImpl() throws NMSProxyException {
		helper = NMSProxyHelper.newInstance();
	}
	
	/**
	 * 初始化协议代理帮助类
	 */
	public SubscriptionManageImpl(NMSProxyHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean addSubscription(int mediaInfoId) throws NMSProxyException {
		return false;
	}

	@Override
	public boolean delSubscription(int mediaInfoId) throws NMSProxyException {
		return false;
	}

	@Override
	public int countSubscription() {
		return subList == null ? 0 : subList.size();
	}

	@Override
	public List<Subscription> finSubscription(int startRow, int pageSize) {
		if (subList == null || subList.size() == 0) {
			return Collections.emptyList();
		}
		int count = subList.size();
		// With 12 items, startRow 10 and pageSize 5, toIndex is 12 and the result is the backed
		// view `subList(10, 12)`.
		int toIndex = startRow + pageSize > count ? count : startRow + pageSize;
		return subList.subList(startRow, toIndex);
	}

	@Override
	public void initSubscription() throws NMSProxyException {
		subList = helper.querySubscription();
	}

}
