/*
 * Describes one launcher entry: a section ID, two int icon references for the normal and selected
 * states, and a display name.
 */
package com.sydevan.tv.model;

public class Launcher {
	//栏目id
	private int sectionId;
	
	//Launcher默认状态图标
	private int launcher_img;
	
	//Launcher被选中状态图标
	private int launcher_img_sel;
	
	//栏目名称
	private String launcher_name;
	
	//构造方法
	public Launcher(){}
	
	//重载的构造方法以上的属性
	public Launcher(int sectionId, int launcher_img, int launcher_img_sel,
			String launcher_name) {
		// The no-argument constructor leaves the ints at 0 and the name null; this one sets all
		// four fields.
		super();
		this.sectionId = sectionId;
		this.launcher_img = launcher_img;
		this.launcher_img_sel = launcher_img_sel;
		this.launcher_name = launcher_name;
	}
	
	//get()、set()属性方法
	public int getSectionId() {
		return sectionId;
	}
	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
	/**
	 * Any int is accepted; nothing here checks that it names a real image.
	 */
	public int getLauncher_img() {
		return launcher_img;
	}
	public void setLauncher_img(int launcher_img) {
		this.launcher_img = launcher_img;
	}
	public int getLauncher_img_sel() {
		return launcher_img_sel;
	}
	public void setLauncher_img_sel(int launcher_img_sel) {
		this.launcher_img_sel = launcher_img_sel;
	}
	public String getLauncher_name() {
		return launcher_name;
	}
	public void setLauncher_name(String launcher_name) {
		this.launcher_name = launcher_name;
	}

	
}
