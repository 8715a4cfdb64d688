/*
 * Carries one question or writing with its text, voice, creation time, follow state and author as
 * a LoginInfo. Being Serializable lets QATemplateFragment put a whole item into an Intent extra
 * for the detail screen.
 */
package com.pelbelor.shuo.domain;

import java.io.Serializable;

/**
 * A question or a writing, with its author and how many users follow it.
 */
public class WritingAndQA implements Serializable {

    /**
     * Fixed serial version, so an item written into an Intent reads back in the receiving screen.
     */
    private static final long serialVersionUID = 1L;

    private String tId;
    private String title;
    private String content;
    private String voice;
    private long createTime;
    private int isAttention;
    private int attentionCount;
    /**
     * Author details; serializing the item also serializes this object, so LoginInfo must be
     * serializable as well.
     */
    private LoginInfo appUser;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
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

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public LoginInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(LoginInfo appUser) {
        this.appUser = appUser;
    }
}
