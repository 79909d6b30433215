/*
 * Holds the two token strings, tccToken and token, as plain fields with no checks; both stay null
 * until set.
 */
package cn.evmerix.data.gzgst.custom.bean.user;

public class LoginBean {
    private String tccToken;
    private String token;

    public String getTccToken() {
        return tccToken;
    }

    public void setTccToken(String tccToken) {
        this.tccToken = tccToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
