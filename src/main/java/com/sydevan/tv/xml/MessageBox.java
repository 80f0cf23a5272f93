/*
 * A message to show: an Integer @id, a @color String and the Body text, read by Gson with no
 * setters; toString prints all three, with absent fields printed as null.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBox implements Serializable {

	private static final long serialVersionUID = 2706357614791245310L;
	@SerializedName("@id")
	Integer id;
	@SerializedName("@color")
	String color;
	@SerializedName("Body")
	String body;

	public Integer getId() {
		return id;
	}

	public String getColor() {
		return color;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return "MessageBox [id=" + id + ", color=" + color + ", body=" + body + "]";
	}
}
