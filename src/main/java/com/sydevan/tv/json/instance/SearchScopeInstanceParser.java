package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.SearchScopeDocument;
import com.sydevan.tv.xml.document.SearchScopeSydeVan;

/**
 * @Title: SearchScopeInstanceParser.java 
 */
public class SearchScopeInstanceParser extends JsonParser<SearchScopeDocument> implements
		JsonInstanceParser<SearchScopeDocument> {

	public SearchScopeInstanceParser(){
		super();
		document = new SearchScopeSydeVan();
	}
	
	public SearchScopeInstanceParser(SearchScopeSydeVan document){
		super();
		this.document = document;
	}
	@Override
	public SearchScopeDocument instance(String urlString ,boolean diskCache,int timeOut) throws JsonInstanceParserException,NetWorkInfoException {
		SearchScopeDocument ssDoc = null;
		// parse reads the JSON as a SearchScopeSydeVan wrapper. If the wrapper or its scope
		// document is missing, ssDoc stays null and the caller gets null.
		SearchScopeSydeVan searchkl = (SearchScopeSydeVan) parse(urlString, SearchScopeSydeVan.class, diskCache,timeOut);
		if(searchkl != null&&searchkl.getScopeDoc()!=null){
			 ssDoc = searchkl.getScopeDoc();
		}
		return ssDoc;
	}

}
