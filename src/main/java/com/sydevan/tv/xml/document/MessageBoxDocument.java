/*
 * Gson-mapped body of a message-box response: the JSON array under the key "MessageBoxs" fills
 * messageBoxes, and MessageBoxSydeVan carries this document under its "SydeVan" key.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.MessageBox;

import java.util.List;

public class MessageBoxDocument extends EPGDocument {

	private static final long serialVersionUID = 806208396218329938L;
	/**
	 * The key spelling "MessageBoxs" must match the payload exactly, since Gson leaves the list
	 * null when the key is not found.
	 */
	@SerializedName("MessageBoxs")
	List<MessageBox> messageBoxes;

	public List<MessageBox> getMessageBoxes() {
		return messageBoxes;
	}

	public void setMessageBoxes(List<MessageBox> messageBoxes) {
		this.messageBoxes = messageBoxes;
	}

	public MessageBoxDocument() {
	}

	public MessageBoxDocument(List<MessageBox> messageBoxes) {
		this.messageBoxes = messageBoxes;
	}

	@Override
	public String toString() {
		return "MessageBoxDocument [messageBoxes=" + messageBoxes + "]";
	}
	
	
}
