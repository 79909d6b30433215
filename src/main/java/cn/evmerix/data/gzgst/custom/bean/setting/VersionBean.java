package cn.evmerix.data.gzgst.custom.bean.setting;

/**
 * The newest version: versionState 1 is up to date, 2 offers url.
 */
public class VersionBean {
    private int versionState;
    private String url;
    private String message;

    public int getVersionState() {
        return versionState;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
