/*
 * Gson-mapped body of a recommendation response, read through the "SydeVan" key of
 * RecommendSydeVan; the "Acts" array fills acts, which stays null when that key is absent.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.ActInfo;

import java.util.List;

public class RecommendDocument extends EPGDocument{

	private static final long serialVersionUID = 141787663132548405L;

	@SerializedName("Acts")
	List<ActInfo> acts;

	public List<ActInfo> getActs() {
		return acts;
	}

	public void setActs(List<ActInfo> acts) {
		this.acts = acts;
	}

	@Override
	public String toString() {
		return "RecommendDocument [acts=" + acts + "]";
	}
	
	
}
