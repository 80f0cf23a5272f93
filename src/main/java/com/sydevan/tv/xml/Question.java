package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of faq.js: the question (subject) and its answer (solution).
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 4619212336183504977L;
	@SerializedName("@id")
	int id;
	@SerializedName("@subject")
	String subject;
	@SerializedName("Solution")
	String solution;

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getSolution() {
		return solution;
	}
}
