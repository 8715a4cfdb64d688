package com.pelbelor.shuo.domain;

/**
 * A language a user teaches, with the price as text.
 */
public class Teach {

    private String languageName;
    /**
     * Text, unlike Teacher's float price, so it is shown exactly as received.
     */
    private String price;

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
