/*
 * Retrieves version information from a URL by parsing the JSON into a VersionSydeVan wrapper and
 * returning the VersionDocument inside it. Both constructors set the inherited document field; the
 * no-argument one uses a new VersionSydeVan.
 */
package com.sydevan.tv.json.instance;

import com.sydevan.tv.exception.NetWorkInfoException;
import com.sydevan.tv.json.factory.JsonInstanceParserException;
import com.sydevan.tv.xml.document.VersionDocument;
import com.sydevan.tv.xml.document.VersionSydeVan;

/**
 * @Title: VersionJsonInstanceParser.java 
 *  
 */

public class VersionJsonInstanceParser extends JsonParser<VersionDocument> implements
		JsonInstanceParser<VersionDocument> {

	public VersionJsonInstanceParser(){
		super();
		document = new VersionSydeVan();
	}
	
	public VersionJsonInstanceParser(VersionSydeVan document){
		super();
		this.document = document;
	}
	/**
	 * diskCache and timeOut are passed to parse unchanged, along with the URL and the wrapper
	 * class.
	 */
	@Override
	public VersionDocument instance(String urlString,boolean diskCache,int timeOut) throws JsonInstanceParserException,NetWorkInfoException {
		VersionDocument versionDoc = null;
		// The result is unwrapped from a VersionSydeVan. A missing wrapper or version document
		// gives null, not an exception.
		VersionSydeVan vkl = (VersionSydeVan) parse(urlString, VersionSydeVan.class, diskCache,timeOut);
		if(vkl != null&&vkl.getVersionDoc()!=null){
			 versionDoc = vkl.getVersionDoc();
		}
		return versionDoc;
	}

}
