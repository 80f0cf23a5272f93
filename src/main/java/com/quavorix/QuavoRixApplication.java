/*
 * Sets up the program's shared settings at startup: it reads a ConfigInfo, copies its values into
 * static fields of Consts, sets channel-dependent values from the configured pay channel, and
 * fills Consts.errorCode with a message for each response code. getInstance lazily builds one
 * instance, whose constructor calls initialize, and initialize calls initErrorCode as its last
 * real step. Nothing is returned; all results live in Consts's static state, so code that reads
 * those fields sees these values only after initialization has run.
 */
package com.quavorix;

import com.quavorix.model.ConfigInfo;
import com.quavorix.util.QuavoRix;
import com.quavorix.util.Consts;
import com.quavorix.util.MyLogger;

public class QuavoRixApplication {

	/**
	 * Stays null until the first getInstance call and holds the same object after that.
	 */
	private static QuavoRixApplication instance = null;
	/**
	 * Runs initialize on every construction, so each new instance rewrites the shared Consts
	 * fields and refills the error table, whether or not it came through getInstance.
	 */
	public QuavoRixApplication()
	{

		initialize();
	}

	/**
	 * The first call builds the instance and so runs initialization; later calls return the stored
	 * object and initialize nothing again.
	 */
	public static QuavoRixApplication getInstance()
	{
		if(instance == null )
		{
			instance = new QuavoRixApplication();
		}
		return instance;
	}
	/**
	 * Builds one ConfigInfo and reads every configured value from it, then fixes the
	 * channel-specific settings, then loads the error table.
	 */
	private static void initialize()
	{
		MyLogger.getLogger().e("initialize()0000000000000");
		ConfigInfo configInfo = new ConfigInfo();
		// Read first because it selects the branch below; it must be non-null, since equals is
		// called on it.
		String payChannel = configInfo.getPaychannel();
		//终端编号
		Consts.termUnitNo = Consts.biaoshou+"123456672270";
		Consts.userId =  Consts.biaoshou+"123456672270";
		// The returned instance is discarded; the call is made only for whatever creating or
		// fetching that instance does.
		QuavoRix.getInstance();
		// These endpoint and record settings are copied whatever the pay channel is.
		Consts.tppAddress = configInfo.getTppAddress();
		Consts.contentAddress = configInfo.getContentAddress();
		Consts.tppPort = configInfo.getTppPort();
		Consts.contentPort = configInfo.getContentPort();
		Consts.tradeRecords = configInfo.getTradeRecords();
		Consts.cardList = configInfo.getCardList();
		Consts.traceInfo = configInfo.getTraceInfo();
		// Channels "0", "1" and "2" set the same values except pubKeyIndex: "0" gives "001", "1"
		// gives "014", "2" gives "003". Any other channel string matches no branch and leaves all
		// these fields at their earlier values.
		if(payChannel.equals("0"))
		{
			Consts.pubKeyIndex= "001";
			Consts.tranCheckMode = "";//tranCheckMode	交易检测模式
			Consts.termStatus = "0";//   	终端状态
			Consts.fwdBIN = "49910005";  	//  BIN码  转接此处写死
			Consts.bizCtlCd = "";
			Consts.extension = "";
			Consts.timeout = 30;
			Consts.certType = "01";
			Consts.channelType = "16";
		}
		else if(payChannel.equals("1"))
		{
			Consts.pubKeyIndex= "014";
			Consts.tranCheckMode = "";//tranCheckMode	交易检测模式
			Consts.termStatus = "0";//   	终端状态
			Consts.fwdBIN = "49910005";  	//  BIN码  转接此处写死
			Consts.bizCtlCd = "";
			Consts.extension = "";
			Consts.timeout = 30;
			Consts.certType = "01";
			Consts.channelType = "16";

		}
		else if(payChannel.equals("2"))
		{        
			Consts.pubKeyIndex= "003";
			Consts.tranCheckMode = "";//tranCheckMode	交易检测模式
			Consts.termStatus = "0";//   	终端状态
			Consts.fwdBIN = "49910005";  	//  BIN码  转接此处写死
			Consts.bizCtlCd = "";
			Consts.extension = "";
			Consts.timeout = 30;
			Consts.certType = "01";
			Consts.channelType = "16";

		}
		// Together with the logs before and after, this marks how far initialization got if a
		// later step throws.
		MyLogger.getLogger().e("initialize()11111");
		// Runs after the channel settings, so the error table is filled even when no channel
		// branch matched.
		initErrorCode();
		MyLogger.getLogger().e("initialize()22222222222222");
	}

