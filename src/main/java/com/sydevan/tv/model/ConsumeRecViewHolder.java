/*
 * Caches the text and layout widgets of one consumption-record row so they are looked up once per
 * row view.
 */
package com.sydevan.tv.model;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消费记录
 */
public class ConsumeRecViewHolder {
	/**
	 * 节目名称
	 */
	public TextView name;
	/**
	 * 消费类型
	 */	
	public TextView type;
	/**
	 * 消费状态
	 */
	public TextView status;
	/**
	 * 消费
	 */
	public TextView consume;
	
	public TextView startTime;
	
	public LinearLayout layout;
}
