/*
 * Holds one service icon's display data and jump target as plain fields with getters and setters.
 * It has no logic, so any meaning of a type code or URL is applied by the code that reads it.
 */
package cn.evmerix.data.gzgst.custom.bean.service;

/**
 * 一个服务图标: type 是跳转的类型码 ("33" 是"更多"), h5Url 不空时打开网页, groupName 是它在全部服务里的分组。
 */
public class ServiceIconBean {
    private String name;
    private String logo;
    /**
     * A String, so type codes are compared as text.
     */
    private String type;
    private String groupName;
    private String h5Url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
