package com.quavorix.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.regex.Matcher;

/**
 * The transaction engine. processTxn sends one TVPay request to the transaction server at the
 * host and port it is given and returns the server's reply. The card data passed beside the XML
 * (card number, account in, expiry, CVN2, SMS code, random number) go in the request's SecureData
 * element; the PIN goes only as a digest salted with the random number.
 */
public class QuavoRix {
	private static final MyLogger logger = MyLogger.getLogger();
	private static QuavoRix instance;

	private QuavoRix() {
	}

	public static synchronized QuavoRix getInstance() {
		if (instance == null) {
			instance = new QuavoRix();
		}
		return instance;
	}

	/**
	 * Blocks until the reply arrives or timeout seconds pass; returns "" when the server cannot be
	 * reached or does not answer.
	 */
	public String processTxn(String tppAddress, int tppPort, int timeout, String xml,
			String acctNum, String accountIn, String passwd, String validate,
			String dynamicpasswd, String randomNum, String cvn2) {
		String secureData = "<SecureData>"
				+ "<acctNum>" + text(acctNum) + "</acctNum>"
				+ "<accountIn>" + text(accountIn) + "</accountIn>"
				+ "<pinBlock>" + pinBlock(passwd, randomNum) + "</pinBlock>"
				+ "<validate>" + text(validate) + "</validate>"
				+ "<CVN2>" + text(cvn2) + "</CVN2>"
				+ "<dynamicPwd>" + text(dynamicpasswd) + "</dynamicPwd>"
				+ "<random>" + text(randomNum) + "</random>"
				+ "</SecureData>";
		String request = xml.replaceFirst("<SecureData>[^<]*</SecureData>",
				Matcher.quoteReplacement(secureData));
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL("http", tppAddress, tppPort, "/").openConnection();
			connection.setConnectTimeout(timeout * 1000);
			connection.setReadTimeout(timeout * 1000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				reply.write(buffer, 0, length);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			logger.e("processTxn " + tppAddress + ":" + tppPort + " err:" + e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String text(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	/**
	 * SHA-256 of the random number followed by the PIN, in hex; "" when there is no PIN.
	 */
	private static String pinBlock(String passwd, String randomNum) {
		if (passwd == null || passwd.equals("")) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					(randomNum + passwd).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			logger.e(e);
			return "";
		}
	}
}
