package com.pelbelor.shuo.domain;

import org.litepal.crud.DataSupport;

/**
 * LitePal table row for an incoming call: who calls, for which lesson (empty for a free
 * call), whether the lesson page is shown, and when it was received (epoch ms).
 */
public class CallInfo extends DataSupport {

    /**
     * LitePal stores each field as a column. Renaming or retyping a field changes the table
     * schema.
     */
    private long receiveTime;
    private String lessonId;
    private String icon;
    private String username;
    private String userId;
    /**
     * showWeb is false until set.
     */
    private boolean showWeb;

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isShowWeb() {
        return showWeb;
    }

    public void setShowWeb(boolean showWeb) {
        this.showWeb = showWeb;
    }
}
