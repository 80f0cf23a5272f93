/*
 * Measures strings in bytes and fits them to a byte width in UTF-8, trimming characters from the
 * end and padding with spaces.
 */
package com.quavorix.util;

import java.io.UnsupportedEncodingException;

/**
 * 编码计算
 *
 */
public class EncodeUtil {

	public static int printByteLength(String str, String charsetName) {
		int re = 0;
		try {
			re = str.getBytes(charsetName).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return re;
	}

	public static String subStringLast(String str, int len) {
		char[] s = str.toCharArray();
		String res = new String(s);

		// Drops one char per recursive call until the UTF-8 length fits; "中文ab" (8 bytes) with len
		// 5 trims to "中".
		if (printByteLength(res, "utf-8") > len) {
			res = new String(s, 0, s.length - 1);
			return subStringLast(res, len);
		}
		
		return res;
	}
	
	/**
	 * 单行获取数据
	 * @param str_tmp
	 * @param len
	 * @return
	 */
	public static String getString_forname(String str_tmp,int len){
		String tmpString=str_tmp;
		
		char[] s = tmpString.toCharArray();
		
		String res =subStringLast(tmpString, len);
		int k=printByteLength(res, "utf-8");
		// Pads with spaces up to len bytes, so "中" with len 5 becomes "中" plus two spaces.
		for(int i=k;i<len;i++){
			res+=" ";
		}
		tmpString=res;
		
		return tmpString;
	}
}
