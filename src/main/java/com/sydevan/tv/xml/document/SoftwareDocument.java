package com.sydevan.tv.xml.document;

import com.sydevan.tv.xml.SoftwareVersion;

/**
 * update.xml of the upgrade server: its SydeVan root holds one Software element.
 */
public class SoftwareDocument extends EPGDocument {

	private static final long serialVersionUID = 2710944613520571135L;
	SoftwareVersion software;

	public SoftwareVersion getSoftware() {
		return software;
	}

	public void setSoftware(SoftwareVersion software) {
		this.software = software;
	}
}
