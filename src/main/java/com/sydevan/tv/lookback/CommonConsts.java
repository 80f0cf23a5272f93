/*
 * Shared constants for channel, recommendation and reservation work. They hold int result codes,
 * Integer play and reservation states, request types for getting a channel URL, and string keys
 * for bundles.
 */
package com.sydevan.tv.lookback;

/**
 * The result codes are all distinct, from 100 to 113 apart from 102 and 103. In the recommendation
 * and channel pairs the fail code is the lower number, 104 and 106.
 */
public class CommonConsts
{
	/**获取频道信息成功*/
	public static final int FETCH_CHANNEL_DETAIL_SUCCESS =100;
	/**获取频道信息失败*/	
	public static final int FETCH_CHANNEL_DETAIL_FAIL = 101;
	
	/**获取推荐信息成功*/
	public static final int FETCH_REMMEND_SUCCESS =105;
	/**获取推荐信息失败*/		
	public static final int FETCH_REMMEND_FAIL = 104;
	
	
	/**获取频道信息成功*/
	public static final int FETCH_CHANNEL_SUCCESS =107;
	/**获取频道信息失败*/		
	public static final int FETCH_CHANNEL_FAIL = 106;
	
	
	/**查询预约成功*/
	public static final int QUERY_RESERVE_SUCCESS = 108;
	/**查询预约失败*/
	public static final int QUERY_RESERVE_FAIL = 109;
	
	/**添加预约成功*/
	public static final int ADD_RESERVE_SUCCESS = 110;
	/**添加预约失败*/
	public static final int ADD_RESERVE_FAIL = 111;
	
	/**删除预约成功*/
	public static final int DELETE_RESERVE_SUCCESS = 112;
	/**删除预约失败*/
	public static final int DELETE_RESERVE_FAIL = 113;
	
	
	
	/**数据格式不合法*/
	public static final Integer ISINVALIDACTINFO = -1;
	/**可以播放*/
	public static final Integer ISCANPLAY = 0;
	/**可以删除预约*/
	public static final Integer ISCANDELRESERVE = 1;
	/**可以添加预约*/
	public static final Integer ISCANADDRESERVE = 2;
	
	
	
	//GetChannelUrl请求类型的定义:实况，时移，回看
	/**实况*/
	public static final int  GETCHANNELURL_REQTYPE_LIVING = 0;
	/**时移*/
	public static final int  GETCHANNELURL_REQTYPE_TIMESHIFT = 1;	
	/**回看*/
	public static final int  GETCHANNELURL_REQTYPE_LOOKBACK = 2;  
	
	
	public static final String CHANNEL_BUNDLE = "channel_bundle";
	/**
	 * Bundle keys are matched exactly, so readers must use the same mixed case as ProList_bundle.
	 */
	public static final String PROLIST_BUNDLE = "ProList_bundle";	
	public static final String CHANNEL_ID_BUNDLE = "channel_id_bundle";
	

 

  
}
