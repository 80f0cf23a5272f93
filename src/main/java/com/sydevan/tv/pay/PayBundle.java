package com.sydevan.tv.pay;

import com.sydevan.tv.model.BookMarkInfo;

import java.io.Serializable;

/**
 * What the screens of the pay flow hand on to each other under the extra "pay_bundle".
 */
public class PayBundle implements Serializable {

	private static final long serialVersionUID = -5183262931587092113L;

	public int queryId;// 查询内容的id：点播节目、收费包、频道
	public int queryType;// 0 点播节目，2 产品包，3 频道包，4 看库频道
	public BookMarkInfo bookMark;// 支付成功后续播的书签
	public int position;// 支付成功后播放的分集位置
	public String mediaName;// 单点时的节目名称
	public String chargeTollName;// 套餐时的收费包名称
	public int productId;// 选中的产品
	public int payTypeId;// 支付方式ID
	public String payTypeName;// 支付方式名称
	public Integer payMoneyTotal;// 应付金额
	public String eventId;// 授权价格返回的事件ID，扣费时使用

	@Override
	public String toString() {
		return "PayBundle [queryId=" + queryId + ", queryType=" + queryType
				+ ", position=" + position + ", mediaName=" + mediaName
				+ ", chargeTollName=" + chargeTollName + ", productId="
				+ productId + ", payTypeId=" + payTypeId + ", payMoneyTotal="
				+ payMoneyTotal + ", eventId=" + eventId + "]";
	}
}
