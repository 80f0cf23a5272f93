package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.MessageBox;
import com.sydevan.tv.xml.document.FAQSydeVan;
import com.sydevan.tv.xml.document.MessageBoxDocument;
import com.sydevan.tv.xml.document.MessageBoxSydeVan;

public class MessageBoxJsonInstanceParser extends JsonParser<MessageBoxDocument> implements  JsonInstanceParser<MessageBoxDocument>{

	
	
	public MessageBoxJsonInstanceParser(){
		super();
		document = new FAQSydeVan();
	}
	
	public  MessageBoxJsonInstanceParser(MessageBox document){
		super();
		this.document = document;
	} 
	
	@Override
	public MessageBoxDocument instance(String urlString,boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException{
		MessageBoxDocument mbDoc = null;
		// The MessageBoxSydeVan class given to parse sets how the JSON is read. Only its inner
		// document is returned, and a missing wrapper or document gives null instead of an
		// exception.
		MessageBoxSydeVan mbkl = (MessageBoxSydeVan) parse(urlString, MessageBoxSydeVan.class, diskCache,timeOut);
		if(mbkl!=null&&mbkl.getMessageBoxDocument()!=null){
			mbDoc = mbkl.getMessageBoxDocument();
		}
		return mbDoc;
	}
	
}
