/*
 * Holds one language a user learns, pairing a user id with a Language; PersonInfo.learn keeps a
 * list of them.
 */
package com.pelbelor.shuo.domain;

/**
 * A language a user learns.
 */
public class Learn {

    private String userId;
    private Language language;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
