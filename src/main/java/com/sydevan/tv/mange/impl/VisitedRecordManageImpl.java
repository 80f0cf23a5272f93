/*
 * Records which content items were visited under a media id, stamping each write with the current
 * time and storing it through the shared database helper. saveOrUpdate chooses between insert and
 * update by looking the record up by content id alone, so the mediaId argument plays no part in
 * that choice.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.VisitedRecordDBHelper;
import com.sydevan.tv.database.model.VisitedRecord;
import com.sydevan.tv.mange.IVisitedRecordManage;

import java.util.List;

public class VisitedRecordManageImpl implements IVisitedRecordManage {

	private VisitedRecordDBHelper visitedRecordDbHelper;

	public VisitedRecordManageImpl(Context context) {
		this.visitedRecordDbHelper = VisitedRecordDBHelper
				.getInstance(context);
	}

	@Override
	public void saveVisitedRecord(int mediaId, int contentId) {
		VisitedRecord visitedRecord = new VisitedRecord();
		visitedRecord.setMediaId(mediaId);
		visitedRecord.setContentId(contentId);
		// Date.toLocaleString formats with the device's default locale, so the stored time text
		// changes with device language settings.
		visitedRecord.setRecordTime(new java.util.Date().toLocaleString());
		this.visitedRecordDbHelper.save(visitedRecord);
	}

	@Override
	public void updateVisitedRecord(int mediaId, int contentId) {
		VisitedRecord visitedRecord = new VisitedRecord();
		visitedRecord.setMediaId(mediaId);
		visitedRecord.setContentId(contentId);
		visitedRecord.setRecordTime(new java.util.Date().toLocaleString());
		this.visitedRecordDbHelper.update(visitedRecord);
	}

	@Override
	public void saveOrUpdate(int mediaId, int contentId) {
		if (this.isExist(contentId)) {
			updateVisitedRecord(mediaId, contentId);
		} else {
			saveVisitedRecord(mediaId, contentId);
		}
	}

	@Override
	public boolean isExist(int contentId) {
		VisitedRecord visitedRecord = this.visitedRecordDbHelper
				.findVisitedRecord(contentId);
		return visitedRecord != null;
	}

	@Override
	public List<VisitedRecord> findVisitedRcords(int mediaId) {
		return this.visitedRecordDbHelper.findVisitedRecords(mediaId);
	}

}
