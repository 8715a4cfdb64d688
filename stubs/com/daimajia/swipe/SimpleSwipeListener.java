/*
 * Working replacement for com.daimajia.swipe.SimpleSwipeListener (AndroidSwipeLayout, not served by
 * any registry): what a SwipeLayout tells when it opens; it does nothing, to override.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener {

    public void onOpen(SwipeLayout layout) {
    }
}
