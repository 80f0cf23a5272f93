/*
 * Payload for clew messages, an EPGDocument that pairs one AssortItem with a list of ClewMessage
 * objects read from "AssortItem" and "ClewMessages". ClewMesageSydeVan wraps it under the root
 * "SydeVan" key. The class has no explicit constructor, so Gson and callers use the implicit
 * no-argument one.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.AssortItem;
import com.sydevan.tv.xml.ClewMessage;

import java.util.List;

public class ClewMessageDocument extends EPGDocument {

	private static final long serialVersionUID = 148168294754545496L;
	/**
	 * A single object, not a list, so the JSON value under this key must be an object.
	 */
	@SerializedName("AssortItem")
	AssortItem assortItem;
	@SerializedName("ClewMessages")
	List<ClewMessage> clewMessages;

	/**
	 * @return the assortItem
	 */
	public AssortItem getAssortItem() {
		return assortItem;
	}

	/**
	 * @param assortItem
	 *            the assortItem to set
	 */
	public void setAssortItem(AssortItem assortItem) {
		this.assortItem = assortItem;
	}

	/**
	 * @return the clewMessages
	 */
	public List<ClewMessage> getClewMessages() {
		return clewMessages;
	}

	/**
	 * @param clewMessages
	 *            the clewMessages to set
	 */
	public void setClewMessages(List<ClewMessage> clewMessages) {
		this.clewMessages = clewMessages;
	}

	@Override
	public String toString() {
		// The inherited header fields are printed first, followed by the payload.
		return "ClewMessageDocument[version=" + version 
				   + ", publicDate=" + publicDate 
				   + ", lastBuildDate=" + lastBuildDate
				   + " assortItem=" + assortItem
				   + ", clewMessages=" + clewMessages + "]";
	}

}
