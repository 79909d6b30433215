package cn.evmerix.data.data.bean.test;

/**
 * A travel service tab: its name and the url of its picture.
 */
public class TravelTabBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
