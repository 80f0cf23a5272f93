/*
 * Caches the text widgets of one order-history row.
 */
package com.sydevan.tv.model;

import android.widget.TextView;

/**
 * 订购记录
 */
public class OrderViewHolder {
	/**
	 * 节目包名称
	 */
	public TextView name;
	public TextView sequence;
	public TextView date;
	public TextView price;
	/**
	 * 获得的优惠卷
	 */
	public TextView coupon;
	/**
	 * 总额
	 */
	public TextView total;
}
