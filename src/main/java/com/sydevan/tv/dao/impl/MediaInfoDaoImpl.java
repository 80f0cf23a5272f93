/*
 * Serves MediaInfo lookups straight from the shared EPGData.mediaInfos sparse array, keyed by
 * media id; findById and findBySectionId both go through findAll.
 */
package com.sydevan.tv.dao.impl;

import android.util.SparseArray;

import com.sydevan.tv.dao.IMediaInfoDao;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.document.EPGData;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoDaoImpl implements IMediaInfoDao {

	@Override
	public SparseArray<MediaInfo> findAll() {
		// Returns the shared array itself, or null with an error log when it has not been loaded.
		SparseArray<MediaInfo> sparseArray = null;
		if (EPGData.mediaInfos == null) {
			Logger.getLogger().e("EPGData.mediaInfos is null");
			sparseArray = null;
		} else {
			sparseArray = EPGData.mediaInfos;
		}
		return sparseArray;
	}

	@Override
	public MediaInfo findById(int id) {
		SparseArray<MediaInfo> mediaMaps = findAll();
		return Toolkit.isEmpty(mediaMaps) ? null : mediaMaps.get(id);
	}

	@Override
	public List<MediaInfo> findBySectionId(int sectionId) {
		List<MediaInfo> result = new ArrayList<MediaInfo>();
		SparseArray<MediaInfo> mediaMaps = findAll();
		// Unlike the other finders, an absent or empty store gives null instead of an empty list.
		if (Toolkit.isEmpty(mediaMaps)) {
			result = null;
		} else {
			int length = mediaMaps.size();
			for (int i = 0; i < length; i++) {
				MediaInfo m = mediaMaps.valueAt(i);
				if (m != null) {
					int pid = m.getPid();
					List<Integer> pfid = m.getPfid();

					// A media item matches on its primary pid or on any id in pfid. For example,
					// pid 5 with pfid [7, 9] is listed once each for sections 5, 7 and 9, in
					// ascending key order.
					if (pid == sectionId) {
						result.add(m);
					} else if (!Toolkit.isEmpty(pfid)) {
						if (pfid.contains(sectionId)) {
							result.add(m);
						}
					}
				}
			}
		}
		return result;
	}

}
