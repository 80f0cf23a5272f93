package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON root wraps the menu document under "SydeVan". Unwrap it with getMenuDoc.
 */
public class MenuSydeVan  implements Serializable {
	
	private static final long serialVersionUID = 665789610250717503L;
	@SerializedName("SydeVan")
	MenuDocument menuDoc;

	/**
	 * @return the menuDoc
	 */
	public MenuDocument getMenuDoc() {
		return menuDoc;
	}

	/**
	 * @param menuDoc the menuDoc to set
	 */
	public void setMenuDoc(MenuDocument menuDoc) {
		this.menuDoc = menuDoc;
	}

	
}
