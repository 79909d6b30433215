package cn.evmerix.data.data.bean.upload;

/**
 * The upload service's answer: data.path is where the server keeps the file.
 */
public class UploadBean {
    public Data data;

    public static class Data {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
