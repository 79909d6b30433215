/*
 * Plain stand-in for com.umeng.facebook.FacebookSdk of the share/sign-in SDK (not served by any
 * registry). getApplicationContext() returns the Application that UMShareAPI.get or a
 * ShareAction recorded through setApplicationContext (stand-in plumbing); null before either ran.
 */
package com.umeng.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Records the Application; called by UMShareAPI.get and the ShareAction constructor. */
    public static void setApplicationContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }
}
