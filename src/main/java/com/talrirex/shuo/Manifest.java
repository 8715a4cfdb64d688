/*
 * Holds two custom permission names as string constants under Manifest.permission.
 */
package com.talrirex.shuo;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.easemob.chatuidemo.permission.MIPUSH_RECEIVE";

    public static final String JPUSH_MESSAGE = "com.talrirex.shuo.permission.JPUSH_MESSAGE";
  }
}
