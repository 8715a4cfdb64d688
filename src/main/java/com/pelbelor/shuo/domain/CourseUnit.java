package com.pelbelor.shuo.domain;

import java.util.List;

/**
 * A course unit: Course plus its lesson count, its length in minutes and, once loaded, its
 * lessons.
 */
public class CourseUnit extends Course {

    private static final long serialVersionUID = 1L;

    /**
     * lessonCount is stored on its own, so it can differ from the size of lessonList, for example
     * while lessonList is still null.
     */
    private int lessonCount;
    private int time;
    private List<Lesson> lessonList;

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<Lesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<Lesson> lessonList) {
        this.lessonList = lessonList;
    }
}
