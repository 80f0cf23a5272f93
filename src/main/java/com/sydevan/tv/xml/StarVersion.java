/*
 * Version data for the star content, using only the three inherited strings; url stays null unless
 * set.
 */
package com.sydevan.tv.xml;

public class StarVersion extends Version {
	private static final long serialVersionUID = -7099883040159074835L;

	public StarVersion() {
		super();
	}
	
	public StarVersion (String version, String publicDate,String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}
	
	@Override
	public String toString() {
		// The inherited url is not printed.
		return "StarVersion [version=" + version + ", publicDate="
				+ publicDate + ", lastBuildDate=" + lastBuildDate + "]";
	}
	
}
