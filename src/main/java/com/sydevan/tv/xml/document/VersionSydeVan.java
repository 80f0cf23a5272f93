package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionSydeVan implements Serializable {

	private static final long serialVersionUID = 1614865639298920149L;
	/**
	 * Gson finds the version document under the top-level "SydeVan" key.
	 */
	@SerializedName("SydeVan")
	VersionDocument versionDoc;

	public VersionDocument getVersionDoc() {
		return versionDoc;
	}

	public void setVersionDoc(VersionDocument versionDoc) {
		this.versionDoc = versionDoc;
	}

}
