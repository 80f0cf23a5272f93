/*
 * Fills the CardBindingUseData given to the constructor from a card binding reply: the text of
 * each acctNum, respCode or cardType element is stored untrimmed, and a repeated element keeps its
 * last value.
 */
package com.quavorix.util.xml;

import com.quavorix.model.CardBindingUseData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a card binding reply: fills acctNum, respCode and cardType from the elements of
 * those names, wherever they stand.
 */
public class CardBindingHandler extends DefaultHandler
{
	private final CardBindingUseData cardBindingUseData;
	private StringBuilder text;

	public CardBindingHandler(CardBindingUseData cardBindingUseData)
	{
		this.cardBindingUseData = cardBindingUseData;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// The buffer is restarted per element and nulled in endElement, so only leaf text counts:
		// a parent closing after its child finds null and is skipped.
		text = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		if (text != null)
		{
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// A parser without namespace awareness leaves localName empty, so qName is used instead.
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if (text == null)
		{
			return;
		}
		if (name.equals("acctNum"))
		{
			cardBindingUseData.setAcctNum(text.toString());
		}
		else if (name.equals("respCode"))
		{
			cardBindingUseData.setRespCode(text.toString());
		}
		else if (name.equals("cardType"))
		{
			cardBindingUseData.setCardType(text.toString());
		}
		text = null;
	}
}
