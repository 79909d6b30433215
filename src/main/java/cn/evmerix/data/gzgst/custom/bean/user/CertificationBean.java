package cn.evmerix.data.gzgst.custom.bean.user;

/**
 * An annual-review application as the vpad calls answer it: state 0 none found, 1 under review,
 * 2 approved; desc and certifyFile describe it.
 */
public class CertificationBean {
    private String id;
    private int state;
    private String certifyFile;
    private String desc;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getCertifyFile() {
        return certifyFile;
    }

    public String getDesc() {
        return desc;
    }
}
