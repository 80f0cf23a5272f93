package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchMediaSydeVan implements Serializable{

	private static final long serialVersionUID = 4759103462353132368L;
	/**
	 * Unlike the other wrappers, this response nests its document under "result" rather than
	 * "SydeVan".
	 */
	@SerializedName("result")
	SearchMediaDocument searchMediaDocument;
	public SearchMediaDocument getSearchMediaDocument() {
		return searchMediaDocument;
	}
	public void setSearchMediaDocument(SearchMediaDocument searchMediaDocument) {
		this.searchMediaDocument = searchMediaDocument;
	}
	
}
