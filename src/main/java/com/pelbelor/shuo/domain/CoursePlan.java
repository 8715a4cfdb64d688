/*
 * Extends Course with plan data: a day count, an int isCustom value and the lesson ids kept as one
 * String. All are stored exactly as given.
 */
package com.pelbelor.shuo.domain;

public class CoursePlan extends Course {

	private static final long serialVersionUID = 1L;
	
	private int days;
	private int isCustom;
	private String lessonIds;
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getIsCustom() {
		return isCustom;
	}
	public void setIsCustom(int isCustom) {
		this.isCustom = isCustom;
	}
	public String getLessonIds() {
		return lessonIds;
	}
	public void setLessonIds(String lessonIds) {
		this.lessonIds = lessonIds;
	}
	
}
