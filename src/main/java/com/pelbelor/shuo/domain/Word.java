/*
 * Keeps the fields of both uses side by side in one bean, so one sortable Word list can carry
 * either vocabulary or test items. Fields a use does not fill stay null, 0 or false. lessonId ties
 * a word to its lesson by id, and every setter stores its value as given.
 */
package com.pelbelor.shuo.domain;

/**
 * A word of a lesson, or a word test item (question, options, testType); the natural order is
 * by sequence, lowest first. load is set on the client only.
 */
public class Word implements Comparable<Word> {

    private String tId;
    private String word;
    private String meaning;
    private String explan;
    private String icon;
    private String voice;
    private String lessonId;
    private String question;
    private String[] options;
    private int testType;
    private int sequence;
    private boolean load;

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getExplan() {
        return explan;
    }

    public void setExplan(String explan) {
        this.explan = explan;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public String[] getOptions() {
        return options;
    }

    /**
     * Stores the array itself, so later edits to it, such as shuffling, change this word's options
     * too.
     */
    public void setOptions(String[] options) {
        this.options = options;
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
    public int compareTo(Word another) {
        // Subtracts the sequences: a word at 2 against one at 7 gives -5 and sorts first; equal
        // sequences give 0.
        return getSequence() - another.getSequence();
    }
}
