/*
 * Carries one teacher as shown in the teacher lists: identity, background text, a float price, and
 * an int score and status flags. It is Serializable, so a Teacher can be passed whole as one
 * object, and every field is a plain bean property with no checks.
 */
package com.pelbelor.shuo.domain;

import java.io.Serializable;

/**
 * A teacher in the teacher lists; country is the country name here.
 */
public class Teacher implements Serializable {

    /**
     * Fixed serial version, so serialized teachers read back after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String tId;
    private String username;
    private String icon;
    /**
     * A name string, unlike PersonInfo, which holds a Country object.
     */
    private String country;
    private String education;
    private String interest;
    private String introduce;
    private String teachExperience;
    /**
     * A float, unlike Teach, where the price is text; float rounding applies to any sums made with
     * it.
     */
    private float price;
    private int score;
    /**
     * isOnline and isCollected are int flags that stay 0 until set; this class gives their values
     * no meaning.
     */
    private int isOnline;
    private int isCollected;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTeachExperience() {
        return teachExperience;
    }

    public void setTeachExperience(String teachExperience) {
        this.teachExperience = teachExperience;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }
}
