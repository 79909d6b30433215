/*
 * Holds the user's id, phones, nickname and avatar as plain fields. Implementing Serializable lets
 * the whole object be written and read through Java serialization, which needs every field to be
 * serializable, as these Strings are.
 */
package cn.evmerix.data.gzgst.custom.bean.user;

import java.io.Serializable;

/**
 * The logged-in user, as appUesr/getUser answers it.
 */
public class UserBean implements Serializable {
    private String id;
    private String phone;
    /**
     * Kept apart from phone; the two are set and read independently.
     */
    private String passwordPhone;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswordPhone() {
        return passwordPhone;
    }

    public void setPasswordPhone(String passwordPhone) {
        this.passwordPhone = passwordPhone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
