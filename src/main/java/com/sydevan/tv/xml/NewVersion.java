/*
 * Version subtype with no fields of its own; both constructors delegate to Version, and toString
 * prints version, publicDate and lastBuildDate labelled NewVersion.
 */
package com.sydevan.tv.xml;

public class NewVersion extends Version{

	private static final long serialVersionUID = -1852992808713365786L;
	public NewVersion() {
		super();
	}
	public NewVersion(String version, String publicDate, String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}
	@Override
	public String toString() {
		return "NewVersion [version=" + version + ", publicDate=" + publicDate
				+ ", lastBuildDate=" + lastBuildDate + "]";
	}
}
