package cn.evmerix.data.data.bean.test;

/**
 * One entry of the place search history (SearchLocationActivity keeps the list as JSON in SpHelper).
 */
public class SearchHistoryBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
