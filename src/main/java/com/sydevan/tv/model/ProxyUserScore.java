package com.sydevan.tv.model;

/**
 * A title's score as the gateway keeps it (message 0x10030027).
 */
public class ProxyUserScore {

	private int score;
	private long totalScore;
	private int count;

	public void setScore(int score) {
		this.score = score;
	}

	public void setTotalScore(long totalScore) {
		this.totalScore = totalScore;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
