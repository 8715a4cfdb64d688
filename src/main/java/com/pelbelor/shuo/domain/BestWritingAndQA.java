/*
 * Holds one answer as received: its author both as a LoginInfo (appUser) and as a string
 * (answerUser), the text and voice, the creation time, an isLike flag, the like count, and the
 * question it answers in questionVo. Only compareTo has logic; everything else is a plain getter
 * or setter.
 */
package com.pelbelor.shuo.domain;

/**
 * An answer to a question or writing; the natural order ranks answers by likeCount, most
 * liked first.
 */
public class BestWritingAndQA implements Comparable<BestWritingAndQA> {

    private String tId;
    private LoginInfo appUser;
    private String answerUser;
    private String content;
    private String voice;
    private long createTime;
    private int isLike;
    private int likeCount;
    /**
     * The question this answer belongs to, held as a full WritingAndQA rather than an id.
     */
    private WritingAndQA questionVo;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public LoginInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(LoginInfo appUser) {
        this.appUser = appUser;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public WritingAndQA getQuestionVo() {
        return questionVo;
    }

    public void setQuestionVo(WritingAndQA questionVo) {
        this.questionVo = questionVo;
    }

    /**
     * Subtraction gives descending order, as in LoginInfo: likeCount 5 vs 2 returns -3, so the 5
     * sorts first.
     */
    @Override
    public int compareTo(BestWritingAndQA another) {
        // Equal counts give 0, so a stable sort such as Collections.sort keeps equally liked
        // answers in their incoming order.
        return another.getLikeCount() - getLikeCount();
    }
}
