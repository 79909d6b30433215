/*
 * Plain stand-in for the share/sign-in SDK of com.umeng.socialize (not served by any registry).
 * Nothing goes over the network. getPlatformInfo "signs in": it calls onStart, then (posted to the
 * main thread) onComplete with "access_token" (fresh each time) and "openid" (made once for this
 * device and platform, a random UUID kept in SharedPreferences, so the same device always gets the
 * same openid). isAuthorize tells whether a sign-in happened; deleteOauth clears it and then calls
 * onComplete. onActivityResult does nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.facebook.FacebookSdk;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String PREFS = "umeng_socialize_standin";
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        FacebookSdk.setApplicationContext(context);
        if (instance == null) {
            instance = new UMShareAPI(FacebookSdk.getApplicationContext());
        }
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs().getBoolean("authorized_" + platform.name(), false);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs().edit().remove("authorized_" + platform.name()).apply();
        if (listener != null) {
            main.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        SharedPreferences prefs = prefs();
        String openidKey = "openid_" + platform.name();
        String openid = prefs.getString(openidKey, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(openidKey, openid).putBoolean("authorized_" + platform.name(), true).apply();
        final Map<String, String> data = new HashMap<>();
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("openid", openid);
        if (listener != null) {
            main.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
