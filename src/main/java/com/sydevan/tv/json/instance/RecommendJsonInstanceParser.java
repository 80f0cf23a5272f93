/*
 * Fetches recommendation JSON from a URL through the inherited parse, reads it as a
 * RecommendSydeVan wrapper and returns only the RecommendDocument inside it.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.RecommendDocument;
import com.sydevan.tv.xml.document.RecommendSydeVan;

public class RecommendJsonInstanceParser extends JsonParser<RecommendDocument> implements JsonInstanceParser<RecommendDocument> {

	@Override
	public RecommendDocument instance(String urlString,boolean diskCache,int timeOut)	throws JsonInstanceParserException , NetWorkInfoException {
		
		RecommendSydeVan rks = (RecommendSydeVan) parse( urlString , RecommendSydeVan.class , diskCache,timeOut);
		
		// A missing wrapper or inner document gives null rather than an exception, so callers must
		// check for null.
		if ( rks != null && rks.getRecommendDocument() != null ) {
			
			return rks.getRecommendDocument();	
	
		} else {
			
			return null ;
			
		}
		
	}
	
}
