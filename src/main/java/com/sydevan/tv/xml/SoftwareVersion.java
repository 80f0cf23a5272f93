/*
 * Version of the application software, which adds a force flag and a change log to the download
 * url held in Version. The full constructor passes url up through Version's four-argument form.
 */
package com.sydevan.tv.xml;

public class SoftwareVersion extends Version {
	private static final long serialVersionUID = -7157936228324381793L;
	String force;
	String log;
	
	public SoftwareVersion() {
		super();
	}
	
	public SoftwareVersion (String version, String publicDate,String lastBuildDate,String url,String force,String log) {
		super(version, publicDate, lastBuildDate, url);
		this.force = force;
		this.log = log;		
	}
		
	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	@Override
	public String toString() {
		// The inherited version, dates and url are not printed.
		return "SoftwareVersion [force=" + force + ", log=" + log + "]";
	}
	
}
