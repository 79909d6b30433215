package cn.evmerix.libOss.oss;

/**
 * One file of an upload: its local path and, once the server took it, the path it keeps it under.
 */
public class OssUploadBean {
    public String path;
    public String ossPath;
    /** Sent a second time after a failure; a file is not sent a third time. */
    public boolean resent;

    /** Uploaded once the server has given its path. */
    public boolean isUploadSuccess() {
        return ossPath != null;
    }
}
