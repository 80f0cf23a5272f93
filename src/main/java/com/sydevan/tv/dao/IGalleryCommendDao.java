/*
 * Contract for reading the home screen's gallery recommendation media list.
 */
package com.sydevan.tv.dao;

import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

public interface IGalleryCommendDao {
	public List<MediaInfo> findAllMediaInfo();

}
