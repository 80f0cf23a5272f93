package com.sydevan.tv.utils;

import java.security.MessageDigest;

/**
 * MD5 digest of a string as 32 lower-case hex digits; used as the name of cached files and images.
 */
public class MD5Encrypt {

	public static String encryptStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.getLogger().e("md5 failed", e);
			return null;
		}
	}
}
