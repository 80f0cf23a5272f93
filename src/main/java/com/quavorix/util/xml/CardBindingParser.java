/*
 * Parses an XML string with SAX into a CardBindingUseData, whose fields CardBindingHandler fills
 * as parse events arrive. The result object is created before parsing starts, so the method never
 * returns null. On a SAX, configuration or I/O error the stack trace is printed and whatever the
 * handler has filled so far is returned.
 */
package com.quavorix.util.xml;

import com.quavorix.model.CardBindingUseData;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CardBindingParser
{
	public static CardBindingUseData parse(String res_xml)
	{
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		CardBindingUseData cardBindingUseData = new CardBindingUseData(null, null, null);
		try
		{
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 禁止解析外部实体
			try
			{
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException ignored)
			{
				// 解析器不支持该特性时保持默认设置
			}
			// The handler writes into cardBindingUseData directly, which is why that same object
			// is returned after parse.
			CardBindingHandler handler = new CardBindingHandler(
					cardBindingUseData);
			xmlReader.setContentHandler(handler);
			xmlReader
					.parse(new InputSource(new StringReader(res_xml)));
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return cardBindingUseData;
	}
}
