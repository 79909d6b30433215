/*
 * Request body for a WeChat login, carrying the app's key and secret together with the WeChat
 * access token and openid.
 */
package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Log in with a WeChat sign-in.
 */
public class LoginWXPostBean {
    private String appKey;
    private String appSecret;
    /**
     * Sent together with openid; neither value is checked here.
     */
    private String accessToken;
    private String openid;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
