/*
 * Holds app-wide constants and mutable static settings: integer message codes, payment type
 * strings, address and port settings, request header defaults and general merchant values. The
 * public non-final static fields are shared state that any code can reassign, and this class does
 * not synchronize them. Several defaults equal what CardUtil builds: secRelContInfo matches
 * getSecRelContInfo(false, 0), and entryCode matches getEntryCode for a non-null pin.
 */
package com.quavorix.util;

import java.util.HashMap;

public class Consts {	
	/**
	 * Message codes run from 0 to 16 and are all distinct, so code that switches on them can tell
	 * them apart; a new code needs a new value.
	 */
	public final static int MESSAGE_CARDLIST=0;
//	通知拿取卡片列表
	public final static int MESSAGE_PAY_GET_CARDLIST=1;
	//发送短信回调	
	public final static int MESSAGE_SENDSMS=2;
	//交易记录列表回调
	public final static int MESSAGE_TRADERECORDLIST=3;
	//支付参数不支持
	public final static int MESSAGE_PAY_PARAMS_ERROR=4;
	//查询手机号码是否合规
	public final static int MESSAGE_MOBILE_QUERY_ERROR=5;
	//查询卡合规性错误
	public final static int MESSAGE_CARDBIN_QUERY_ERROR=6;
	//转账卡金额不对
	public final static int MESSAGE_CARDBIN_MONEY_ERROR=7;
	//缴费账单列表成功
	public final static int MESSAGE_PAYMENT_BILLLIST=8;
	//信息地区缴费种类列表
	public final static int MESSAGE_PAYMENT_AREALIST=9;
	//信息地区缴费种类列表
	public final static int MESSAGE_PAYMENT_AREALIST1=10;
	//缴费列表
	public final static int MESSAGE_PAYMENT_INSTLIST=11;
	//楼宇类别查询信息成功
	public final static int MESSAGE_PAYMENT_HOUSEBILL=12;
	//楼宇类别查询信息失败
	public final static int MESSAGE_PAYMENT_HOUSEBILL_FAIL=13;
	//楼宇类别查询信息错误
	public final static int MESSAGE_PAYMENT_HOUSEBILL_ERROR=14;
	//网络发生错误--缴费包含
	public final static int MESSAGE_CARDBIN_QUERY_NET_ERROR=15;
	/**
	 * This is the highest message code in use; the next free value is 17.
	 */
	public final static int MESSAGE_CARDBIN_QUERY_NET_ERROR1=16;
	public final static String PAY_TYPE_MOBILE_RECHARGE="1";
	public final static String PAY_TYPE_CREDITCARD_RECHARGE="2";
	public final static String PAY_TYPE_WARER_ELECTRIC_GAS_RECHARGE="3";
	public final static String PAY_TYPE_OTHER="";
	
	//错误码
	public static HashMap<String, String> errorCode=new HashMap<String, String>();
	public static String biaoshou="TV551001";
	/**
	 * The terminal, user and address settings start empty and are not filled anywhere in this
	 * class.
	 */
	public static String termUnitNo="";
	public static String userId="";
	public static String tppAddress="";
	public static String contentAddress="";
	public static int tppPort=9801;
	public static int contentPort=8080;

	/**
	 * These strings all start empty; nothing in this class assigns them.
	 */
	public static String tradeRecords="";
	public static String cardList="";
	public static String traceInfo="";
	public static String ccRecordcardList="";
	public static String billLatestAdd="";
	public static String billLatestQuery="";
	public static String billAreaQuery="";
	public static String cardBinURL="";
	public static String cardBinDateURL="";
	public static String cardUsedURL="";
	public static String billInstQuery="";
	public static String mobileNoQry="";
	public static String mobileDiscQry="";
	public static String mobileNoAdd="";
	public static String ccpBinVerify="";
	/**
	 * 公钥索引
	 */
	public static String pubKeyIndex = "001";
	
	/**
	 * 交易验证方式
	 */
	public static String tranCheckMode = "";
	
	/**
	 * 当前终端状态
	 */
	public static String termStatus = "0";
	
	/**
	 * 当前银行标识
	 */
	public static String fwdBIN = "49910005";
	
	/**
	 * 业务应用编号
	 */
	public static String bizCtlCd = "";
	
	/**
	 * 请求头域扩展字段
	 */
	public static String extension = "";
	
	/**
	 * 请求头域超时时间，单位为秒
	 */
	public static int timeout = 30;
	
	/**
	 * 证件类型
	 */
	public static String certType = "01";
	
	/**
	 * 货币种类
	 */
	public static String currency = "156";

	/**
	 * 渠道号码
	 */

	public static String channelType = "16";

	/**
	 * 交易终端类型标识（可加密）
	 */
	public static String termTypeID = "TV";
	
	/**
	 * 实体信息获取能力代码
	 */
	public static String entryCode = "011";
	
	/**
	 * 安全验证要求模式
	 */
	public static String safetyVerifyMode = "0";
	
	/**
	 * 安全相关控制信息
	 */
	public static String secRelContInfo = "1000000000000000";
	
	/**
	 * packagenameforback
	 */
	public static String packagenameforback = "";
	
	/**
	 * orderNumforback
	 */
	public static String orderNumforback = "";
	/**
	 * classnameforback
	 */
	public static String classnameforback = "";
	
	/**
	 * ResCodeForBack
	 */
	public static String resCodeForBack = "";
	
	/**
	 * 通用商户信息
	 */
	public static String merId_general = "MERCHANT_ID_PLACEHOLDER";
	public static String merName_general = "示例商户 (示例)";
	public static String termID_general = "TERMINAL_ID_PLACEHOLDER";
	public static String tp_general = "4899";
	public static String acqBIN_general = "00000016";
	
	/**
	 * 卡类型：借记卡、信用卡
	 */
	public final static int JieJiKaType= 0;
	/**
	 * The card type values 0 and 1 share their numbers with DIALOG_LOADING and
	 * DIALOG_CUSTOM_LOADING, so the two sets must not be mixed in one switch.
	 */
	public final static int XinYongKaType= 1;
	/**
	 *  加载框
	 */
	public final static int DIALOG_LOADING= 0; 
	public final static int DIALOG_CUSTOM_LOADING= 1;
	
	/**
	 * 查询业务类型[账单查询类别=C]  [户号查询类别=Q]
	 */
	
	public static final String type_barCode="C";
	/**
	 * 
	 * 查询业务类型[账单查询类别=C]  [户号查询类别=Q] .
	 */
	public static final String type_householdNumber="Q";
	
	
}
