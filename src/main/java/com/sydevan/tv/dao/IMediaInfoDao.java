/*
 * Lookup contract for MediaInfo entries: all of them keyed by id, one by id, or those belonging to
 * a section.
 */
package com.sydevan.tv.dao;

import android.util.SparseArray;

import com.sydevan.tv.xml.MediaInfo;

import java.util.List;

public interface IMediaInfoDao {
	public SparseArray<MediaInfo> findAll();

	public MediaInfo findById(int id);

	public List<MediaInfo> findBySectionId(int sectionId);

}
