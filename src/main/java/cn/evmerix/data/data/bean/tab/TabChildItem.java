/*
 * Holds one service icon as a plain bean: its name, image, type, group and web page address, plus
 * the isDelete flag. It has no behaviour beyond getters and setters, and every string is null
 * until it is set.
 */
package cn.evmerix.data.data.bean.tab;

/**
 * 首页和更多页里的一个服务图标; isDelete 为 true 表示它已在首页智能定制里。
 */
public class TabChildItem {
    private String name;
    private String img;
    private String type;
    private String group;
    private String h5Url;
    /**
     * Gson maps fields by name, so when Gson reads this bean the JSON key is isDelete, while the
     * accessors are named isDelete and setDelete.
     */
    private boolean isDelete;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
