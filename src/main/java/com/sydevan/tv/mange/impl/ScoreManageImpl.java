/*
 * Saves and reads one rating per media id in the ScoreDBHelper store obtained through getInstance;
 * star values are doubled into points on save and halved on read.
 */
package com.sydevan.tv.mange.impl;

import android.content.Context;

import com.sydevan.tv.database.ScoreDBHelper;
import com.sydevan.tv.database.model.UserScore;
import com.sydevan.tv.mange.IScoreManage;

public class ScoreManageImpl implements IScoreManage {

	private ScoreDBHelper scoreDbHelper;

	public ScoreManageImpl(Context context) {
		scoreDbHelper = ScoreDBHelper.getInstance(context);
	}

	@Override
	public void saveScore(int mediaId, float score) {
		// The int cast truncates, so 3.7 stars saves as 7 points and reads back as 3.5.
		UserScore userScore = new UserScore();
		userScore.setId(mediaId);
		// 将0~5星转化为0~10分
		userScore.setScore((int) (score * 2));

		scoreDbHelper.save(userScore);
	}

	@Override
	public float findScore(int mediaId) {
		UserScore userScore = scoreDbHelper.find(mediaId);
		return userScore.getScore() / 2.0f;
	}

	@Override
	public void deleteAll() {
		scoreDbHelper.deleteAll();
	}

}
