/*
 * Serializable pair of boxed integers that Gson binds to the "@is3D" and "@model3D" keys; either
 * stays null when its key is absent.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Format3D implements Serializable{

	private static final long serialVersionUID = 988673548894701875L;
	/**
	 * Held as an Integer rather than a boolean, so it keeps whatever number the source gives.
	 */
	@SerializedName("@is3D")
	Integer is3d;
	@SerializedName("@model3D")
	Integer model3d;
	
	public Integer getIs3d() {
		return is3d;
	}
	public void setIs3d(Integer is3d) {
		this.is3d = is3d;
	}
	public Integer getModel3d() {
		return model3d;
	}
	public void setModel3d(Integer model3d) {
		this.model3d = model3d;
	}
	@Override
	public String toString() {
		return "Format3D [is3d=" + is3d + ", model3d=" + model3d + "]";
	}
}
