/*
 * Integer codes for content types, subscription query filters, payment methods and record types,
 * plus an enum for favourite add or delete operations.
 */
package com.sydevan.tv.proxy;

public class NMSProxyConstants {

	// 回看内容类型0-视频(VOD),1-直播频道(LIVE),2-计费包(ChargeTool 3-收费回看(BackLook-ChargeTool)),4-免费回看(BackLook-Channel)
	public static final int CONTENTTYPE_VOD = 0;
	public static final int CONTENTTYPE_LIVE = 1;
	public static final int CONTENTTYPE_CHARGETOOL = 2;
	public static final int CONTENTTYPE_BACKLOOK_CHARGETOOL = 3;
	public static final int CONTENTTYPE_BACKLOOK_CHANNEL = 4;

	// 获取订购记录接口中queryType参数对应关系
	public static final int SUBSCRIBE_QUERYTYPE_ALL = 0;
	public static final int SUBSCRIBE_QUERYTYPE_VALID = 1;
	public static final int SUBSCRIBE_QUERYTYPE_OVERDATE = 2;
	public static final int SUBSCRIBE_QUERYTYPE_PAYFAIL = 3;

	// 收藏管理接口中 "操作"定义,0为增加,1为删除
	public enum OperateType {
		/**
		 * Declaration order gives ADD ordinal 0 and DELETE ordinal 1, so reordering these entries
		 * changes their ordinals.
		 */
		ADD, DELETE;
	}

	// 支付方式定义,0-余额支付,1-银联支付
	public static final int PAYTYPE_BALANCE = 0; // 余额支付
	public static final int PAYTYPE_CHINAPAY = 1; // 银联支付

	// 记录类型
	// 1- 播放记录
	// 2- 订购
	public static final int PLAY_RECORD_TYPE = 1;
	public static final int ORDER_RECORD_TYPE = 2;
}
