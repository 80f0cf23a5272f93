package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Root wrapper: the response nests its document under "SydeVan", so parse into this class, not
 * MessageBoxDocument.
 */
public class MessageBoxSydeVan implements Serializable{

	private static final long serialVersionUID = -1834125219427321176L;
	@SerializedName("SydeVan")
	private MessageBoxDocument messageBoxDocument;

	public MessageBoxDocument getMessageBoxDocument() {
		return messageBoxDocument;
	}

	public void setMessageBoxDocument(MessageBoxDocument messageBoxDocument) {
		this.messageBoxDocument = messageBoxDocument;
	}
	
}
