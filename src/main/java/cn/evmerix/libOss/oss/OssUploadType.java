package cn.evmerix.libOss.oss;

/**
 * Upload categories, each carrying the string sent as the "type" form field.
 */
public enum OssUploadType {
    DEFAULT ("default"),
    AVATAR("avatar"),
    PRODUCT ("product"),
    VIDEO ("video");

    private String value;
    OssUploadType(String value){
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
