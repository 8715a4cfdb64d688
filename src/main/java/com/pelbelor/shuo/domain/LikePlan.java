package com.pelbelor.shuo.domain;

/**
 * A liked course (type 1) or course plan (type 2); type is set on the client.
 */
public class LikePlan extends Course {

    private static final long serialVersionUID = 1L;

    /**
     * Every other field comes from Course; only this flag is added.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
