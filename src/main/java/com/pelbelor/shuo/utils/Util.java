/*
 * Shows a message as a short Toast on the given context.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;
import android.widget.Toast;

public class Util {

    /**
     * 显示短提示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
