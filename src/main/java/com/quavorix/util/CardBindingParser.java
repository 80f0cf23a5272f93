/*
 * Parses a card-binding XML response with SAX, handing a pre-built CardBindingUseData to a
 * CardBindingHandler and returning that same object once parsing ends or fails.
 */
package com.quavorix.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CardBindingParser {
	public static CardBindingUseData parse(String res_xml) {
			String acctNum = null;
			String respCode = null;
			String cardType = null;
			
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			// Built with nulls, so any field left unset stays null rather than empty.
			CardBindingUseData  cardBindingUseData =new  CardBindingUseData(acctNum,respCode,cardType);
			try {
				SAXParser saxparser = factory.newSAXParser();
				XMLReader xmlreader = saxparser.getXMLReader();
				CardBindingHandler cardBindingHandler =new CardBindingHandler(cardBindingUseData);
				xmlreader.setContentHandler(cardBindingHandler);
				xmlreader.parse( new InputSource(new StringReader(res_xml)) );

			} catch (SAXException e) {
				// Errors are only printed; the caller still gets the object, possibly partly
				// filled.
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		return   cardBindingUseData;
	}

}
