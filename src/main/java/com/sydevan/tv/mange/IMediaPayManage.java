package com.sydevan.tv.mange;

import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.PayTypeInfo;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.model.SubscribeMovie;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.proxy.NMSProxyException;

import java.util.List;

/**
 * Declares payment-related proxy calls: pay types, product info per media, price authorisation,
 * play permission, charge deduction, result notification, order state, toll packages and effective
 * movies. Every method may throw NMSProxyException.
 */
public interface IMediaPayManage {
	public List<PayTypeInfo> getPayType() throws NMSProxyException;

	/**
	 * Takes the media id as a long here, whereas authPrice takes mid as an int and pid as a long.
	 */
	public List<ProductInfo> findProductInfo(long mediaid,int fouctionid) throws NMSProxyException;

	public AuthPriceInfo authPrice(int mid, int did, long pid, int oid) throws NMSProxyException;

	public int queryPlayPermission(long mediaId,int id) throws NMSProxyException;

	/**
	 * deductCharge, chargeResultNotify and getOrderNoState all key on a String order number; the
	 * result and state values are passed or returned as ints.
	 */
	public Charge deductCharge(String orderNo, int type) throws NMSProxyException;

	public boolean chargeResultNotify(String orderNo, int result) throws NMSProxyException;

	public int getOrderNoState(String orderId) throws NMSProxyException;

	public List<TollPackageInfo> queryTollPackage() throws NMSProxyException;

	public List<SubscribeMovie> queryEffectiveMovie() throws NMSProxyException;
}
