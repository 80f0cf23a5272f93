/*
 * Turns a payment result XML string into a ResultData by walking it with a pull parser.
 */
package com.sydevan.tv.quavorix;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyXmlPullParser {

	/**
	 * Returns null for a null or empty string. Otherwise it reads the trimmed text of four named
	 * elements at any depth and skips other tags. Missing ones keep their empty defaults, and a
	 * later duplicate replaces an earlier one. "<r><orderNum> 42 </orderNum></r>" gives orderNum
	 * "42". On a parse error, fields read so far are kept.
	 */
	public static ResultData parseResultData(String xmlStr) {
		ResultData resultData = new ResultData();

		if (xmlStr == null || xmlStr.equals("")) {
			resultData = null;
		} else {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(xmlStr));

				int evtType = parser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					case XmlPullParser.START_TAG: {
						String strName = parser.getName();
						if (strName.equals("rechargeResult")) {
							try {
								// nextText throws if the element holds child elements; the error
								// is ignored and the field keeps its value.
								resultData.setRechargeResult(parser.nextText().trim());
							} catch (Exception e) {
							}
						} else if (strName.equals("orderNum")) {
							try {
								resultData.setOrderNum(parser.nextText().trim());
							} catch (Exception e) {
							}
						} else if (strName.equals("purchAmounts")) {
							try {
								resultData.setPurchAmounts(parser.nextText().trim());
							} catch (Exception e) {
							}
						} else if (strName.equals("userAccount")) {
							try {
								resultData.setUserAccount(parser.nextText().trim());
							} catch (Exception e) {
							}
						}
						break;
					}
					default:
						break;
					}
					evtType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultData;
	}

}
