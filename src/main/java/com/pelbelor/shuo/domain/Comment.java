package com.pelbelor.shuo.domain;

/**
 * An evaluation of a user as a teacher: who wrote it, the star score, the text and when
 * (epoch ms).
 */
public class Comment {

    private LoginInfo appUser;
    /**
     * score is an int, so it holds whole stars only.
     */
    private int score;
    private String content;
    private long createTime;

    public LoginInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(LoginInfo appUser) {
        this.appUser = appUser;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
