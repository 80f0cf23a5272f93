package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON root wraps the document under "SydeVan". The class name is spelled as it stands and
 * does not affect the key.
 */
public class ClewMesageSydeVan implements Serializable {

	private static final long serialVersionUID = -6926681801683158789L;
	@SerializedName("SydeVan")
	ClewMessageDocument clewMessageDocument;

	/**
	 * @return the clewMessageDocument
	 */
	public ClewMessageDocument getClewMessageDocument() {
		return clewMessageDocument;
	}

	/**
	 * @param clewMessageDocument the clewMessageDocument to set
	 */
	public void setClewMessageDocument(ClewMessageDocument clewMessageDocument) {
		this.clewMessageDocument = clewMessageDocument;
	}

	@Override
	public String toString() {
		return "ClewMesageSydeVan [clewMessageDocument=" + clewMessageDocument
				+ "]";
	}

}
