package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StarSydeVan implements Serializable{

	private static final long serialVersionUID = -8498774950643941455L;
	
	/**
	 * Star data arrives under the top-level "SydeVan" key of the response.
	 */
	@SerializedName("SydeVan")
	StarDocument star;

	public StarDocument getStar() {
		return star;
	}

	public void setStar(StarDocument star) {
		this.star = star;
	}
	
	

}
