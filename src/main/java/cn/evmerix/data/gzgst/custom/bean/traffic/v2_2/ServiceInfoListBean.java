/*
 * Holds one service entry of a hub detail section and, in Other, its extra key/value rows. The
 * beans only carry values, so what type and detailType select is decided by the code reading them.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic.v2_2;

import java.util.ArrayList;

/**
 * A service entry of a detail section. type indexes the icon arrays; detailType says what a tap
 * opens: 1 pictures (clickInfo, split on "|"), 2 a web page (clickInfo).
 */
public class ServiceInfoListBean {
    /**
     * Used as an index, so readers must check it against an array's length before use.
     */
    private int type;
    private String name;
    private String description;
    private int detailType;
    private String clickInfo;
    /**
     * The getter for canClick is named getCanClick, not isCanClick.
     */
    private boolean canClick;
    /**
     * The field keeps the is prefix, while its setter is setCanService and its getter
     * isCanService.
     */
    private boolean isCanService;
    /**
     * Null until set, so iterating it needs a null check.
     */
    private ArrayList<Other> other;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public String getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(String clickInfo) {
        this.clickInfo = clickInfo;
    }

    public boolean getCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanService() {
        return isCanService;
    }

    public void setCanService(boolean canService) {
        isCanService = canService;
    }

    public ArrayList<Other> getOther() {
        return other;
    }

    public void setOther(ArrayList<Other> other) {
        this.other = other;
    }

    /**
     * A static nested class, so rows can be created without an outer ServiceInfoListBean; each row
     * holds one key and one value as text.
     */
    public static class Other {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
