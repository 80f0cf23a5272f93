package com.sydevan.tv.database.model;

/**
 * A row of the score table: the user's own score (0-10) of a media id.
 */
public class UserScore {

    private int id;
    private int score;

    public UserScore() {
    }

    public UserScore(int id, int score) {
        this.id = id;
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
