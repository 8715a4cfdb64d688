/*
 * Holds a country's id, name, dialing code, flag, pinyin and a selected flag, and sorts by pinyin;
 * selected is plain state for the caller to set and read.
 */
package com.pelbelor.shuo.domain;

/**
 * A country with its phone code and flag; the natural order is by pinyin, so the quick index
 * finds the first country of each letter.
 */
public class Country implements Comparable<Country> {

    private String tId;
    private String countryName;
    private String countryCode;
    private String flag;
    private String pinyin;
    private boolean selected;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(Country another) {
        // String.compareTo compares UTF-16 code units, so it is case-sensitive: "Ba" sorts before
        // "an" because uppercase letters come first; all-lowercase pinyin keeps each letter's
        // countries together.
        return getPinyin().compareTo(another.getPinyin());
    }
}
