/*
 * Two Integer values read from @refresh and @data; either stays null, not 0, when its key is
 * missing.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshData implements Serializable {

	private static final long serialVersionUID = 7321466238736575478L;
	@SerializedName("@refresh")
	Integer refresh;
	@SerializedName("@data")
	Integer data;

	public Integer getRefresh() {
		return refresh;
	}

	public Integer getData() {
		return data;
	}
}
