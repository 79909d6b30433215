/*
 * Request body for a password login; it has setters only and is filled and sent as is.
 */
package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Log in with phone and password.
 */
public class LoginPostBean {
    private String loginName;
    private String password;
    /**
     * appKey and appSecret go in the same body as the user's credentials.
     */
    private String appKey;
    private String appSecret;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
