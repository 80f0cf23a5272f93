/*
 * Root of the parsed menu tree: Gson maps "Home", "MemberDistrict", "Sections", "Prefecture" and
 * "Coming" into one holder. Java serialization writes the whole graph, so every referenced type
 * must itself be Serializable.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MainMenu implements Serializable{

	private static final long serialVersionUID = -3118337869081561522L;
	@SerializedName("Home")
	Home home;
	@SerializedName("MemberDistrict")
	MemberDistrict memberDistrict;
	@SerializedName("Sections")
	List<Section> sections;
	@SerializedName("Prefecture")
	Prefecture prefecture;
	@SerializedName("Coming")
	UpComing coming;
	
	
	public MainMenu() {
		super();
	}
	/**
	 * Sets four of the five parts; memberDistrict stays null here and must come from Gson or
	 * setMemberDistrict.
	 */
	public MainMenu(Home home, List<Section> sections, Prefecture prefecture,
			UpComing coming) {
		super();
		this.home = home;
		this.sections = sections;
		this.prefecture = prefecture;
		this.coming = coming;
	}
	public Home getHome() {
		return home;
	}
	public void setHome(Home home) {
		this.home = home;
	}
	public MemberDistrict getMemberDistrict() {
		return memberDistrict;
	}
	public void setMemberDistrict(MemberDistrict memberDistrict) {
		this.memberDistrict = memberDistrict;
	}
	public List<Section> getSections() {
		return sections;
	}
	public void setSections(List<Section> sections) {
		this.sections = sections;
	}
	public UpComing getComing() {
		return coming;
	}
	public void setComing(UpComing coming) {
		this.coming = coming;
	}
	public Prefecture getPrefecture() {
		return prefecture;
	}
	public void setPrefecture(Prefecture prefecture) {
		this.prefecture = prefecture;
	}
	/**
	 * Calls each part's own toString, so the output nests every submenu, and a null part prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "MainMenu [home=" + home + ", memberDistrict=" + memberDistrict
				+ ", sections=" + sections + ", prefecture=" + prefecture
				+ ", coming=" + coming + "]";
	}
	
}
