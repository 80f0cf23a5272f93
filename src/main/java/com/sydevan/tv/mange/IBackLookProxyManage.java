/*
 * Declares channel reservation operations keyed by an int channel id: list the ReserveInfoBean
 * entries, add a reservation or delete one, where each call may throw NMSProxyException.
 */
package com.sydevan.tv.mange;

import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

public interface IBackLookProxyManage {
    public List<ReserveInfoBean> findChannelReserveInfo(int cid)throws NMSProxyException;
	public void addReserve(int cid)throws NMSProxyException;
	public void delReserve(int cid)throws NMSProxyException;
}
