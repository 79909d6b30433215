/*
 * Data bean that is itself a PathStationCommonBean and holds child PathStationCommonBean entries
 * in a list that starts empty, not null.
 */
package cn.evmerix.data.data.bean.test;

import java.util.ArrayList;

public class PathStationGroupBean extends PathStationCommonBean {
    private ArrayList<PathStationCommonBean> list = new ArrayList<>();

    public ArrayList<PathStationCommonBean> getList() {
        return list;
    }

    public void setList(ArrayList<PathStationCommonBean> list) {
        this.list = list;
    }
}
