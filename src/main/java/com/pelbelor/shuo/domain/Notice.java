package com.pelbelor.shuo.domain;

/**
 * A system notice: title, text and when it was sent (epoch ms).
 */
public class Notice {

    private String title;
    private String content;
    /**
     * A long because epoch milliseconds exceed the int range; it stays 0 when never set.
     */
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
