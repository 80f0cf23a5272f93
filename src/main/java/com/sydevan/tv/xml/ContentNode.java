/*
 * Gson fills one content entry of a media detail. Keys with an @ prefix give the short scalar
 * values, and the capitalised Description, Image and Files keys give the longer text, the picture
 * and the file list. There are no setters, so values arrive only through deserialisation.
 */
package com.sydevan.tv.xml;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One content of a title: type 0 a feature episode, 2 a preview. Files hold one entry per definition.
 */
public class ContentNode implements Serializable {

	private static final long serialVersionUID = 7750065209172551498L;
	@SerializedName("@id")
	Integer id;
	@SerializedName("@name")
	String name;
	@SerializedName("@topic")
	String topic;
	@SerializedName("@type")
	Integer type;
	@SerializedName("@key")
	String key;
	@SerializedName("@expect")
	String expect;
	@SerializedName("Description")
	String description;
	@SerializedName("Image")
	Image image;
	/**
	 * Null when the Files key is absent, so code that loops over it must check first.
	 */
	@SerializedName("Files")
	List<FileNode> files;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTopic() {
		return topic;
	}

	public Integer getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getExpect() {
		return expect;
	}

	public String getDescription() {
		return description;
	}

	public Image getImage() {
		return image;
	}

	public List<FileNode> getFiles() {
		return files;
	}
}
