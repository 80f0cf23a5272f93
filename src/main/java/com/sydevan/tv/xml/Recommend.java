/*
 * Serializable pair of a Blockbuster and a HotMovie that Gson reads from the "Blockbuster" and
 * "HotMovie" keys; the two-argument constructor stores both by reference.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recommend implements Serializable{


	private static final long serialVersionUID = 8264929359742457415L;
	@SerializedName("Blockbuster")
	Blockbuster blockbuster;
	/**
	 * The field and its accessors are named hitMovie, but Gson matches the JSON key "HotMovie"
	 * through the annotation, so renaming the field does not change parsing.
	 */
	@SerializedName("HotMovie")
	HotMovie hitMovie;
	
	
	public Recommend() {
		super();
	}

	public Recommend(Blockbuster blockbuster, HotMovie hitMovie) {
		super();
		this.blockbuster = blockbuster;
		this.hitMovie = hitMovie;
	}

	public Blockbuster getBlockbuster() {
		return blockbuster;
	}

	public void setBlockbuster(Blockbuster blockbuster) {
		this.blockbuster = blockbuster;
	}

	public HotMovie getHitMovie() {
		return hitMovie;
	}

	public void setHitMovie(HotMovie hitMovie) {
		this.hitMovie = hitMovie;
	}

	@Override
	public String toString() {
		return "Recommend [blockbuster=" + blockbuster + ", hitMovie="
				+ hitMovie + "]";
	}

}
