package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.PlayBreakPointDBHelper;
import com.sydevan.tv.database.model.PlayBreakPoint;
import com.sydevan.tv.mange.IPlayBreakPointManage;

import java.util.List;

/**
 * 媒体播放断点管理实现
 */
public class PlayBreakPointManageImpl implements IPlayBreakPointManage {
	private PlayBreakPointDBHelper dbHelper;

	/**
	 * 断点管理核心类构造函数
	 * 
	 * @param context Context对象
	 */
	public PlayBreakPointManageImpl(Context context) {
		// dbHelper is always null at this point, so every constructor call asks getInstance.
		if (dbHelper == null) {
			dbHelper = PlayBreakPointDBHelper.getInstance(context);
		}
	}

	/**
	 * 存或者更新断点信息
	 */
	@Override
	public void saveOrUpdate(PlayBreakPoint playBreakPoint) {
		// Existence is checked by media id, so a record for the same media is updated rather than
		// saved again.
		if (isExist(playBreakPoint.getMediaId())) {
			this.dbHelper.update(playBreakPoint);
		} else {
			this.dbHelper.save(playBreakPoint);
		}
	}

	/**
	 * 删除媒体断点信息
	 * @param mediaInfoId 媒体id
	 */
	@Override
	public void delete(int mediaInfoId) {
		this.dbHelper.delete(mediaInfoId);
	}

	/**
	 * 判断媒体是否有断点信息
	 * @param mediaInfoId 媒体id
	 * @return boolean 是否存在断点信息
	 */
	@Override
	public boolean isExist(int mediaInfoId) {
		return this.dbHelper.find(mediaInfoId) != null;
	}

	/**
	 * 查询某个媒体的断点信息
	 * @param mediaInfoId 媒体id
	 * @return PlayBreakPoint 断点信息
	 */
	public PlayBreakPoint find(int mediaInfoId) {
		// Same lookup as isExist, but returns the record itself.
		return this.dbHelper.find(mediaInfoId);
	}

	/**
	 * 查询除某个媒体外的断点信息
	 * @param mediaInfoId 媒体id
	 * @return List<PlayBreakPoint> 断点信息
	 */
	@Override
	public List<PlayBreakPoint> findOhters(int mediaInfoId) {
		return this.dbHelper.findOhters(mediaInfoId);
	}

	/**
	 * 查询所有有断点信息的媒体信息
	 * @return List<PlayBreakPoint> 断点信息
	 */
	@Override
	public List<PlayBreakPoint> findAll() {
		return this.dbHelper.findAll();
	}
}
