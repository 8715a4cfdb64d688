/*
 * Holds the pieces of one home screen: the user's info, a plan list, a course list and a list of
 * users for the study-time ranking. Each is held by reference with no checks, so any of them stays
 * null until set.
 */
package com.pelbelor.shuo.domain;

import java.util.List;

public class CourseHome {

	private LoginInfo userInfo;     //用户信息
	private List<CoursePlan> planRecord;      //计划信息
	private List<CourseUnit> courseRecord;      //我的课程
	/**
	 * Holds LoginInfo entries. If this list is sorted, LoginInfo.compareTo puts the largest
	 * monthTime first.
	 */
	private List<LoginInfo> studyTimeSort;    //学习时间排行
	public LoginInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(LoginInfo userInfo) {
		this.userInfo = userInfo;
	}
	public List<CoursePlan> getPlanRecord() {
		return planRecord;
	}
	public void setPlanRecord(List<CoursePlan> planRecord) {
		this.planRecord = planRecord;
	}
	public List<CourseUnit> getCourseRecord() {
		return courseRecord;
	}
	public void setCourseRecord(List<CourseUnit> courseRecord) {
		this.courseRecord = courseRecord;
	}
	public List<LoginInfo> getStudyTimeSort() {
		return studyTimeSort;
	}
	public void setStudyTimeSort(List<LoginInfo> studyTimeSort) {
		this.studyTimeSort = studyTimeSort;
	}


	
}
