/*
 * Pairs a ProList with an int actId in one Serializable object.
 */
package com.sydevan.tv.model;

import com.sydevan.tv.xml.ProList;

import java.io.Serializable;

public class LookBackVideoData implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable after compatible edits.
	 */
	private static final long serialVersionUID = 1801462730891871697L;
	
	/**
	 * Serializing this object also serializes proList, which succeeds only if ProList itself is
	 * serializable.
	 */
	private ProList proList;
	private int actId;
	
	public LookBackVideoData(ProList proList, int actId) {
		super();
		this.proList = proList;
		this.actId = actId;
	}
	public ProList getProList() {
		return proList;
	}
	public void setProList(ProList proList) {
		this.proList = proList;
	}
	public int getActId() {
		return actId;
	}
	public void setActId(int actId) {
		this.actId = actId;
	}
	@Override
	public String toString() {
		return "LookBackVideoData [proList=" + proList + ", actId=" + actId
				+ "]";
	}
	
}
