package cn.evmerix.libOss.oss;

/**
 * One file of an upload: its local path and, once the server took it, the path it keeps it under.
 */
public class OssUploadBean {
    public String path;
    public String ossPath;

    /** Uploaded once the server has given its path. */
    public boolean isUploadSuccess() {
        return ossPath != null;
    }
}
