package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unwraps the FAQ document from the root "SydeVan" key.
 */
public class FAQSydeVan implements Serializable {
	private static final long serialVersionUID = -2883197171357113602L;
	@SerializedName("SydeVan")
	FAQDocument faq;
	
	public FAQDocument getFaq() {
		return faq;
	}
	public void setFaq(FAQDocument faq) {
		this.faq = faq;
	}
}
