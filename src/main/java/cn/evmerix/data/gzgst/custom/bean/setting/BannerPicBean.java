package cn.evmerix.data.gzgst.custom.bean.setting;

/**
 * A banner picture.
 */
public class BannerPicBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
