package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchScopeSydeVan implements Serializable {

	private static final long serialVersionUID = 3904929679639904723L;
	/**
	 * The scope document sits under the top-level "SydeVan" key of the response.
	 */
	@SerializedName("SydeVan")
	SearchScopeDocument scopeDoc;

	public SearchScopeDocument getScopeDoc() {
		return scopeDoc;
	}

	public void setScopeDoc(SearchScopeDocument scopeDoc) {
		this.scopeDoc = scopeDoc;
	}

}
