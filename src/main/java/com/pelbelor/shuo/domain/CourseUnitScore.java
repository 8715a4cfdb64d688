/*
 * Holds a course's listen, speak and grammar scores as strings, stored through LitePal by course
 * id.
 */
package com.pelbelor.shuo.domain;

import org.litepal.crud.DataSupport;

public class CourseUnitScore extends DataSupport {

	/**
	 * The string equals the courseId field name, for use as a column name in LitePal queries.
	 */
	public static final String COURSE_ID = "courseId";

	private String courseId;

	private String listenScore;

	private String speakScore;

	private String grammarScore;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getListenScore() {
		return listenScore;
	}

	public void setListenScore(String listenScore) {
		this.listenScore = listenScore;
	}

	public String getSpeakScore() {

		return speakScore;
	}

	public void setSpeakScore(String speakScore) {
		this.speakScore = speakScore;
	}

	public String getGrammarScore() {

		return grammarScore;
	}

	public void setGrammarScore(String grammarScore) {
		this.grammarScore = grammarScore;
	}

}
