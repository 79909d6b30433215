package cn.evmerix.data.data.bean.test;

import java.util.ArrayList;

/**
 * One bus line of a plan (ItemInquiryBusResultView): its name and its stops in order.
 */
public class BusBean {
    private String name;
    private ArrayList<StationBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<StationBean> getList() {
        return list;
    }

    public void setList(ArrayList<StationBean> list) {
        this.list = list;
    }
}
