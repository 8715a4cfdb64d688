/*
 * Holds one course theme as three strings (id, name and icon), each set and read as given, with no
 * checks.
 */
package com.pelbelor.shuo.domain;

/**
 * A course theme with its icon.
 */
public class Theme {

    private String tId;
    private String themeName;
    private String icon;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
