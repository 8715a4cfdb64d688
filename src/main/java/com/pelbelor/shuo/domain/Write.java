/*
 * Holds one writing item as a picture URL, a lesson id and a possible word, all reached through
 * plain accessors. The picUrl field is exposed as getPicurl and setPicurl.
 */
package com.pelbelor.shuo.domain;

public class Write {
	
	private String picUrl;
	private String lessonId;
	private String possibleWord;
	public String getPicurl() {
		return picUrl;
	}
	public void setPicurl(String picurl) {
		this.picUrl = picurl;
	}
	public String getLessonId() {
		return lessonId;
	}
	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}
	public String getPossibleWord() {
		return possibleWord;
	}
	public void setPossibleWord(String possibleWord) {
		this.possibleWord = possibleWord;
	}
	
	
	
}
