/*
 * Plain stand-in for the share SDK's image (com.umeng.socialize.media.UMImage): the image of a
 * share, from a URL or a Bitmap. The share stand-in sends nothing, so the image is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Keeps nothing, unlike the SDK's UMImage, which holds the image for the share.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(String url) {
    }
}
