/*
 * Plain stand-in for the share/sign-in SDK of com.umeng.socialize (not served by any registry):
 * the callbacks of a sign-in (getPlatformInfo) or of removing one (deleteOauth). The int is the
 * action code; onComplete's map holds "access_token" and "openid" after a sign-in.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
