package cn.evmerix.data.gzgst.custom.bean.user.post;

/**
 * Change a password, with the old one or an SMS code.
 */
public class ResetPassPostBean {
    private String phone;
    private String password;
    private String oldpassword;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
