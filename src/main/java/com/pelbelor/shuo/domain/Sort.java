/*
 * Ranking entry with user fields much like LoginInfo's, but not Serializable, and its getUsername
 * has no fallback. Its accessors store values as given. Only compareTo carries logic: it orders
 * entries by monthTime, largest first.
 */
package com.pelbelor.shuo.domain;

public class Sort implements Comparable<Sort>{
	private String tId;
	private String icon;
	private String username;
	private int isAttention;
	private int lessonCount;
	private int wordBase;
	private String introduce;
	private long vipStartTime;
	private int vip;
	private int days;
    /**
     * An int here, while LoginInfo.studyTime is a long. Copying values from LoginInfo into this
     * field needs a narrowing cast.
     */
    private int studyTime;
	private int monthTime;
	private int isOnline;
	
	
	
	public int getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
	public int getLessonCount() {
		return lessonCount;
	}
	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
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

	public String gettId() {
		return tId;
	}
	public void settId(String tId) {
		this.tId = tId;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}


	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}

	public long getVipStartTime() {
		return vipStartTime;
	}
	public void setVipStartTime(long vipStartTime) {
		this.vipStartTime = vipStartTime;
	}

	public int getStudyTime() {
		return studyTime;
	}
	public void setStudyTime(int studyTime) {
		this.studyTime = studyTime;
	}
	
	public int getMonthTime() {
		return monthTime;
	}
	public void setMonthTime(int monthTime) {
		this.monthTime = monthTime;
	}
	/**
	 * Subtracts this from another, so a larger monthTime sorts earlier. For example, entries with
	 * 5 and 12 compare as 12 - 5 = 7 for the 5 entry, which places it after the 12 entry. A null
	 * argument would throw when its monthTime is read.
	 */
	@Override
	public int compareTo(Sort another) {
		return another.getMonthTime()-this.getMonthTime();
	}






}
