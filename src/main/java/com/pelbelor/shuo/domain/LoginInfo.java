/*
 * Profile of one user, used as a Serializable value and also as a ranking entry. Most members are
 * plain accessors with no validation. Two members add logic: getUsername falls back to the mobile
 * number, and compareTo orders users by monthTime with the largest first.
 */
package com.pelbelor.shuo.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginInfo implements Serializable,Comparable<LoginInfo> {

	private static final long serialVersionUID = 1L;

	private String tId;
	private String icon;
	private String username;
	private String easymobPassword;
	private int teachType;
	
	/**
	 * Java serialization writes this field too, so serializing a LoginInfo whose language is
	 * non-null also needs Language to be Serializable.
	 */
	private Language language;
	private int days;
	private int lessonCount;
	private String introduce;
	private int isAttention;
	/**
	 * A long here, while Sort keeps its studyTime as an int.
	 */
	private long studyTime;
	private int wordBase;
	private long vipStartTime;
	private int vip;
	private String mobile;
	private int isOnline;
	private int monthTime;
	private int hasPayPassword;
	
	public int getHasPayPassword() {
		return hasPayPassword;
	}
	public void setHasPayPassword(int hasPayPassword) {
		this.hasPayPassword = hasPayPassword;
	}
	public String gettId() {
		return tId;
	}
	public void settId(String tId) {
		this.tId = tId;
	}
	public long getStudyTime() {
		return studyTime;
	}
	public void setStudyTime(long studyTime) {
		this.studyTime = studyTime;
	}
	public int getTeachType() {
		return teachType;
	}
	public void setTeachType(int teachType) {
		this.teachType = teachType;
	}
	public long getVipStartTime() {
		return vipStartTime;
	}
	public void setVipStartTime(long vipStartTime) {
		this.vipStartTime = vipStartTime;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public String getEasymobPassword() {
		return easymobPassword;
	}
	public void setEasymobPassword(String easymobPassword) {
		this.easymobPassword = easymobPassword;
	}
	public int getWordBase() {
		return wordBase;
	}
	public void setWordBase(int wordBase) {
		this.wordBase = wordBase;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * TextUtils.isEmpty is true for null and for "", so either value returns mobile instead. The
	 * stored username field is left unchanged.
	 */
	public String getUsername() {
		return TextUtils.isEmpty(username)?mobile:username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Language getLanguage() {
		return language;
	}
	public void setLanguage(Language language) {
		this.language = language;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public int getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
	public int getMonthTime() {
		return monthTime;
	}
	public void setMonthTime(int monthTime) {
		this.monthTime = monthTime;
	}
	/**
	 * Returns another minus this, which sorts in descending order. For example, a user with
	 * monthTime 10 compared against one with 30 gives 30 - 10 = 20, which is positive, so the 10
	 * user sorts after the 30 user. Equal monthTime values give 0 and keep no further order.
	 */
	@Override
	public int compareTo(LoginInfo another) {
		return another.getMonthTime()-getMonthTime();
	}
	
	
	
}
