/*
 * Plain holder for one help entry; HelpAdapter shows the title always and the content only for
 * rows the user has opened.
 */
package com.pelbelor.shuo.domain;

/**
 * One help entry: a question and its answer.
 */
public class Help {

    private String title;
    private String content;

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
}
