/*
 * Forwards channel reservation queries, additions and cancellations to an NMSProxyHelper created
 * once per instance, and passes NMSProxyException straight to the caller.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.mange.IBackLookProxyManage;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;

import java.util.List;

public class BackLookProxyManageImpl implements IBackLookProxyManage {

	private NMSProxyHelper helper;
	
	{
		// Instance initializer, so every object gets its own helper from newInstance whatever
		// constructor runs.
		helper = NMSProxyHelper.newInstance();
	}
	
	/**
	 * 查询频道预约信息
	 */
	@Override
	public List<ReserveInfoBean> findChannelReserveInfo(int acid) throws NMSProxyException {
		return helper.queryReserveInfo(acid);
	}
	
	/**
	 * 立即预约
	 */
	@Override
	public void addReserve(int actId) throws NMSProxyException  {
		helper.addReserve(actId);
	}

	/**
	 * 取消预约
	 */
	@Override
	public void delReserve(int actId) throws NMSProxyException {
		helper.deleteReserve(actId);
	}

}
