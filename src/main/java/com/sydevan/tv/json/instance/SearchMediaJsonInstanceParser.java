/*
 * Loads search results from a URL by parsing the JSON into a SearchMediaSydeVan wrapper and
 * returning the SearchMediaDocument it holds. Each constructor fills the inherited document field;
 * the no-argument one uses a new empty wrapper.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.SearchMediaDocument;
import com.sydevan.tv.xml.document.SearchMediaSydeVan;

public class SearchMediaJsonInstanceParser extends JsonParser<SearchMediaDocument> implements
		JsonInstanceParser<SearchMediaDocument> {

	public SearchMediaJsonInstanceParser(){
		super();
		document = new SearchMediaSydeVan();
	}
	
	public SearchMediaJsonInstanceParser(SearchMediaSydeVan document){
		super();
		this.document = document;
	}
	@Override
	public SearchMediaDocument instance(String urlString,boolean diskCache,int timeOut)  throws JsonInstanceParserException , NetWorkInfoException{
		SearchMediaDocument doc = null;
		SearchMediaSydeVan smk = (SearchMediaSydeVan) parse( urlString , SearchMediaSydeVan.class, diskCache,timeOut);
		// If parse returns null or the wrapper has no inner document, doc stays null and is
		// returned as is.
		if(smk!=null&&smk.getSearchMediaDocument()!=null){
			doc = smk.getSearchMediaDocument();
		}
		return doc;
	}
	
	
}
