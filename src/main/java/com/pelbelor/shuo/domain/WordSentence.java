/*
 * Holds one word-ordering item. wordlist keeps the array passed in, not a copy, and answer and
 * meaning are plain strings; nothing here checks them against the words.
 */
package com.pelbelor.shuo.domain;

/**
 * A word-ordering exercise: the words to order, the answer and its meaning.
 */
public class WordSentence {

    private String[] wordlist;
    private String answer;
    private String meaning;

    public String[] getWordlist() {
        return wordlist;
    }

    public void setWordlist(String[] wordlist) {
        this.wordlist = wordlist;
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
