package cn.evmerix.data.data.bean.tab;

import java.util.List;

/**
 * 一组服务图标: title 是分组名。
 */
public class TabGroupItem {
    private String title;
    private List<TabChildItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TabChildItem> getItems() {
        return items;
    }

    public void setItems(List<TabChildItem> items) {
        this.items = items;
    }
}
