package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Register a phone with a password and its SMS code.
 */
public class RegisterPostBean {
    private String phone;
    private String password;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
