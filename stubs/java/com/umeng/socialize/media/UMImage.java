/*
 * Plain stand-in for the share/sign-in SDK of com.umeng.socialize (not served by any registry):
 * an image to share, given as a drawable resource. Nothing is loaded or sent.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
