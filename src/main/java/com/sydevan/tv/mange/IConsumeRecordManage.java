package com.sydevan.tv.mange;

import com.sydevan.tv.model.ReChargeInfo;
import com.sydevan.tv.model.SubscribeInfo;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

/**
 * findSubscribeInfos(int) declares NMSProxyException and findSubscribeInfos(int, int) declares
 * none, so only the one-argument overload can fail with it. Both delete methods return a boolean
 * and may also throw NMSProxyException, so callers must check both.
 */
public interface IConsumeRecordManage {
	
	/**
	 * 
	 * <p>Discription:[获得所有订购记录] </p>
	 * @return
	 * @throws NMSProxyException
	 * @see
	 */
	public List<SubscribeInfo> findSubscribeInfos(int type) throws NMSProxyException;

	/**
	 * 
	 * <p>Discription:[获得所有订购记录] </p>
	 * @return
	 * @throws NMSProxyException
	 * @see
	 */
	public List<SubscribeInfo> initSubscribeInfos() throws NMSProxyException;

	/**
	 * <p>Discription:[获得分页的订购记录] </p>
	 * @param index
	 * @param count
	 * @return
	 * @see
	 */
	public List<SubscribeInfo> findSubscribeInfos(int index,int count);
	
	/**
	 * <p>Discription:[获得订购记录总数] </p>
	 * @return
	 * @see
	 */
	public int countSubscribes();
	
	/**
	 * <p>Discription:[是否加入书架] </p>
	 * @return
	 * @see
	 */
	public boolean isShelfedSub(SubscribeInfo subscribeInfo);
	
	
	/**
	 * <p>Discription:[向后台发起删除订单的请求,删除成功后再删除数据] </p>
	 * @return
	 * @throws NMSProxyException 
	 * @see
	 */
	public boolean deleteOrderRecord(String orderNo) throws NMSProxyException;
	
	/**
	 * <p>Discription:[向后台发起删除所有订单的请求,删除成功后再删除所有订单的数据] </p>
	 * @return
	 * @throws NMSProxyException 
	 * @see
	 */
	public boolean deleteAllOrderRecord() throws NMSProxyException;
	
	/**
	 * 
	 * <p>Discription:[根据订单号查找充值订单] </p>
	 * @param orderNo
	 * @return
	 * @throws NMSProxyException
	 * @see
	 */
	public ReChargeInfo findReChargeInfoByOrderNo(String orderNo)throws NMSProxyException;
	
	
}
