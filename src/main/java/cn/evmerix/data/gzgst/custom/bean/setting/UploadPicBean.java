package cn.evmerix.data.gzgst.custom.bean.setting;

/**
 * Where an uploaded file can be fetched.
 */
public class UploadPicBean {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
