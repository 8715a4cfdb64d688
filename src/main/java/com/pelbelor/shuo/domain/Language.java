/*
 * Holds a language's id, name, flag, an isLearning int and a sequence; it sorts by sequence,
 * serializes and can be copied.
 */
package com.pelbelor.shuo.domain;

import java.io.Serializable;

/**
 * A language to learn; the natural order is by sequence, lowest first. clone() gives a
 * shallow copy.
 */
public class Language implements Serializable, Comparable<Language>, Cloneable {

    private static final long serialVersionUID = 1L;

    private String tId;
    private String name;
    private String flag;
    private int isLearning;
    private int sequence;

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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getIsLearning() {
        return isLearning;
    }

    public void setIsLearning(int isLearning) {
        this.isLearning = isLearning;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int compareTo(Language another) {
        // Sequences 2 and 5 give -3, so 2 sorts first; equal sequences give 0.
        return getSequence() - another.getSequence();
    }

    @Override
    public Language clone() {
        try {
            // The copy shares its String fields, which is harmless as Strings cannot change and
            // setters only replace them.
            return (Language) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable; wrapping in AssertionError lets
            // clone() declare no checked exception and return a Language without a cast.
            throw new AssertionError(e);
        }
    }
}
