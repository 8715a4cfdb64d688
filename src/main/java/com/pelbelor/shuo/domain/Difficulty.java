package com.pelbelor.shuo.domain;

/**
 * A difficulty level with its name and icon.
 */
public class Difficulty {

    private String tId;
    private String name;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
