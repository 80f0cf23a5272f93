/*
 * Reads the text of acctNum, respCode and cardType elements from an XML string with an
 * XmlPullParser and returns it in a CardBindingUseData. It walks parser events until END_DOCUMENT
 * and acts only on start tags with those three names. Parser and I/O errors are logged or printed,
 * and whatever was collected so far is returned.
 */
package com.quavorix.util;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CardBindingPullParser {
	public static CardBindingUseData parse(String xmlStr) {
		MyLogger mylogger =MyLogger.getLogger();
		// The no-argument constructor leaves each field as an empty string, so a missing element
		// comes back empty, not null.
		CardBindingUseData cardBindingUseData =new CardBindingUseData();
		mylogger.e("gggggggggg");
		try { 

			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance(); 

			XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser(); 

			xmlPullParser.setInput(new StringReader(xmlStr) ); 

			int eventType = xmlPullParser.getEventType(); 



			while(eventType != XmlPullParser.END_DOCUMENT){ 
	        	
			switch(eventType){ 

			case XmlPullParser.START_TAG:  
				String tagName = xmlPullParser.getName();
				mylogger.e("gggggggggg==" + tagName);
                 			
				// nextText reads the element text and leaves the parser on the end tag, so the
				// next() at the loop bottom moves past it. If the element holds child elements,
				// nextText throws, the error is logged, the field is left as it was, and the walk
				// carries on.
				if(tagName.equals("acctNum")){ 
					
                   	try{
                   		mylogger.e("htf000001");
                   		int n = xmlPullParser.getAttributeCount();  
                   		mylogger.e("htf1111111111111111====" + n);
                   		cardBindingUseData.setAcctNum(xmlPullParser.nextText().trim());
                   	}
                   	catch(Exception ex){
                   		mylogger.e("extion===" +ex.toString());
                   	}
                   	MyLogger.getLogger().e(cardBindingUseData.getAcctNum());
                   }
				if(tagName.equals("respCode")){ 
                   	try{
                   		cardBindingUseData.setRespCode(xmlPullParser.nextText().trim());
                   	}
                   	catch(Exception ex){
                   		mylogger.e("extion===" +ex.toString());
                   	}

               }
				// A name seen twice overwrites the earlier value, so the last occurrence wins.
				if(tagName.equals("cardType")){ 
                   	try{
                   		cardBindingUseData.setCardType(xmlPullParser.nextText().trim());
                   	}
                   	catch(Exception ex){
                   		mylogger.e("extion===" +ex.toString());
                   	}
               }

				break; 

			default:
				break;
			}

			eventType = xmlPullParser.next();
			
			}//while

			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cardBindingUseData;
	}
}
