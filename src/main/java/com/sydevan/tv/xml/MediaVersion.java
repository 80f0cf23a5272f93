/*
 * Version subtype that adds no state; both constructors hand off to Version, and toString prints
 * the three inherited fields under the MediaVersion label.
 */
package com.sydevan.tv.xml;

public class MediaVersion extends Version{
	private static final long serialVersionUID = -3458065837342279395L;

	public MediaVersion() {
		super();
	}

	public MediaVersion(String version, String publicDate, String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}

	@Override
	public String toString() {
		return "MediaVersion [version=" + version + ", publicDate=" + publicDate
				+ ", lastBuildDate=" + lastBuildDate + "]";
	}
	
}