	/**
	 * Maps each two-character response code to the message shown for it. Keys are unique here, so
	 * each put adds a new entry; calling this again replaces every entry with the same text.
	 * Several codes share one message, such as A4, A5 and A6, or 68 and F2, so a message cannot be
	 * mapped back to a single code.
	 */
	private static void initErrorCode()
	{

		// Code "00" is the only entry whose message reports plain success; A2, A4, A5 and A6
		// report success together with a follow-up step.
		Consts.errorCode.put("00","交易成功")   ;
		Consts.errorCode.put("01","请持卡人与发卡银行联系")   ;
		Consts.errorCode.put("03","无效商户")   ;
		Consts.errorCode.put("04","此卡被没收")   ;
		Consts.errorCode.put("05","持卡人认证失败")   ;
		Consts.errorCode.put("10","部分金额批准")   ;
		Consts.errorCode.put("11","此为VIP客户")   ;
		Consts.errorCode.put("12","无效交易")   ;
		Consts.errorCode.put("13","无效金额")   ;
		Consts.errorCode.put("14","无效卡号")   ;
		Consts.errorCode.put("15","此卡无对应发卡方")   ;
		Consts.errorCode.put("16","更新第三磁道")   ;
		Consts.errorCode.put("21","该卡未初始化或睡眠卡")   ;
		Consts.errorCode.put("22","操作有误，或超出交易允许天数")   ;
		Consts.errorCode.put("25","没有原始交易，请联系发卡方")   ;
		Consts.errorCode.put("30","请重试")   ;
		Consts.errorCode.put("34","作弊卡")   ;
		Consts.errorCode.put("38","密码错误次数超限，请与发卡方联系")   ;
		Consts.errorCode.put("40","发卡方不支持的交易")   ;
		Consts.errorCode.put("41","此卡已挂失")   ;
		Consts.errorCode.put("43","此卡被窃，请与发卡方联系")   ;
		Consts.errorCode.put("51","可用余额不足")   ;
		Consts.errorCode.put("54","该卡已过期")   ;
		Consts.errorCode.put("55","密码错")   ;
		Consts.errorCode.put("57","发卡方不允许进行此交易")   ;
		Consts.errorCode.put("58","发卡方不允许该卡在本终端进行此交易")   ;
		Consts.errorCode.put("59","卡片校验错")   ;
		Consts.errorCode.put("61","交易金额超限")   ;
		Consts.errorCode.put("62","受限制的卡")   ;
		Consts.errorCode.put("64","交易金额与原交易不匹配")   ;
		Consts.errorCode.put("65","超出取款次数限制")   ;
		Consts.errorCode.put("68","交易超时，请重试")   ;
		Consts.errorCode.put("75","密码错误次数超限")   ;
		Consts.errorCode.put("90","系统日切，请稍后重试")   ;
		Consts.errorCode.put("91","发卡方状态不正常，请稍后重试")   ;
		Consts.errorCode.put("92","发卡方线路异常，请稍后重试")   ;
		Consts.errorCode.put("94","拒绝，重复交易，请稍后重试")   ;
		Consts.errorCode.put("96","拒绝，交换中心异常，请稍后重试。")   ;
		Consts.errorCode.put("97","终端号未登记")   ;
		Consts.errorCode.put("98","发卡方超时")   ;
		Consts.errorCode.put("99","PIN格式错，请重新签到") ;
		Consts.errorCode.put("A0","MAC校验错，请重新签到")  ;
		Consts.errorCode.put("A1","转账货币不一致")  ;
		Consts.errorCode.put("A2","交易成功，请向资金转入行确认")  ;
		Consts.errorCode.put("A3","资金到账行账号不正确")  ;
		Consts.errorCode.put("A4","交易成功，请向资金到账行确认")  ;
		Consts.errorCode.put("A5","交易成功，请向资金到账行确认")  ;
		Consts.errorCode.put("A6","交易成功，请向资金到账行确认")  ;
		Consts.errorCode.put("A7","安全处理失败")  ;
		Consts.errorCode.put("B1","此业务无欠费")  ;
		Consts.errorCode.put("C1","受理方状态非法")  ;
		Consts.errorCode.put("D1","机构代码错误")  ;
		Consts.errorCode.put("D2","日期错误")  ;
		Consts.errorCode.put("D3","无效的文件类型")  ;
		Consts.errorCode.put("D4","已经处理过的文件")  ;
		Consts.errorCode.put("D5","无此文件")  ;
		Consts.errorCode.put("D6","接收者不支持")  ;
		Consts.errorCode.put("D7","文件锁定")  ;
		Consts.errorCode.put("D8","未成功")  ;
		Consts.errorCode.put("D9","文件长度不符")  ;
		Consts.errorCode.put("DA","文件解压缩错")  ;
		Consts.errorCode.put("DB","文件名称错")  ;
		Consts.errorCode.put("DC","无法接收文件")  ;
		Consts.errorCode.put("N1","未登折帐目超限")  ;
		// Y1, Y3, Z1 and Z3 use the code itself as their message, so a lookup for them shows just
		// the code.
		Consts.errorCode.put("Y1","Y1")  ;
		Consts.errorCode.put("Y3","Y3")  ;
		Consts.errorCode.put("Z1","Z1")  ;
		Consts.errorCode.put("Z3","Z3")  ;
		Consts.errorCode.put("E1","用户号码无效")  ;
		Consts.errorCode.put("E2","支付号码无效")  ;
		Consts.errorCode.put("E3","费用已缴")  ;
		Consts.errorCode.put("E4","单笔交易金额超限")  ;
		Consts.errorCode.put("E5","日累计交易金额超限")  ;
		Consts.errorCode.put("E6","风险卡账户，请联系发卡行")  ;
		Consts.errorCode.put("E7","支付密码错误")  ;
		Consts.errorCode.put("E8","无效的终端交易时间")  ;
		Consts.errorCode.put("E9","委托关系用户号码数量超限")  ;
		Consts.errorCode.put("F1","退货交易无效")  ;
		Consts.errorCode.put("F2","交易超时，请重试")  ;
		Consts.errorCode.put("F3","无效的行业商户")  ;
		Consts.errorCode.put("F4","行业商户状态异常")  ;
		Consts.errorCode.put("F5","行业商户超时")  ;
		Consts.errorCode.put("F6","无效的交易币种")  ;
		Consts.errorCode.put("F7","无效的交易发起方")  ;
		Consts.errorCode.put("F8","交易发起方状态异常")  ;
		Consts.errorCode.put("F9","转出卡委托不存在")  ;
		Consts.errorCode.put("G1","高风险用户号码")  ;
		Consts.errorCode.put("G2","无效委托关系")  ;
		Consts.errorCode.put("G3","银行卡注册信息无效")  ;
		Consts.errorCode.put("G4","用户号关联信息无效")  ;
		Consts.errorCode.put("G5","HASH校验失败")  ;
		Consts.errorCode.put("G6","动态密码生成失败")  ;
		Consts.errorCode.put("H1","关联交易42域不匹配")  ;
		Consts.errorCode.put("H2","无效渠道接入机构")  ;
		Consts.errorCode.put("H3","接入方代码不匹配")  ;
		Consts.errorCode.put("H4","无效行业机构")  ;
		Consts.errorCode.put("K1","系统未开通该交易")  ;
		Consts.errorCode.put("L1","卡种功能尚未开通")  ;
		Consts.errorCode.put("L2","发卡方不支持该无磁或无密交易")  ;
		Consts.errorCode.put("T2","业务受限")  ;
		Consts.errorCode.put("I1","批量文件装载成功")  ;
		Consts.errorCode.put("I2","文件名格式检查错误")  ;
		Consts.errorCode.put("I3","文件格式检查错误")  ;
		Consts.errorCode.put("I4","汇总记录检查错误（总笔数总金额不符）")  ;
		Consts.errorCode.put("I5","文件MAC校验错误")  ;
		Consts.errorCode.put("I6","文件已撤销")  ;
		Consts.errorCode.put("I7","文件发起方非法")  ;
		Consts.errorCode.put("I8","无效交易金额")  ;
		Consts.errorCode.put("I9","账户交易次数超限")  ;
		Consts.errorCode.put("IA","批量交易接收方非法")  ;
		Consts.errorCode.put("IB","无效的撤销交易")  ;
		Consts.errorCode.put("IC","批量交易类型无效")  ;
		Consts.errorCode.put("ID","不支持批量交易的账户")  ;
		Consts.errorCode.put("IE","批量交易接收超时")  ;
		Consts.errorCode.put("IF","打印次数无效")  ;
		Consts.errorCode.put("IG","无效托管账单")  ;
		Consts.errorCode.put("J1","托管数据装载成功")  ;
		Consts.errorCode.put("J2","文件格式检查错误")  ;
		Consts.errorCode.put("J3","待装载数据与已有数据重复")  ;
		Consts.errorCode.put("J4","行业商户非托管商户")  ;
		Consts.errorCode.put("J5","已缴费")  ;
		Consts.errorCode.put("J6","未缴费")  ;
		Consts.errorCode.put("J7","终止缴费")  ;
		Consts.errorCode.put("J8","未出售")  ;
		Consts.errorCode.put("J9","已出售")  ;
		Consts.errorCode.put("JA","已终止")  ;
		Consts.errorCode.put("JB","已过期")  ;
		Consts.errorCode.put("M1","系统异常，请稍候再试")   ;
		Consts.errorCode.put("M2","手机号输入错误")   ;
		Consts.errorCode.put("M3","该产品缺货或不存在")   ;
		Consts.errorCode.put("M4","产品与手机号不匹配")   ;
		Consts.errorCode.put("M5","手机号码充值频率过高,稍候再试")   ;
		// AA sits among the M codes, but lookups go by key, so where an entry sits in this list
		// has no effect.
		Consts.errorCode.put("AA","超时")   ;
		Consts.errorCode.put("M6","扣款已成功，我们将提供相应服务")   ;
		// The last entry; a code missing from this table gets no message from it.
		Consts.errorCode.put("FE","付费通缴费，无效账单")   ;
	}

}
