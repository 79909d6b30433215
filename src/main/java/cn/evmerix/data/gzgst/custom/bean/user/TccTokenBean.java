/*
 * Holds only a tccToken string, the same field LoginBean carries alongside token.
 */
package cn.evmerix.data.gzgst.custom.bean.user;

public class TccTokenBean {
    private String tccToken;

    public String getTccToken() {
        return tccToken;
    }

    public void setTccToken(String tccToken) {
        this.tccToken = tccToken;
    }
}
