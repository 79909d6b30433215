/*
 * Request body for an upload; it has only setters, so it is filled once and handed to the request,
 * never read back.
 */
package cn.evmerix.data.gzgst.custom.bean.setting.post;

/**
 * A file to upload, as base64 text.
 */
public class UploadPicPostBean {
    private String base64Context;
    private String fileType;
    private String token;

    public void setBase64Context(String base64Context) {
        this.base64Context = base64Context;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
