/*
 * Pairs a group title with its list of TabChildItem icons; the list is null until setItems is
 * called, so callers must check it before iterating.
 */
package cn.evmerix.data.data.bean.tab;

import java.util.ArrayList;

/**
 * 一组服务图标: title 是分组名。
 */
public class TabGroupItem {
    private String title;
    private ArrayList<TabChildItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<TabChildItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TabChildItem> items) {
        this.items = items;
    }
}
