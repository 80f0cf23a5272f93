/*
 * Serializable holder that Gson fills from "Name" and "ChargeTolls", the latter a list of
 * ChargeTool. toString prints only the list, so two districts with different names can print
 * identically.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberDistrict implements Serializable{

	private static final long serialVersionUID = 7366768911424236477L;
	@SerializedName("Name")
	String name;
	/**
	 * Stored by reference; null when the key is absent.
	 */
	@SerializedName("ChargeTolls")
	List<ChargeTool> chargeTolls;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ChargeTool> getChargeTolls() {
		return chargeTolls;
	}
	public void setChargeTolls(List<ChargeTool> chargeTolls) {
		this.chargeTolls = chargeTolls;
	}
	@Override
	public String toString() {
		return "MemberDistrict [ chargeTolls="
				+ chargeTolls + "]";
	}
}
