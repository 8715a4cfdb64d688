/*
 * Describes one repeat-practice item: its text, sequence number, lesson id, voice, meaning, tId
 * and icon. The item can travel between Android components as a Parcelable. writeToParcel and
 * CREATOR must handle the same fields in the same order, and the item builds local file paths from
 * tId.
 */
package com.pelbelor.shuo.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.shuo.utils.Constants;

public class Repeat implements Parcelable {

    private String content;
    private int sequence;
    private String lessonId;
    private String voice;
    private String meaning;
    private String tId;
    private String icon;
    /**
     * This flag is not written to the Parcel, so a copy made through CREATOR always starts with it
     * set to false.
     */
    private boolean isClicked;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    /**
     * Builds RECORD_PATH + "/repeat_" + tId + ".amr". With tId "7" the result is
     * RECORD_PATH/repeat_7.amr. A null tId is concatenated as the text "null".
     */
    public String getRecordPath(){
        return Constants.RECORD_PATH+"/repeat_"+tId+".amr";
    }
    /**
     * Gives the same name that getRecordPath ends with, but without the directory.
     */
    public String getFileName(){
        return "repeat_"+tId+".amr";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(content);
        dest.writeInt(sequence);
        dest.writeString(lessonId);
        dest.writeString(voice);
        dest.writeString(meaning);
        dest.writeString(tId);
        dest.writeString(icon);

    }

    public static final Parcelable.Creator<Repeat> CREATOR = new Parcelable.Creator<Repeat>() {
        public Repeat createFromParcel(Parcel in) {
            // Reads the fields in the exact order writeToParcel wrote them. Fields that were not
            // written keep their Java defaults.
            Repeat r = new Repeat();
            r.setContent(in.readString());
            r.setSequence(in.readInt());
            r.setLessonId(in.readString());
            r.setVoice(in.readString());
            r.setMeaning(in.readString());
            r.settId(in.readString());
            r.setIcon(in.readString());

            return r;
        }

        public Repeat[] newArray(int size) {
            return new Repeat[size];
        }
    };

    /**
     * Joins "repeat" and tId with no underscore, so for tId "7" the result is
     * RECORD_PATH/repeat7.amr. That is a different file from the one getRecordPath names.
     */
    public String getWordLocalPath() {
        return Constants.RECORD_PATH + "/repeat" +tId + ".amr";
    }
}
