/*
 * Declares float scores that are stored and read by int id, plus deleteAll to clear them.
 */
package com.sydevan.tv.mange;

public interface IScoreManage {
    public void saveScore(int id, float score);
    public float findScore(int id);
    public void deleteAll();
}
