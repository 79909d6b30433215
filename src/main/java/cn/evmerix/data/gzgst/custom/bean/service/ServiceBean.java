/*
 * Holds a named group of ServiceIconBean entries; data is null until set, and setData keeps the
 * list it is given without copying it.
 */
package cn.evmerix.data.gzgst.custom.bean.service;

import java.util.List;

/**
 * 一组服务图标 (如 交通综合服务、智能定制)。
 */
public class ServiceBean {
    private String name;
    private List<ServiceIconBean> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceIconBean> getData() {
        return data;
    }

    public void setData(List<ServiceIconBean> data) {
        this.data = data;
    }
}
