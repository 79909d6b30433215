/*
 * Wraps one token string, which is null until set, with a plain getter and setter.
 */
package cn.evmerix.data.gzgst.custom.bean.service.post;

public class ServicePostBean {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
