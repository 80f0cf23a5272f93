/*
 * Moves pushed content from NMSProxyHelper into a local store of media id and update type records,
 * reached through ContentUpdateDBHelper. The proxy helper is created on the first fetch or
 * confirm, while the database helper comes from the given context in the constructor. saveOrUpdate
 * looks the media id up first to choose between insert and update, and the list save calls it for
 * each item.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.ContentUpdateDBHelper;
import com.sydevan.tv.database.model.ContentUpdate;
import com.sydevan.tv.mange.IContentUpdateManage;
import com.sydevan.tv.model.PushContent;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;

import java.util.List;

public class ContentUpdateManageImpl implements IContentUpdateManage {

	private NMSProxyHelper proxyHelper;

	private ContentUpdateDBHelper dbHelper;

	public ContentUpdateManageImpl(Context context) {
		// The field is always null at this point in construction, so getInstance runs for every
		// new object.
		if (dbHelper == null) {
			dbHelper = ContentUpdateDBHelper.getInstance(context);
		}
	}

	@Override
	public List<PushContent> findPushContent() throws NMSProxyException {
		if (proxyHelper == null) {
			proxyHelper = NMSProxyHelper.newInstance();
		}
		return proxyHelper.fetchPushContent();
	}

	@Override
	public boolean confirm() throws NMSProxyException {
		if (proxyHelper == null) {
			proxyHelper = NMSProxyHelper.newInstance();
		}
		return proxyHelper.confirmPushContent();
	}

	@Override
	public void save(PushContent pushContent) {
		ContentUpdate c = new ContentUpdate(pushContent.getMediaId(),
				pushContent.getUpdateType());
		dbHelper.save(c);
	}

	@Override
	public void save(List<PushContent> pushContents) {
		// Routes each item through saveOrUpdate, so a media id that is already stored updates the
		// existing record instead of being inserted again.
		for (PushContent pushContent : pushContents) {
			saveOrUpdate(pushContent);
		}
	}

	@Override
	public void update(PushContent pushContent) {
		ContentUpdate c = new ContentUpdate(pushContent.getMediaId(),
				pushContent.getUpdateType());
		dbHelper.update(c);
	}

	@Override
	public void saveOrUpdate(PushContent pushContent) {
		if (isExist(pushContent.getMediaId())) {
			update(pushContent);
		} else {
			save(pushContent);
		}
	}

	@Override
	public boolean isExist(int mediaId) {
		ContentUpdate c = dbHelper.find(mediaId);
		return c != null;
	}

	@Override
	public void delete(int mediaId) {
		dbHelper.delete(mediaId);
	}

	@Override
	public void deleteAll() {
		dbHelper.deleteAll();
	}

	@Override
	public List<ContentUpdate> findAllContentUpdate() {
		return dbHelper.findAll();
	}

	@Override
	public ContentUpdate findById(int mediaId) {
		return dbHelper.find(mediaId);
	}
}
