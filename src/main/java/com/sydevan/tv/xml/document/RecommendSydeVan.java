package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Root wrapper for this response; Gson expects the document under the top-level key "SydeVan".
 */
public class RecommendSydeVan implements Serializable {

	private static final long serialVersionUID = 8482187358841591728L;

	@SerializedName("SydeVan")
	RecommendDocument recommendDocument;

	public RecommendDocument getRecommendDocument() {
		return recommendDocument;
	}

	public void setRecommendDocument(RecommendDocument recommendDocument) {
		this.recommendDocument = recommendDocument;
	}

	@Override
	public String toString() {
		return "RecommendSydeVan [recommendDocument=" + recommendDocument + "]";
	}

	
}
