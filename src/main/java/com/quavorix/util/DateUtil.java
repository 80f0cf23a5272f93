/*
 * Checks whether the first eight characters of a digit string form a real yyyyMMdd date within a
 * year range.
 */
package com.quavorix.util;

/**
 * 
 * 日期类
 */
public abstract class DateUtil {
	
	
	/**
	 * 检查指定日期格式的完整性，即 yyyyMMdd 是否是一个有效格式
	 * @param date
	 * @param minYear
	 * @param maxYear
	 * @return
	 */
	public static boolean isValidDate( String date, int minYear, int maxYear) {
		boolean result=false;
		// Characters past the eighth are ignored.
		if(StringUtil.isCharIn(date, "0123456789".toCharArray()) && date.length()>=8 ){
			int[] ymd={Integer.parseInt(date.substring(0,4), 10),
					Integer.parseInt(date.substring(4,6), 10),
					Integer.parseInt(date.substring(6,8), 10)
				};
			if( ymd[0]>=minYear && ymd[0]<=maxYear
				&& ymd[1]>=1 && ymd[1]<=12
				&& ymd[2]>=1 && ymd[2]<=31
			){  
				// Day 31 is rejected in 30-day months and in February. February 30 is rejected
				// next, and February 29 passes only in leap years, so 19000229 fails and 20000229
				// passes.
				if(ymd[2]==31 && ymd[1]!=1 && ymd[1]!=3 && ymd[1]!=5 && ymd[1]!=7 && ymd[1]!=8 && ymd[1]!=10 && ymd[1]!=12) {
					result=false;
				}else if(ymd[1]==2) {
					if(ymd[2]==30){
						result=false;
					}else if(ymd[2]==29 && !(ymd[0]%400==0 || ( ymd[0]%100!=0 && ymd[0]%4==0) ) ) {
						result=false;
					}else{
						result=true;
					}
				}else{
					result=true;
				}
			}
		}
		
		return result;
	}
}
