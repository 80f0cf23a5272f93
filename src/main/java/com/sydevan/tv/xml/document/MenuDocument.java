/*
 * Holds both a MainMenu under the Menu key and a MediaInfos list. Whichever key the parsed text
 * lacks leaves its field null, so callers should check the field they expect.
 */
package com.sydevan.tv.xml.document;

import com.google.gson.annotations.SerializedName;
import com.sydevan.tv.xml.MainMenu;
import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

/**
 * menu.js fills the menu; index.js fills the media list of the home page.
 */
public class MenuDocument extends EPGDocument {

	private static final long serialVersionUID = -3569521036473367212L;
	/**
	 * The field name differs from the Menu key; the annotation alone ties them together.
	 */
	@SerializedName("Menu")
	MainMenu epgMenu;
	@SerializedName("MediaInfos")
	List<MediaInfo> mediaInfos;

	public MainMenu getEpgMenu() {
		return epgMenu;
	}

	public List<MediaInfo> getMediaInfos() {
		return mediaInfos;
	}

	@Override
	public String toString() {
		return "MenuDocument [epgMenu=" + epgMenu + ", mediaInfos=" + mediaInfos + ", version="
				+ version + ", publicDate=" + publicDate + ", lastBuildDate=" + lastBuildDate + "]";
	}
}
