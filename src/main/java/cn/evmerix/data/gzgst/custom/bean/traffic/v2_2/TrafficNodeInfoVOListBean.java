package cn.evmerix.data.gzgst.custom.bean.traffic.v2_2;

import java.util.List;

/**
 * One section of a detail: type 1 traffic, 2 business, 3 public services, 4 parking and charging, 5 the hub's own page.
 */
public class TrafficNodeInfoVOListBean {
    private int type;
    private List<ServiceInfoListBean> serviceInfoList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ServiceInfoListBean> getServiceInfoList() {
        return serviceInfoList;
    }

    public void setServiceInfoList(List<ServiceInfoListBean> serviceInfoList) {
        this.serviceInfoList = serviceInfoList;
    }
}
