/*
 * Wraps NMSProxyHelper billing calls for play permission, pricing, charging, order state, pay
 * types, toll packages and subscribed movies. Each method creates the helper with
 * NMSProxyHelper.newInstance when it is still null, then delegates. queryPlayPermission and
 * findProductInfo both run the same permission query, store the returned map in productMap and
 * read one entry from it.
 */
package com.sydevan.tv.mange.impl;

import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.PayTypeInfo;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.model.SubscribeMovie;
import com.sydevan.tv.model.TollPackageInfo;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;

import java.util.List;
import java.util.Map;

public class MediaPayManageImpl implements IMediaPayManage {

	/**
	 * Overwritten by every permission query and read only right after being filled, so earlier
	 * contents are never reused.
	 */
	private Map<String, Object> productMap;

	private NMSProxyHelper helper;

	public MediaPayManageImpl(NMSProxyHelper _helper) {
		this.helper = _helper;
	}

	@Override
	public int queryPlayPermission(long _queryId, int _queryType) throws NMSProxyException {
		int resultCode;
		queryProductMap(_queryId, _queryType);
		// The ResultCode entry is turned into text and parsed, so a missing key throws
		// NullPointerException and a non-numeric value throws NumberFormatException.
		resultCode = Integer.parseInt(productMap.get("ResultCode").toString());

		return resultCode;
	}

	@Override
	public List<ProductInfo> findProductInfo(long _queryId, int _queryType) throws NMSProxyException {
		//获取当前影片的计费包信息
		queryProductMap(_queryId, _queryType);
		// The ProductInfoList entry is cast to the list type without a runtime element check; null
		// comes back if the map holds nothing under that key.
		return (List<ProductInfo>) productMap.get("ProductInfoList");
	}

	//查询当前媒体的播放权限及计费信息，结果存入 productMap
	private void queryProductMap(long _queryId, int _queryType) throws NMSProxyException {
		if (helper == null) {
			// Lazy creation lets a null helper passed to the constructor still work, and the
			// created instance is kept for later calls.
			helper = NMSProxyHelper.newInstance();
		}
		productMap = helper.queryPlayPermission(_queryId, _queryType);
	}

	@Override
	public AuthPriceInfo authPrice(int productId, int payTypeId, long queryId, int queryType) throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.authPrice(productId, payTypeId, queryId, queryType);
	}

	@Override
	public Charge deductCharge(String eventId, int payType) throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.deductCharge(eventId, payType);
	}

	@Override
	public boolean chargeResultNotify(String orderNo, int chargeResult) throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.chargeResultNotify(orderNo, chargeResult);
	}

	@Override
	public int getOrderNoState(String orderNo) throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.getOrderNoState(orderNo);
	}

	@Override
	public List<PayTypeInfo> getPayType() throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.getPayType();
	}

	@Override
	public List<TollPackageInfo> queryTollPackage() throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.queryTollPackage();
	}

	@Override
	public List<SubscribeMovie> queryEffectiveMovie() throws NMSProxyException {
		if (helper == null) {
			helper = NMSProxyHelper.newInstance();
		}
		return helper.queryEffectiveMovie();
	}
}
