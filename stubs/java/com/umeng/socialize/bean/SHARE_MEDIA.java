/*
 * Plain stand-in for the share/sign-in SDK of com.umeng.socialize (not served by any registry):
 * the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
