/*
 * Turns XML reply strings into model objects. Each public static method takes the raw reply text,
 * walks it with its own new XmlPullParser and copies the text of the elements it knows into one
 * result object, or into a list of item objects. No parser or result is shared between calls, and
 * the only shared state is the logger, so the methods can be called in any order. Null or empty
 * input gives an unfilled result (null in parse_PaymentResoultInfo). XML errors that reach a
 * method's outer catch end the walk, and the partly filled result is still returned.
 */
package com.quavorix.util.xml;

import com.quavorix.model.CardBindingUseData;
import com.quavorix.model.CardInfo;
import com.quavorix.model.CardUnBindingUseData;
import com.quavorix.model.PayListUseData;
import com.quavorix.model.PaymentResoultInfo;
import com.quavorix.model.TraceInfo;
import com.quavorix.model.TradeRecordInfo;
import com.quavorix.model.TradeRecordList;
import com.quavorix.model.TvPayUseData;
import com.quavorix.model.TvSMSData;
import com.quavorix.model.UserInfo;
import com.quavorix.model.YuEChaXunData;
import com.quavorix.util.MyLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//预绑卡 返回
// <pgf>
//		<resp>
//			<acctNum></acctNum>
//			<respCode>00</respCode>
//			<cardType>02</cardType> <!--02：贷记卡；01：借记卡-->
//		</resp>
// </pgf>
public class MyXmlPullParser {
	/**
	 * One logger for the class. The per-field catch blocks write to it, so a bad element is logged
	 * instead of ending the whole parse.
	 */
	private static final MyLogger mylogger = MyLogger.getLogger();

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_cardBinding 返回值： 参 数：xmlStr：原始报文内容 功 能：解析预绑卡返回的数据
	 * 
	 * *
	 * **************************************************************************
	 */
	public static CardBindingUseData parse_cardBinding(String xmlStr) {
		// The result is created before the input check, so callers get a non-null object even for
		// null or empty input, with every field left at its default.
		CardBindingUseData cardBindingUseData = new CardBindingUseData();

		if (xmlStr == null || xmlStr.equals("")) {
			return cardBindingUseData;
		}

		// Only XmlPullParserException and IOException are caught at this level. Either one ends
		// the walk, and the object filled so far is returned.
		try {
			// A new factory and parser are built on every call, so no parser position or input
			// carries over from one reply to the next.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			// Before the first next() the event is START_DOCUMENT, so the loop starts there and
			// advances only through next() at the bottom.
			int eventType = parser.getEventType();

			// Elements are visited in document order at any depth, so acctNum is found whether or
			// not it sits under resp. A repeated name overwrites the earlier value.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// Only start tags are acted on. Text, end tags and other events fall through to
				// next().
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// Names are compared case-sensitively here, so an element spelled AcctNum
					// would be ignored.
					if (tagName.equals("acctNum")) {
						try {
							// nextText() returns the element's text and leaves the parser on that
							// element's END_TAG, so the next() below steps past it. An empty
							// element such as <acctNum></acctNum> gives an empty string. If the
							// element holds a child element, nextText throws, and this inner catch
							// logs it rather than ending the method.
							cardBindingUseData.setAcctNum(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
						// Logs a fixed marker at error level after every acctNum element, whether
						// or not its text was read.
						MyLogger.getLogger().e(
								"acctNum parsed");
					} else if (tagName.equals("respCode")) {
						try {
							cardBindingUseData.setRespCode(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					} else if (tagName.equals("cardType")) {
						try {
							cardBindingUseData.setCardType(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					}
					break;
				}
				// 手动跳转下一个节点
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cardBindingUseData;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_cardunBinding 返回值： 参 数：xmlStr：原始报文内容 功 能：解析预解绑卡返回的数据
	 * 
	 * *
	 * **************************************************************************
	 */
	// <pgf>
	// <resp>
	// <acctNum></acctNum>
	// <respCode>00</respCode>
	// <cardType>02</cardType> <!--02：贷记卡；01：借记卡-->
	// </resp>
	// </pgf>
	public static CardUnBindingUseData parse_cardunBinding(String xmlStr) {
		CardUnBindingUseData cardUnBindingUseData = new CardUnBindingUseData();

		if (xmlStr == null || xmlStr.equals("")) {
			return cardUnBindingUseData;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();

			// Reads the same three tag names as parse_cardBinding, with the same exact-case
			// matching and the same per-field catch, into an unbinding result.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("acctNum")) {
						try {
							cardUnBindingUseData.setAcctNum(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					} else if (tagName.equals("respCode")) {
						try {
							cardUnBindingUseData.setRespCode(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					} else if (tagName.equals("cardType")) {
						try {
							cardUnBindingUseData.setCardType(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cardUnBindingUseData;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_CardList 返回值： 参 数：xmlstr：原始报文内容 功 能：解析返回的绑定卡列表数据
	 * 
	 * *
	 * **************************************************************************
	 */
	public static ArrayList<CardInfo> parse_CardList(String xmlstr) {

		// The list is returned even when nothing matched, so this method never hands back null.
		ArrayList<CardInfo> cardInfoList = new ArrayList<CardInfo>();
		if (xmlstr == null || xmlstr.equals("")) {
			return cardInfoList;
		}

		// Holds the card being built. The field branches below write into it, so field elements
		// are expected after a CardInfo start tag and before its end.
		CardInfo cardInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlstr));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// Matched in any case, so CardInfo, cardinfo and CARDINFO all open a new card.
					// This replaces the reference to the previous card, which is already in the
					// list if its end tag was reached.
					if (tagName.equalsIgnoreCase("CardInfo")) {
						cardInfo = new CardInfo();
					} else if (tagName.equalsIgnoreCase("CardType")) {
						// Field reads here have no per-field catch. An XML error in any field ends
						// the walk through the outer catch, and the cards added so far are
						// returned.
						cardInfo.setCardType(parser.nextText());
					} else if (tagName.equalsIgnoreCase("CardNO")) {
						cardInfo.setCardNumber(parser.nextText());
					} else if (tagName.equalsIgnoreCase("IDNo")) {
						cardInfo.setIdNo(parser.nextText());
					} else if (tagName.equalsIgnoreCase("MobileNo")) {
						cardInfo.setMobileNo(parser.nextText());

					} else if (tagName.equalsIgnoreCase("accItemID")) {
						cardInfo.setAccItemID(parser.nextText());
					}
					break;

				// Field end tags are consumed by nextText, so only container end tags reach this
				// case. A card is added only when its closing tag is seen: two complete CardInfo
				// blocks give a list of size 2 in document order, while a card cut off by a parse
				// error is left out.
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("cardInfo")) {
						cardInfoList.add(cardInfo);
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cardInfoList;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_checkNum 返回值： 参 数：xmlStr：原始报文内容 功 能：解析校验验证码返回的数据
	 * 
	 * *
	 * **************************************************************************
	 */
	public static TvSMSData parse_checkNum(String xmlStr) {
		TvSMSData tvsmsdata = new TvSMSData();

		if (xmlStr == null || xmlStr.equals("")) {
			return tvsmsdata;
		}

		// Set once respCode has been read, and it stops the loop early. A later respCode is
		// ignored, and the rest of the document is never read, so malformed text after that point
		// raises no error.
		boolean isover = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();

			// Both conditions are needed: END_DOCUMENT ends replies that carry no respCode, and
			// isover ends those that do.
			while (eventType != XmlPullParser.END_DOCUMENT && !isover) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equals("respCode")) {
						try {
							tvsmsdata.setRespCode(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
						isover = true;
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tvsmsdata;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_yuEChaXun 返回值： 参 数：xmlStr：原始报文内容 功 能：解析余额查询返回的数据
	 * 
	 * *
	 * **************************************************************************
	 */
	// <pgf>
	// <resp>
	// <YSTAuthID></YSTAuthID>
	// <acctNum></acctNum>
	// <addnAmount>........</addnAmount>
	// <respCode>00</respCode>
	// <cardType>01</cardType>
	// </resp>
	// </pgf>
	public static YuEChaXunData parse_yuEChaXun(String xmlStr) {
		// Returned unfilled for null or empty input, like the other single-object parsers.
		YuEChaXunData yuEChaXun = new YuEChaXunData();
		if (xmlStr == null || xmlStr.equals("")) {
			return yuEChaXun;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlStr));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// The addnAmount element fills the balance field through setYuE. The four tags
					// are matched case-sensitively, each with its own catch.
					if (tagName.equals("addnAmount")) {
						try {
							yuEChaXun.setYuE(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
						MyLogger.getLogger().e(yuEChaXun.getAcctNum());
					} else if (tagName.equals("respCode")) {
						try {
							yuEChaXun.setRespCode(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					} else if (tagName.equals("cardType")) {
						try {
							yuEChaXun.setCardType(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}
					} else if (tagName.equals("YSTAuthID")) {
						try {
							yuEChaXun.setYSTAuthID(parser.nextText());
						} catch (Exception e) {
							mylogger.e("extion===" + e.toString());
						}

					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return yuEChaXun;
	}

	/**
	 * *******************************************************************************************
	 * 
	 * 函 数 名：parse_TvPay 描 述：银联支付，充值数据解析
	 * 
	 * *
	 * *****************************************************************************************
	 */
	public static TvPayUseData parse_TvPay(String xmlstr) {
		TvPayUseData useData = new TvPayUseData();
		if (xmlstr == null || xmlstr.equals("")) {
			return useData;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlstr));
			int eventType = parser.getEventType();
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Matched in any case. Unlike the card-binding parsers there is no per-field
					// catch, so a failed nextText ends the loop and returns the fields read so
					// far.
					if (tagName.equalsIgnoreCase("orderNum")) {
						useData.setOrderNum(parser.nextText());
					} else if (tagName.equalsIgnoreCase("acctNum")) {
						// The reply's acctNum element is stored as the card number.
						useData.setCardNo(parser.nextText());
					} else if (tagName.equalsIgnoreCase("tranCheckMode")) {
						useData.setTranCheckMode(parser.nextText());
					} else if (tagName.equalsIgnoreCase("seqID")) {
						useData.setSeqID(parser.nextText());
					} else if (tagName.equalsIgnoreCase("termUnitNo")) {
						useData.setTermUnitNo(parser.nextText());
					} else if (tagName.equalsIgnoreCase("userID")) {
						useData.setUserID(parser.nextText());
					} else if (tagName.equalsIgnoreCase("purchAmount")) {
						useData.setPurchAmount(parser.nextText());
					} else if (tagName.equalsIgnoreCase("currency")) {
						useData.setCurrency(parser.nextText());
					} else if (tagName.equalsIgnoreCase("currency")) {
						useData.setCurrency(parser.nextText());
					} else if (tagName.equalsIgnoreCase("respCode")) {
						useData.setRespCode(parser.nextText());
					} else if (tagName.equalsIgnoreCase("respInfo")) {
						useData.setRespInfo(parser.nextText());
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return useData;
	}

	// <pgf>
	// <resp>
	// <SerialNO>00000046693</SerialNO>
	// <Date>20110923</Date>
	// <TraceNum>000001</TraceNum>
	// </resp>
	// </pgf>
	/**
	 * *******************************************************************************************
	 * 
	 * 函 数 名：parse_TraceInfo 描 述：流水信息数据解析
	 * 
	 * *
	 * *****************************************************************************************
	 */
	public static TraceInfo parse_TraceInfo(String xmlstr) {
		TraceInfo useData = new TraceInfo();
		if (xmlstr == null || xmlstr.equals("")) {
			return useData;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlstr));
			int eventType = parser.getEventType();
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// SerialNO is stored through setOrderNum. With the sample reply above, the
					// order number becomes 00000046693 and the trace number 000001. Values stay
					// strings, so leading zeros are kept.
					if (tagName.equalsIgnoreCase("SerialNO")) {
						useData.setOrderNum(parser.nextText());
					} else if (tagName.equalsIgnoreCase("Date")) {
						useData.setDate(parser.nextText());
					} else if (tagName.equalsIgnoreCase("TraceNum")) {
						useData.setTraceNum(parser.nextText());
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return useData;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_Pay_params 返回值： 参 数：xmlstr：原始报文内容 功 能：解析支付返回的参数
	 * 
	 * *
	 * **************************************************************************
	 */
	public static PayListUseData parse_Pay_params(String xmlStr) {
		// Created before the check, so null or empty input still gives a non-null, unfilled
		// object.
		PayListUseData payListUseData = new PayListUseData();

		if (xmlStr == null || xmlStr.equals("")) {
			return payListUseData;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType();
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Tags here are matched case-sensitively, except deviceID and guestID at the
					// end, which accept any case.
					if (tagName.equals("pubKeyIndex")) {
						payListUseData.setPubKeyIndex(parser.nextText());
					} else if (tagName.equals("termStatus")) {
						payListUseData.setTermStatus(parser.nextText());
					} else if (tagName.equals("traceNum")) {
						payListUseData.setTraceNum(parser.nextText());
					} else if (tagName.equals("merID")) {
						payListUseData.setMerID(parser.nextText());
					} else if (tagName.equals("merName")) {
						payListUseData.setMerName(parser.nextText());
					} else if (tagName.equals("date")) {
						payListUseData.setDate(parser.nextText());
					} else if (tagName.equals("acqBIN")) {
						payListUseData.setAcqBIN(parser.nextText());
					} else if (tagName.equals("fwdBIN")) {
						payListUseData.setFwdBIN(parser.nextText());
					} else if (tagName.equals("tp")) {
						payListUseData.setTp(parser.nextText());
					} else if (tagName.equals("termID")) {
						payListUseData.setTermID(parser.nextText());
					} else if (tagName.equals("timeout")) {
						// timeout is the only numeric field. Its text goes through
						// Integer.parseInt, so 60 becomes the int 60. Empty or non-numeric text
						// throws NumberFormatException, which the catches below do not cover, so
						// it leaves this method.
						payListUseData.setTimeout(Integer.parseInt(parser
								.nextText()));
					} else if (tagName.equals("bizCtlC")) {
						payListUseData.setBizCtlC(parser.nextText());
					} else if (tagName.equals("extension")) {
						payListUseData.setExtension(parser.nextText());

					} else if (tagName.equals("purchAmounts")) {
						payListUseData.setPurchAmounts(parser.nextText());
					} else if (tagName.equals("mobile")) {
						payListUseData.setMobile(parser.nextText());
					} else if (tagName.equals("traceInCardNum")) {
						payListUseData.setTraceInCardNum(parser.nextText());
					} else if (tagName.equals("billNumber")) {
						payListUseData.setBillNumber(parser.nextText());
					} else if (tagName.equals("businessType")) {
						payListUseData.setBusinessType(parser.nextText());
					} else if (tagName.equals("pakageName")) {
						payListUseData.setPakageName(parser.nextText());
					} else if (tagName.equals("className")) {
						payListUseData.setClassName(parser.nextText());
					} else if (tagName.equals("currency")) {
						payListUseData.setCurrency(parser.nextText());
					} else if (tagName.equals("orderNum")) {
						payListUseData.setOrderNum(parser.nextText());
					} else if (tagName.equals("orderInfo")) {
						payListUseData.setOrderInfo(parser.nextText());
					} else if (tagName.equals("noticeURL")) {
						payListUseData.setNoticeURL(parser.nextText());
					} else if (tagName.equals("billType")) {
						payListUseData.setBillType(parser.nextText());
					} else if (tagName.equals("billNumber")) {
						payListUseData.setBillNumber(parser.nextText());
					} else if (tagName.equals("areaCode_bill")) {
						// The areaCode_bill element is stored through setAreaCode.
						payListUseData.setAreaCode(parser.nextText());
					} else if (tagName.equals("addAreaCode")) {
						payListUseData.setAddAreaCode(parser.nextText());
					} else if (tagName.equals("billMonth")) {
						payListUseData.setBillMonth(parser.nextText());
					} else if (tagName.equals("addData")) {
						payListUseData.setAddData(parser.nextText());
					} else if (tagName.equals("details")) {
						payListUseData.setDetails(parser.nextText());
					} else if (tagName.equalsIgnoreCase("deviceID")) {
						payListUseData.setDeviceID(parser.nextText());

					} else if (tagName.equalsIgnoreCase("guestID")) {
						payListUseData.setGuestID(parser.nextText());

					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return payListUseData;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_TradeRecordList 返回值： 参 数：xmlstr：原始报文内容 功 能：解析查询历史记录列表
	 * 
	 * *
	 * **************************************************************************
	 */
	public static TradeRecordList parse_TradeRecordList(String xmlstr) {

		// Returned as is for null or empty input, so the caller always gets an object, though its
		// record list is not set in that case.
		TradeRecordList tradeRecordList = new TradeRecordList();
		if (xmlstr == null || xmlstr.equals("")) {
			return tradeRecordList;
		}
		// Records are collected in this local list and attached to the result only after the whole
		// document has been walked.
		ArrayList<TradeRecordInfo> orderInfoList = new ArrayList<TradeRecordInfo>();
		TradeRecordInfo orderInfo = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlstr));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// totalPage may appear at any depth and is stored on the list object, not on a
					// record.
					if (tagName.equalsIgnoreCase("totalPage")) {

						tradeRecordList.setTotalPage(parser.nextText());
					} else if (tagName.equalsIgnoreCase("orderInfo")) {
						// Each orderInfo start opens a fresh record. The field branches below
						// write into whichever record was opened last.
						orderInfo = new TradeRecordInfo();
					} else if (tagName.equalsIgnoreCase("bizType")) {
						orderInfo.setBizType(parser.nextText());
					} else if (tagName.equalsIgnoreCase("txnAmount")) {
						orderInfo.setTxnAmount(parser.nextText());
					} else if (tagName.equalsIgnoreCase("txnDate")) {
						orderInfo.setTxnDate(parser.nextText());
					} else if (tagName.equalsIgnoreCase("txnTime")) {
						orderInfo.setTxnTime(parser.nextText());
					} else if (tagName.equalsIgnoreCase("orderNo")) {
						orderInfo.setOrderNo(parser.nextText());

					} else if (tagName.equalsIgnoreCase("orderStatus")) {
						orderInfo.setOrderStatus(parser.nextText());
					} else if (tagName.equalsIgnoreCase("orderDesc")) {
						orderInfo.setOrderDesc(parser.nextText());
					}
					break;

				// Field end tags are consumed by nextText, so only container ends such as
				// orderInfo arrive here. Each closed orderInfo adds its record, and an orderInfo
				// that never closes is left out.
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("orderInfo")) {
						orderInfoList.add(orderInfo);
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
			// Reached only if the walk finishes. After an XML or IO error the records gathered so
			// far are not attached, and the returned object keeps its initial record list.
			tradeRecordList.setOrderInfoList(orderInfoList);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tradeRecordList;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_PaymentResoultInfo
	 * 
	 * 参 数：xmlstr：原始报文内容 功 能：解析支付结果判断返回的数据
	 * 
	 * *
	 * **************************************************************************
	 */
	// <pgf>
	// <resp>
	// <respCode>0000</respCode>
	// </resp>
	// </pgf>
	public static PaymentResoultInfo parse_PaymentResoultInfo(String xmlstr) {
		// Unlike the other methods, null or empty input gives null here, so callers must check for
		// null before reading the response code.
		PaymentResoultInfo resoultInfo = null;
		if (xmlstr == null || xmlstr.equals("")) {
			return resoultInfo;
		}
		resoultInfo = new PaymentResoultInfo();
		// The catch below takes any Exception, runtime ones included, so this method never throws.
		// It returns the object built up to the failure.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			XmlPullParser parser = factory.newPullParser();

			parser.setInput(new StringReader(xmlstr));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// str is reset for every start tag, so the log line below shows text only for
					// respCode. For the sample reply, pgf and resp are logged with an empty str,
					// and respCode with 0000.
					String str = "";
					if (tagName.equalsIgnoreCase("respCode")) {
						str = parser.nextText();
						resoultInfo.setRespCode(str);

					}
					// Runs for every start tag, matched or not, and writes at error level.
					mylogger.e("tagName:" + tagName + ",str:" + str);
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resoultInfo;
	}

	/**
	 * ****************************************************************************
	 * 
	 * 函 数 名：parse_UserInfo 参 数：xmlstr：原始报文内容 功 能：解析用户信息
	 * 
	 * *
	 * **************************************************************************
	 */
	public static UserInfo parse_UserInfo(String xmlstr) {
		// Created before the check, so null or empty input gives a UserInfo with both ids at their
		// defaults.
		UserInfo useData = new UserInfo();
		if (xmlstr == null || xmlstr.equals("")) {
			return useData;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlstr));
			int eventType = parser.getEventType();
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Both tags are matched in any case and at any depth. If a tag repeats, the
					// last value read is the one kept.
					if (tagName.equalsIgnoreCase("deviceID")) {
						useData.setDeviceID(parser.nextText());
					} else if (tagName.equalsIgnoreCase("guestID")) {
						useData.setGuestID(parser.nextText());
					}
					break;
				}
				eventType = parser.next(); // 手动跳转下一个节点
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return useData;
	}

}
