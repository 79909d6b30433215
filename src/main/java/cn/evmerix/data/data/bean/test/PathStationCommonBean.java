package cn.evmerix.data.data.bean.test;

/**
 * A toll station (or a group of them) by name, and whether it is the one picked in its list.
 */
public class PathStationCommonBean {
    private String name;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
