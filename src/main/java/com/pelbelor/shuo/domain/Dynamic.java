/*
 * Plain holder for a square post: id, title, text, author as a LoginInfo, creation time, like and
 * answer counts, an isLike flag, and picture and voice strings. No method has logic; each getter
 * returns its field as set.
 */
package com.pelbelor.shuo.domain;

/**
 * A post in the square. Its id is an int here (getTId), as the detail screen reads it with
 * getIntExtra.
 */
public class Dynamic {

    /**
     * An int here, unlike the String tId of Country, Course, Grammar and Language.
     */
    private int tId;
    private String title;
    private String content;
    private LoginInfo appUser;
    private long createTime;
    private int likeCount;
    private int answerCount;
    private int isLike;
    private String pic;
    private String voice;

    /**
     * Spelled getTId/setTId, not gettId/settId as in the other domain classes, so code reading ids
     * from several of them must use this spelling here.
     */
    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LoginInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(LoginInfo appUser) {
        this.appUser = appUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
