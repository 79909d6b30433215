/*
 * Holds one result group of the combined search and its entries; every field has a pass-through
 * getter and setter, and the nested ListBean is a static class, so entries can exist without a
 * group.
 */
package cn.evmerix.data.gzgst.custom.bean.search;

import java.util.List;

/**
 * 综合搜索的一组结果: name 是分组名 (第一组是出行地点, 由客户端填入地点搜索的结果; 其余如 交通法规、
 * ETC知识库、交通事件), type 决定条目的样式, total 是条数。
 */
public class SearchGroupBean {
    private String name;
    /**
     * type and total are ints that default to 0; total is stored apart from list, so it need not
     * equal list.size().
     */
    private int type;
    private int total;
    /**
     * list is null until set, and setList keeps the list it is given instead of copying it.
     */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一条结果: 地点和事件带经纬度, eventType 是事件的状态文字。
     */
    public static class ListBean {
        private String id;
        private String title;
        /**
         * An entry's lat and lng are strings that are null when not set, so check them before
         * parsing.
         */
        private String lat;
        private String lng;
        private String type;
        private String eventType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }
    }
}
