/*
 * Builds masked card numbers and the fixed-width flag and code strings used in card transaction
 * fields, each from plain inputs with no shared state.
 */
package com.quavorix.util;

/**
 * 工具类
 * 
 */
public abstract class CardUtil {
	
    /**
     * 将信用卡或者借记卡的卡号替换为550214******8032格式
     * @param cardNo
     * @return
     */
	public static String getAcctNum(String cardNo){
		String acctNum="";
        // The star count is the length minus ten, so a 16-digit number gets six stars between its
        // first six and last four digits. At ten or fewer characters the count is zero or negative
        // and no star is added.
        int len=cardNo==null?0:cardNo.length()-10;
        String starStr="";
        int i;
        for(i=0;i<len;i++){
        	starStr+="*";
        }
        // A null number, or one under ten characters, returns an empty string.
        if(cardNo!=null&&cardNo.length()>=10){
        	acctNum=cardNo.substring(0, 6)+starStr+cardNo.substring(cardNo.length()-4);
        }
		return acctNum;
	}
	
	/**
	 * 安全验证要求模式：卡号已掩码为"1"，有卡号和动态口令为"2"，否则为"0"
	 * @param acctNum
	 * @param dynamicPasswd
	 * @return
	 */
	public static String getSafetyVerifyMode(String acctNum,String dynamicPasswd){
	    // The mask check comes first, so a masked number gives "1" even when dynamicPasswd is
	    // null.
	    if(acctNum!=null&&acctNum.indexOf("*")!=-1){
	    	return "1";
	    }else if(acctNum==null||dynamicPasswd==null){
	        return "0";
	    }else{
	    	return "2";
	    }
	}
	
	/**
	 * 获取验证方式的数据内容
	 * @return
	 */
	public static String getTransCheckMode(boolean checkPin,
			                               boolean checkValidDate,
			                               boolean checkCert,
			                               boolean checkTrack,
			                               boolean checkBind,
			                               boolean checkCVN2,
			                               boolean checkPVN,
			                               boolean checkName,
			                               boolean checkMobile
			) {
		
		// Nine flags in fixed order, then seven zeros, make 16 characters; with only checkPin and
		// checkCVN2 set the result is 1000010000000000.
		StringBuffer sb=new StringBuffer();
		sb.append(checkPin ? "1" :"0");
		sb.append(checkValidDate ? "1" :"0");
		sb.append(checkCert ? "1" :"0");
		sb.append(checkTrack ? "1" :"0");
		sb.append(checkBind ? "1" :"0");
		sb.append(checkCVN2 ? "1" :"0");
		sb.append(checkPVN ? "1" :"0");
		sb.append(checkName ? "1" :"0");
		sb.append(checkMobile ? "1" :"0");
		sb.append("0000000");
		
		return sb.toString();
	}
	
	
	/**
	 * 安全相关控制信息
	 * @param pinEncWithCardNum
	 * @param cryptoStandard
	 * @return
	 */
	public static String getSecRelContInfo(boolean pinEncWithCardNum,int cryptoStandard){
		String pinFormat = pinEncWithCardNum?"2":"1";//number
		// A single-digit cryptoStandard keeps the result at 16 characters, e.g. false and 0 give
		// 1000000000000000; more digits or a minus sign lengthen it.
		String cryptoStandardStr=cryptoStandard + "";//number
		String spareOne="00000000000000";
		return pinFormat+cryptoStandardStr+spareOne;
	}
	
	/**
	 * 卡片信息加密标识
	 */
	public static String getCardType(String pin) {
		return pin == null ? "1":"0";
	}
	
	/**
	 * 实体信息获取能力代码
	 */
	public static String getEntryCode(String pin) {
		return pin == null ? "012":"011";
	}
	
}
