/*
 * Request body for saving the home-page custom service selection; the fields are set through
 * setters and sent as they stand.
 */
package cn.evmerix.data.gzgst.custom.bean.service.post;

import java.util.List;

/**
 * 保存首页智能定制: 用户的 token 和所选服务的类型码 (按顺序)。
 */
public class ZnDzServicePostBean {
    private String token;
    /**
     * Stored by reference, not copied.
     */
    private List<String> types;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
