package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Key names carry a leading "@" and must match exactly.
 */
public class Style implements Serializable{

	private static final long serialVersionUID = -2772422489501840300L;
	@SerializedName("@showtype")
	Integer showtype;
	@SerializedName("@showmode")
	Integer showmode;
	/**
	 * @return the showtype
	 */
	public Integer getShowtype() {
		return showtype;
	}
	/**
	 * @param showtype the showtype to set
	 */
	public void setShowtype(Integer showtype) {
		this.showtype = showtype;
	}
	/**
	 * @return the showmode
	 */
	public Integer getShowmode() {
		return showmode;
	}
	/**
	 * @param showmode the showmode to set
	 */
	public void setShowmode(Integer showmode) {
		this.showmode = showmode;
	}
	@Override
	public String toString() {
		return "Style [showtype=" + showtype + ", showmode=" + showmode + "]";
	}
	
}
