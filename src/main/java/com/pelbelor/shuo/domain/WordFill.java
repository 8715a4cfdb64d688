/*
 * Holds one fill-in item as four plain fields. options keeps the array passed to setOptions, so
 * edits to that array change this item, and answer is a string rather than an index into options.
 */
package com.pelbelor.shuo.domain;

/**
 * A fill-in exercise: the question with blanks, the options, the answer and its meaning.
 */
public class WordFill {

    private String question;
    private String[] options;
    private String answer;
    private String meaning;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
