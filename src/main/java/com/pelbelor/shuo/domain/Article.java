package com.pelbelor.shuo.domain;

/**
 * One paragraph of a reading lesson: the text, its meaning, its source and a voice
 * recording; lessonId names the lesson it belongs to.
 */
public class Article {

    /**
     * Every field is null until its setter is called. No getter supplies a default.
     */
    private String content;
    private String meaning;
    private String source;
    private String voice;
    private String lessonId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
}
