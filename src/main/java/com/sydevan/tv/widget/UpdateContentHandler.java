package com.sydevan.tv.widget;

import com.sydevan.tv.xml.SoftwareVersion;
import com.sydevan.tv.xml.document.SoftwareDocument;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that fills a SoftwareDocument from update XML. Text is matched by the name of the
 * innermost open element.
 */
public class UpdateContentHandler extends DefaultHandler{
	SoftwareDocument softWareDoc;
	String tagName;
	StringBuilder text = new StringBuilder();
	
	public UpdateContentHandler(SoftwareDocument softWare) {
		this.softWareDoc = softWare;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		this.tagName = qName;
		this.text.setLength(0);
		if(this.tagName.equals("SydeVan")){
			// A SydeVan element replaces the document given to the constructor, so read the result
			// with getSoftWareDoc, not through the original reference.
			softWareDoc=new SoftwareDocument();
		}else if(this.tagName.equals("Software")){
			softWareDoc.setSoftware(new SoftwareVersion());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {	
		// Clearing the name stops whitespace between elements from being written into the last
		// field.
		this.tagName="";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may split one element's text across several calls, so each call passes the
		// text gathered so far to the setter.
		text.append(ch,start,length);
		String temp = text.toString();
		if(this.tagName.equals("Version")){
			softWareDoc.getSoftware().setVersion(temp);
		}else if(this.tagName.equals("Url")){
			softWareDoc.getSoftware().setUrl(temp);
		}else if(this.tagName.equals("Force")){
			softWareDoc.getSoftware().setForce(temp);
		}else if(this.tagName.equals("Log")){
			softWareDoc.getSoftware().setLog(temp);
		}else if(this.tagName.equals("PublicDate")){
			softWareDoc.getSoftware().setPublicDate(temp);
		}else if(this.tagName.equals("LastBuildDate")){
			softWareDoc.getSoftware().setLastBuildDate(temp);
		}
	}
	public SoftwareDocument getSoftWareDoc() {
		return softWareDoc;
	}

	public void setSoftWareDoc(SoftwareDocument softWareDoc) {
		this.softWareDoc = softWareDoc;
	}
}
