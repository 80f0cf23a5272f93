/*
 * Version subtype with a three-argument constructor and a four-argument one that also passes url
 * to Version. toString includes url as well as the three fields the other Version subtypes print.
 */
package com.sydevan.tv.xml;

public class MessageBoxVersion extends Version{

	private static final long serialVersionUID = 437165547929596796L;
	public MessageBoxVersion() {
		super();
	}
	public MessageBoxVersion(String version, String publicDate,
			String lastBuildDate, String url) {
		super(version, publicDate, lastBuildDate, url);
	}
	public MessageBoxVersion(String version, String publicDate,
			String lastBuildDate) {
		super(version, publicDate, lastBuildDate);
	}
	@Override
	public String toString() {
		return "MessageBoxVersion [version=" + version + ", publicDate="
				+ publicDate + ", lastBuildDate=" + lastBuildDate + ", url="
				+ url + "]";
	}
	
}
