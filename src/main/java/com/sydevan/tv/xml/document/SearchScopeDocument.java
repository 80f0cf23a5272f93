/*
 * Gson-mapped search-scope document, nested under "SydeVan" in SearchScopeSydeVan; the
 * "SearchScopes" array fills searchScopes, next to the version and date fields inherited from
 * EPGDocument.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.SearchScope;

import java.util.List;

public class SearchScopeDocument extends EPGDocument{

	private static final long serialVersionUID = -3223064962279008395L;

	@SerializedName("SearchScopes")
	List<SearchScope> searchScopes;

	public List<SearchScope> getSearchScopes() {
		return searchScopes;
	}

	public void setSearchScopes(List<SearchScope> searchScopes) {
		this.searchScopes = searchScopes;
	}

	/**
	 * Unlike MessageBoxDocument and RecommendDocument, the output here also includes the inherited
	 * version, publicDate and lastBuildDate.
	 */
	@Override
	public String toString() {
		return "SearchScopeDocument [searchScopes=" + searchScopes + ", version=" + version + ", publicDate="
				+ publicDate + ", lastBuildDate=" + lastBuildDate + "]";
	}

}
