/*
 * Search-scope Version with no fields of its own; the three-string constructor leaves url null.
 */
package com.sydevan.tv.xml;

public class SearchScopeVersion extends Version {

	private static final long serialVersionUID = -4177093263743921080L;

	public SearchScopeVersion() {
		super();
	}

	public SearchScopeVersion(String version, String publicDate,
			String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}

}
