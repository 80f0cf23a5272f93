/*
 * Version subtype with no fields of its own; the constructors pass version, publicDate and
 * lastBuildDate to Version, and toString labels them as FaqVersion.
 */
package com.sydevan.tv.xml;

public class FaqVersion extends Version{

	private static final long serialVersionUID = 1613183799532797604L;

	public FaqVersion() {
	}
	public FaqVersion(String version, String publicDate, String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}

	@Override
	public String toString() {
		return "FaqVersion [version=" + version + ", publicDate=" + publicDate
				+ ", lastBuildDate=" + lastBuildDate + "]";
	}
}
