package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Base for the parsed documents. The fields are package-private, so subclasses in this package
 * print them directly.
 */
public class EPGDocument implements Serializable {
	private static final long serialVersionUID = 6718687409760419466L;
	@SerializedName("Version")
	String version;
	/**
	 * Date fields depend on the Gson instance's date format. Text that does not match it fails the
	 * parse.
	 */
	@SerializedName("PublicDate")
    Date publicDate;
	@SerializedName("LastBuildDate")
	Date lastBuildDate;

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
    public Date getPublicDate() {
        return publicDate;
    }

    /**
     * @param publicDate
     *            the publicDate to set
     */
    public void setPublicDate(Date publicDate) {
        this.publicDate = publicDate;
    }

	/**
	 * @return the lastBuildDate
	 */
	public Date getLastBuildDate() {
		return lastBuildDate;
	}

	/**
	 * @param lastBuildDate
	 *            the lastBuildDate to set
	 */
	public void setLastBuildDate(Date lastBuildDate) {
		this.lastBuildDate = lastBuildDate;
	}

	@Override
	public String toString() {
		return "EPGDocument [version=" + version 
				   + ", publicDate=" + publicDate 
				   + ", lastBuildDate=" + lastBuildDate + "]";
	}

}
