/*
 * Base class for course data, extended by CourseUnit with lessons: id, title, icon, introduction,
 * theme and difficulty strings, a float progress and an int sequence. It is Serializable, so whole
 * objects can be written out and read back, and sorts by sequence.
 */
package com.pelbelor.shuo.domain;

import java.io.Serializable;

/**
 * Fields shared by course units and course plans; the natural order is by sequence,
 * lowest first.
 */
public class Course implements Serializable, Comparable<Course> {

    /**
     * Fixed at 1 so serialized objects stay readable while the class changes compatibly;
     * CourseUnit declares its own.
     */
    private static final long serialVersionUID = 1L;

    private String tId;
    private String title;
    private String icon;
    private String introduce;
    private String theme;
    private String difficulty;
    private String difficultyIcon;
    private float progress;
    private int sequence;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getDifficultyIcon() {
        return difficultyIcon;
    }

    public void setDifficultyIcon(String difficultyIcon) {
        this.difficultyIcon = difficultyIcon;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Course another) {
        // Ascending: sequences 1 and 3 give -2, so 1 comes first; equal sequences give 0 and keep
        // their relative order under a stable sort.
        return getSequence() - another.getSequence();
    }
}
