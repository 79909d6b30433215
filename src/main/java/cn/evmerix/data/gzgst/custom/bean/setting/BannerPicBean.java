package cn.evmerix.data.gzgst.custom.bean.setting;

/**
 * A banner picture; a tap opens jumpUrl (when set) under the title name.
 */
public class BannerPicBean {
    private String picUrl;
    private String name;
    private String jumpUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getName() {
        return name;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
