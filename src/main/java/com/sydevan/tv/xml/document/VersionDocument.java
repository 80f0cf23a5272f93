/*
 * Gson-mapped version document, nested under "SydeVan" in VersionSydeVan, with one version object
 * each for media, search scope, star and FAQ under "Media", "SearchScope", "Star" and "Faq". A key
 * missing from the payload leaves its field null, so a getter here can return null.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.FaqVersion;
import com.sydevan.tv.xml.MediaVersion;
import com.sydevan.tv.xml.SearchScopeVersion;
import com.sydevan.tv.xml.StarVersion;

public class VersionDocument extends EPGDocument {

	private static final long serialVersionUID = -1270046583974818364L;
	@SerializedName("Media")
	MediaVersion media;
	@SerializedName("SearchScope")
	SearchScopeVersion searchScope;
	@SerializedName("Star")
	StarVersion star;
	@SerializedName("Faq")
	FaqVersion faq;

	public MediaVersion getMedia() {
		return media;
	}

	public void setMedia(MediaVersion media) {
		this.media = media;
	}

	public SearchScopeVersion getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(SearchScopeVersion searchScope) {
		this.searchScope = searchScope;
	}

	public StarVersion getStar() {
		return star;
	}

	public void setStar(StarVersion star) {
		this.star = star;
	}
	public FaqVersion getFaq() {
		return faq;
	}

	public void setFaq(FaqVersion faq) {
		this.faq = faq;
	}

	/**
	 * Prints the four version objects first, followed by the inherited version and date fields.
	 */
	@Override
	public String toString() {
		return "VersionDocument [media=" + media + ", searchScope=" + searchScope + ", star=" + star + ", faq=" + faq
				+ ", version=" + version + ", publicDate=" + publicDate + ", lastBuildDate=" + lastBuildDate + "]";
	}

	

}
