/*
 * Plain holder for a difficulty level's id and name; DifficultyAdapter displays the name, one row
 * each.
 */
package com.pelbelor.shuo.domain;

/**
 * A difficulty level with its name.
 */
public class Difficulty {

    private String tId;
    private String name;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
