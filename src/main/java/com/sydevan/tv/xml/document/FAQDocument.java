package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.Question;

import java.util.List;

/**
 * faq.js: the questions of the service centre's FAQ, under the root "SydeVan" key.
 */
public class FAQDocument extends EPGDocument {

	private static final long serialVersionUID = -5003786437794466130L;
	@SerializedName("Question")
	List<Question> questions;

	public List<Question> getQuestions() {
		return questions;
	}
}
