/*
 * Validates a 15- or 18-digit ID number once, in the constructor, and keeps the outcome for the
 * getters. The length picks the path: 18 goes through check18, 15 through check15 (which widens it
 * to 18 digits), and 17 gets "X" appended before check18. On success each check fills id15, id18
 * and isMale; on failure it sets message. Only check18 sets birthday.
 */
package com.quavorix.util;

import java.util.Calendar;

public class CertValidator {
	private boolean validate;
	private String message;
	private String id18;
	private String id15;
	private String birthday;
	private boolean isMale;
	
	public CertValidator(String id){
		if(id==null) {
			setMessage("身份证号码为空！");
			validate=false;
		}else{
			if( id.length()==18 ) {
				id18=id;
				validate = check18();
			}else if(id.length()==15){
				id15=id;
				validate = check15();
			}else if(id.length()==17){  //尝试修复
				// This can pass only when the computed check character is X.
				id18=id+"X";
				validate = check18();
			}else{
				setMessage("身份证号码 ["+id+"] 长度错误");
				validate= false;
			}
		}
	}
	
	private boolean check15() {
		boolean result=false;
		
		if(!StringUtil.isCharIn(id15.charAt(0), "123456789".toCharArray())) {
			setMessage("身份证号码 ["+id15+"] 无效");
		}else if(!StringUtil.isCharIn(id15.substring(1), "0123456789".toCharArray())) {
			setMessage("身份证号码 ["+id15+"] 无效");
		}else{
			// The 15-digit form lacks the century and the check character, so "19" is inserted
			// after the six-digit prefix to give getVerify 17 characters; the birthday is not
			// checked on this path.
			String verifyCode = getVerify( id15.substring(0,6) + "19" + id15.substring(6) );
			if(verifyCode == null) {
				setMessage("身份证号码 ["+id15+"] 无效,校验错误");
			}else {
				id18 = new StringBuffer( id15.substring(0,6) )
					.append("19").append( id15.substring(6) )
					.append( verifyCode ).toString();
				isMale = isMale( id18.charAt(16) );
				result = true;
			}
		}
		
		return result;
	}

	private boolean check18() {
		boolean result=false;
		
		if(!StringUtil.isCharIn(id18.charAt(0), "123456789".toCharArray())) {
			setMessage("身份证号码 ["+id18+"] 无效");
		}else if(!StringUtil.isCharIn(id18.substring(1, 17), "0123456789".toCharArray())) {
			setMessage("身份证号码 ["+id18+"] 无效");
		}else if(!StringUtil.isCharIn(id18.charAt(17), "0123456789xX".toCharArray())) {
			setMessage("身份证号码 ["+id18+"] 无效");
		}else {
			// Characters 6 to 13 are a yyyyMMdd date, accepted for years 1862 through the current
			// year.
			birthday = id18.substring(6, 14);
			int nowYear=Calendar.getInstance().get(Calendar.YEAR);
			if(!DateUtil.isValidDate(birthday, 1862, nowYear)){
				setMessage("身份证号码 ["+id18+"] 无效,生日错误");
			}else{
				String verifyCode = id18.substring(17);
				// The comparison ignores case, so a lowercase x matches a computed X.
				if( !verifyCode.equalsIgnoreCase(getVerify(id18.substring(0,17))) ) {
					setMessage("身份证号码 ["+id18+"] 无效,校验错误");
				}else{
					// The 15-digit form drops the two century digits at positions 6 and 7 and the
					// check character.
					id15 = new StringBuffer( id18.substring(0,6) )
						.append( id18.substring(8,17) )
						.toString();
					isMale = isMale( id18.charAt(16) );
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 检查性别
	 * @param sex
	 * @return
	 */
	private boolean isMale(char sex) {
		return sex=='1' || sex=='3' || sex=='5' || sex=='7' || sex=='9';
	}
	
	/**
	 * 根据前17位计算校验码，无法计算时返回null
	 * @param id17
	 * @return
	 */
	private String getVerify(String id17) {
		int[] wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
		char[] vi = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
		int[] ai = new int[17];
		
		String result = null;
		try {
			for(int i= 0;i<17; i++) {
				ai[i] = Integer.parseInt(id17.substring(i,i+1), 10);
			}
			int sum = 0;
			for(int i=0; i<17; i++) {
				sum += wi[i] * ai[i];
			}
			// The weighted digit sum mod 11 picks the check character; for 10000000000000000 the
			// sum is 7, giving 5. Only the first 17 weights are used, and any non-digit makes
			// parseInt throw, which leaves null.
			result = String.valueOf(vi[sum%11]);
		}catch(Exception e) {
		}
		
		return result;
	}
	
	public boolean validate() {
		return validate;
	}
	
	public String get18Id() {
		return id18;
	}
	
	public String get15Id() {
		return id15;
	}
	
	public boolean isMale() {
		return isMale;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public String getMessage() {
		return message;
	}
	
	private void setMessage(String message) {
		this.message = message;
	}
	
	
	
}
