package cn.evmerix.data.data.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * A highway and the service areas along it; a new one has no service areas.
 */
public class HighWayBean {
    private String name;
    private List<ServiceAreaBean> list = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceAreaBean> getList() {
        return list;
    }

    public void setList(List<ServiceAreaBean> list) {
        this.list = list;
    }
}
