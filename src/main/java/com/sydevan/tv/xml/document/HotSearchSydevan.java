package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON root wraps the document under "SydeVan". Unwrap it with getDocument.
 */
public class HotSearchSydevan implements Serializable {

	private static final long serialVersionUID = 978517683204053129L;
	
	@SerializedName("SydeVan")
	private HotSearchDocument document;

	public HotSearchDocument getDocument() {
		return document;
	}

	public void setDocument(HotSearchDocument document) {
		this.document = document;
	}
}
