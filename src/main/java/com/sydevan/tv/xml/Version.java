/*
 * Base for the version records, mapped by Gson from the capitalised keys "Version", "PublicDate",
 * "LastBuildDate" and "Url". The dates are kept as raw strings, with no date parsing.
 * SearchScopeVersion and StarVersion use the three-string constructor, and SoftwareVersion uses
 * the four-string one to add a url.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {
	private static final long serialVersionUID = -507410845565260814L;
	/**
	 * The fields are package-private so that subclasses in this package can read them directly, as
	 * StarVersion.toString does.
	 */
	@SerializedName("Version")
	String version;
	@SerializedName("PublicDate")
	String publicDate;
	@SerializedName("LastBuildDate")
	String lastBuildDate;
	@SerializedName("Url")
	String url;
	
	public Version() {}
	
	/**
	 * Leaves url null, which suits versions that have no download location.
	 */
	public Version(String version, String publicDate, String lastBuildDate) {
		super();
		this.version = version;
		this.publicDate = publicDate;
		this.lastBuildDate = lastBuildDate;
	}

	/**
	 * The only constructor that sets url, and the one SoftwareVersion uses.
	 */
	public Version(String version, String publicDate, String lastBuildDate,
		       String url) {
	    super();
	    this.version = version;
	    this.publicDate = publicDate;
	    this.lastBuildDate = lastBuildDate;
	    this.url = url;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the publicDate
	 */
	public String getPublicDate() {
		return publicDate;
	}

	/**
	 * @param publicDate
	 *            the publicDate to set
	 */
	public void setPublicDate(String publicDate) {
		this.publicDate = publicDate;
	}

	/**
	 * @return the lastBuildDate
	 */
	public String getLastBuildDate() {
		return lastBuildDate;
	}

	/**
	 * @param lastBuildDate
	 *            the lastBuildDate to set
	 */
	public void setLastBuildDate(String lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}
	
    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }
	
	@Override
	public String toString() {
		return "Version [version=" + version + ", publicDate=" + publicDate
				   + ", lastBuildDate=" + lastBuildDate + ", url=" + url + "]";
	}
}
