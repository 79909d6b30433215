package cn.evmerix.data.gzgst.custom.bean.traffic.v2_2;

import java.util.List;

/**
 * One section of a detail page (type 1 to 4) and its service entries.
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
