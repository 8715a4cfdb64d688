/*
 * Keeps one lesson's id, kind, icon, introduction, time and position as settable fields. Because
 * it is Serializable, a whole Lesson can travel as one object, and compareTo lets lists of lessons
 * sort by sequence.
 */
package com.pelbelor.shuo.domain;

import java.io.Serializable;

/**
 * One lesson of a course unit; lessonName tells its kind (听, 说, 语法, 阅读, 写作, 单词表).
 * The natural order is by sequence, lowest first.
 */
public class Lesson implements Serializable, Comparable<Lesson> {

    /**
     * Fixed serial version, so serialized lessons still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String tId;
    private String lessonName;
    private String icon;
    private String introduce;
    private int time;
    private int sequence;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Lesson another) {
        // Subtracts the sequences: 3 against 5 gives -2, so the first lesson sorts ahead; equal
        // sequences give 0, a tie.
        return getSequence() - another.getSequence();
    }
}
