/*
 * Holds a user's whole profile as mutable fields: name and avatar, int flags and counters, a
 * Country object, free-text background, and the lists of languages learnt and taught. Each setter
 * stores its argument as given, nulls included, and nothing here checks or derives a value.
 * Getters return the stored references, so the two lists are shared with whoever reads them.
 */
package com.pelbelor.shuo.domain;

import java.util.List;

/**
 * The full profile of a user, with the languages learnt and taught.
 */
public class PersonInfo {

    private String username;
    private String icon;
    /**
     * The int fields start at 0 until set, so a profile filled without them reads as 0, not as
     * missing.
     */
    private int gender;
    private int vip;
    private int teachType;
    private int isAttention;
    private int attentionCount;
    private int fansCount;
    /**
     * A Country object here, whereas Teacher keeps its country as a plain name string.
     */
    private Country country;
    private String company;
    private String position;
    private String profession;
    private String univercity;
    private String interest;
    private String introduce;
    private String teachExperience;
    private String voiceIntroduce;
    /**
     * Each Learn pairs a user id with a Language; the list stays null if never set.
     */
    private List<Learn> learn;
    /**
     * Each Teach holds a language name and its price as text, so prices here are strings, unlike
     * Teacher's float price.
     */
    private List<Teach> teach;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getTeachType() {
        return teachType;
    }

    public void setTeachType(int teachType) {
        this.teachType = teachType;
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

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUnivercity() {
        return univercity;
    }

    public void setUnivercity(String univercity) {
        this.univercity = univercity;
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

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this profile.
     */
    public List<Learn> getLearn() {
        return learn;
    }

    public void setLearn(List<Learn> learn) {
        this.learn = learn;
    }

    public List<Teach> getTeach() {
        return teach;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here too.
     */
    public void setTeach(List<Teach> teach) {
        this.teach = teach;
    }
}
