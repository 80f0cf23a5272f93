/*
 * Static string checks and formatters. The two overloaded isCharIn methods test whether characters
 * belong to a set, and the digit and range checks are built on them. Further methods pad with
 * zeros or spaces, split a string in two stages, and group card and phone numbers with spaces.
 * Most methods assume a non-null argument unless they test for null themselves.
 */
package com.quavorix.util;

public abstract class StringUtil {

	public static boolean isCharIn(String str, char[] charSeq)
	{
		// Returns true only if every character of str occurs in charSeq, so an empty str yields
		// true.
		char[] cc = str.toCharArray();
		for (int i = cc.length - 1; i >= 0; --i)
		{
			if (!isCharIn(cc[i], charSeq))
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean isCharIn(char c, char[] charSeq)
	{
		for (int i = charSeq.length - 1; i >= 0; --i)
		{
			if (c == charSeq[i])
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isNumber(String str)
	{
		String sub = "0123456789";
		// Only ASCII digits count, and an empty string passes, which is why isYear and isMonth
		// check the length first.
		return isCharIn(str, sub.toCharArray());
		
	}	
	
	public static boolean notEmpty(String str){
		return str != null&&str.trim().length()>0;
	}
	/**
	 * hasTwo
	 * 
	 * @param str
	 * @return
	 * 判断是否为两位
	 */
	public static boolean hasTwo(String str){
		return str!=null&&str.trim().length()==2;
	}
	/**
	 * isYear
	 * 
	 * @param str
	 * @return
	 * 判断是否为不大于12的数字
	 */
	public static boolean isYear(String str){
		// str must be non-null, and a digit string too long for an int, such as 99999999999, makes
		// parseInt throw.
		return str.length()>0&&isNumber(str)&&Integer.parseInt(str, 10)<=12;
	}
	/**
	 * isMonth
	 * 
	 * @param str
	 * @return
	 * 判断是否为不大于31的数字
	 */
	public static boolean isMonth(String str){
		return str.length()>0&&isNumber(str)&&Integer.parseInt(str, 10)<=31;
	}
	
	public static String rightPaddingZero(String src, int len)
	{
		StringBuilder sb = new StringBuilder();
		if (src != null)
		{
			sb.append(src);
		}
		// Pads on the right only up to len, so a longer src is returned unchanged and a null src
		// becomes len zeros.
		for (int i = sb.length(); i < len; ++i)
		{
			sb.append("0");
		}
		return sb.toString();
	}

	public static String rightPaddingSpace(String src, int len)
	{
		return EncodeUtil.getString_forname(src, len);
	}

	public static String rightPaddingLeft(String src, int len)
	{
		String tempdata = "";

		if (src != null)
		{
			int len_this = src.length();
			// Prepends len minus the length of src zeros, e.g. ("7", 3) gives 007; a null src
			// returns an empty string.
			for (int i = 0; i < len - len_this; ++i)
			{
				tempdata = tempdata +"0";
			}
			tempdata = tempdata+ src;
			
		}
		return tempdata.toString();
	}


	/**
	 * 待分割字符串,分割字符,
	 * */
	public static String[] getStringSplit(String strSrc,String strSplitEnd,String strSplitStart){
		// Both delimiters are regular expressions, and only the first piece of the first split is
		// split again and returned.
		String[] strArr = strSrc.split(strSplitEnd);//分割
		for(int i=0;i<strArr.length;i++){
			MyLogger.getLogger().e("hhhhhhhhhhh==="+strArr[i]);
		}
		String[] strArr2 = strArr[0].split(strSplitStart);//分割
		for(int i=0;i<strArr2.length;i++){
			MyLogger.getLogger().e("hhhhhhhhhhh==="+strArr2[i]);
		}
		return strArr2;
	}


	/**
	 * 卡号间加入空格
	 */
	public static String formatCardNum(String string){
		String hyt_str = "";
		String hyt_string = string.replaceAll(" ", "");
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<hyt_string.length();i++){
			sb.append(hyt_string.charAt(i));
			// Existing spaces are removed first, then a space goes after the 4th, 8th, 12th and
			// 16th characters, e.g. 6222020200112233445 becomes 6222 0202 0011 2233 445.
			if(i==3||i==7||i==11||i==15){
				sb.append(' ');
			}
			hyt_str = sb + "";
		}
		return hyt_str;
	}
	
	/**
	 * 电话号间加入空格
	 */
	public static String formatPhoneNum(String string){
		String hyt_str = "";
		String hyt_string = string.replaceAll(" ", "");
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<hyt_string.length();i++){
			sb.append(hyt_string.charAt(i));
			// Groups as 3-4-4, e.g. 13800138000 becomes 138 0013 8000; empty input returns an
			// empty string.
			if(i==2||i==6){
				sb.append(' ');
			}
			hyt_str = sb + "";
		}
		return hyt_str;
	}
}
