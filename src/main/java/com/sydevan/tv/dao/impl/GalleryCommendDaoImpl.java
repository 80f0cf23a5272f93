/*
 * Reads the gallery recommendation media list from the home node of the shared EPGData.menu.
 */
package com.sydevan.tv.dao.impl;

import com.sydevan.tv.dao.IGalleryCommendDao;
import com.sydevan.tv.xml.GalleryCommend;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.Collections;
import java.util.List;

public class GalleryCommendDaoImpl implements IGalleryCommendDao {

	@Override
	public List<MediaInfo> findAllMediaInfo() {
		// Gives an immutable empty list when the menu, the gallery node or its list is null, and
		// otherwise the parsed list itself rather than a copy.
		List<MediaInfo> list = null;
		if (EPGData.menu == null) {
			list = Collections.emptyList();
		} else {
			GalleryCommend gc = EPGData.menu.getEpgMenu().getHome()
					.getGalleryCommend();
			if (gc == null || gc.getMediaInfos() == null) {
				list = Collections.emptyList();
			} else {
				list = gc.getMediaInfos();
			}
		}

		return list;
	}

}
