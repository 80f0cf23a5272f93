/*
 * Serializable message record that Gson fills from the "@id", "@assort", "@code", "Clew",
 * "Causation" and "Resolvent" keys. Each field has a plain getter and setter, and toString lists
 * all six in declaration order.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClewMessage implements Serializable{

	/**
	 * Fixed stream version: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5746459526014386539L;
	/**
	 * Boxed Integer, so a missing key leaves it null rather than 0.
	 */
	@SerializedName("@id")
	Integer id;
	@SerializedName("@assort")
	String assort;
	@SerializedName("@code")
	String code;
	@SerializedName("Clew")
	String clew;
	@SerializedName("Causation")
	String causation;
	@SerializedName("Resolvent")
	String resolvent;
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getAssort() {
		return assort;
	}
	public void setAssort(String assort) {
		this.assort = assort;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getClew() {
		return clew;
	}
	public void setClew(String clew) {
		this.clew = clew;
	}
	public String getCausation() {
		return causation;
	}
	public void setCausation(String causation) {
		this.causation = causation;
	}
	public String getResolvent() {
		return resolvent;
	}
	public void setResolvent(String resolvent) {
		this.resolvent = resolvent;
	}
	@Override
	public String toString() {
		return "ClewMessage [id=" + id + ", assort=" + assort + ", code="
				+ code + ", clew=" + clew + ", causation=" + causation
				+ ", resolvent=" + resolvent + "]";
	}
}
