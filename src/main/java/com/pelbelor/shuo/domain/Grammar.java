/*
 * Holds one grammar point: id, name, explanation and example text, the id of its lesson, an int
 * test type and a sequence used for ordering, plus the load flag. Only compareTo has logic.
 */
package com.pelbelor.shuo.domain;

/**
 * A grammar point of a lesson, with its test type; the natural order is by sequence, lowest
 * first. load is set on the client only.
 */
public class Grammar implements Comparable<Grammar> {

    private String tId;
    private String name;
    private String content;
    private String example;
    /**
     * Links the point to its lesson by id as a string, not by reference.
     */
    private String lessonId;
    private int testType;
    private int sequence;
    private boolean load;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    @Override
    public int compareTo(Grammar another) {
        // Ascending by sequence: points with sequences 2, 1, 3 sort to 1, 2, 3; equal sequences
        // give 0 and keep their order under a stable sort.
        return getSequence() - another.getSequence();
    }
}
