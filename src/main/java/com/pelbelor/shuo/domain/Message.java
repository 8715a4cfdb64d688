package com.pelbelor.shuo.domain;

import java.util.List;

/**
 * New answers to one of the user's questions: the question and its answers. The adapter links
 * each answer back to its question through AnswersBean.questionVoBean.
 */
public class Message {

    private QuestionVoBean questionVo;
    /**
     * One entry per new answer to questionVo; null when the field is absent from the data.
     */
    private List<AnswersBean> answers;

    public QuestionVoBean getQuestionVo() {
        return questionVo;
    }

    public void setQuestionVo(QuestionVoBean questionVo) {
        this.questionVo = questionVo;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    /**
     * The question; its id is an int, as the detail screen reads it with getIntExtra.
     */
    public static class QuestionVoBean {

        /**
         * An int, unlike the String tId of most other domain classes; changing its type would
         * break the getIntExtra read.
         */
        private int tId;
        private String title;
        private String pic;

        public int getTId() {
            return tId;
        }

        public void setTId(int tId) {
            this.tId = tId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * One answer: who wrote it, the text or voice, and when (epoch ms).
     */
    public static class AnswersBean {

        private LoginInfo appUser;
        private String content;
        /**
         * Voice form of the answer, next to the text in content.
         */
        private String voice;
        /**
         * 0 when the field is absent, as for any unset long.
         */
        private long createTime;
        /**
         * Stays null until it is assigned; it is not filled from the enclosing Message on its own.
         */
        private QuestionVoBean questionVoBean;

        public LoginInfo getAppUser() {
            return appUser;
        }

        public void setAppUser(LoginInfo appUser) {
            this.appUser = appUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public QuestionVoBean getQuestionVoBean() {
            return questionVoBean;
        }

        public void setQuestionVoBean(QuestionVoBean questionVoBean) {
            this.questionVoBean = questionVoBean;
        }
    }
}
