/*
 * Fetches weather JSON from a URL and parses it straight into a WeatherDocument, with no wrapper
 * object to unwrap.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.WeatherDocument;

/**
 * @Title: WeatherJsonInstanceParser.java 
 */
public class WeatherJsonInstanceParser extends JsonParser<WeatherDocument> implements JsonInstanceParser<WeatherDocument>{
	
	public WeatherJsonInstanceParser(){
		super();
		document = new WeatherDocument();
	}

	public  WeatherJsonInstanceParser(WeatherDocument document){
		super();
		this.document = document;
	}    

	@Override
	public WeatherDocument instance(String urlString,boolean diskCache,int timeOut) throws JsonInstanceParserException, NetWorkInfoException{
		// Whatever parse returns, null included, is cast and returned without a check, so callers
		// must handle null.
		WeatherDocument weatherDoc = (WeatherDocument) parse(urlString, WeatherDocument.class, diskCache,timeOut);
		return weatherDoc;
	}
	
}
