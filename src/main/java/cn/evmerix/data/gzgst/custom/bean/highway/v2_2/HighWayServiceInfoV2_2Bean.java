/*
 * Holds the detail of one highway facility as a mutable bean: name, address, position, opening
 * state, pictures, remarks and a list of TrafficNodeInfoVOListBean sections from the traffic
 * package. Each getter and setter passes its value through unchanged.
 */
package cn.evmerix.data.gzgst.custom.bean.highway.v2_2;

import cn.evmerix.data.gzgst.custom.bean.traffic.v2_2.TrafficNodeInfoVOListBean;
import java.util.List;

/**
 * A facility's detail: head, opening (dobusiness "1" open, "0" closed), pictures and its service sections.
 */
public class HighWayServiceInfoV2_2Bean {
    private String appHighServeName;
    private String address;
    /**
     * lng is declared before lat and both are strings; parse each one before use, for example with
     * Double.parseDouble, which throws if the value is null or not numeric.
     */
    private String lng;
    private String lat;
    private String highInfo;
    private String businesshours;
    /**
     * A string flag, so test it with "1".equals(dobusiness); a null value equals neither "1" nor
     * "0".
     */
    private String dobusiness;
    /**
     * picList and trafficNodeInfoVOList are null until set, so check them before iterating or
     * taking an element.
     */
    private List<String> picList;
    private String remarks;
    private List<TrafficNodeInfoVOListBean> trafficNodeInfoVOList;

    public String getAppHighServeName() {
        return appHighServeName;
    }

    public void setAppHighServeName(String appHighServeName) {
        this.appHighServeName = appHighServeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getHighInfo() {
        return highInfo;
    }

    public void setHighInfo(String highInfo) {
        this.highInfo = highInfo;
    }

    /**
     * A free-form string; nothing here checks it against dobusiness.
     */
    public String getBusinesshours() {
        return businesshours;
    }

    public void setBusinesshours(String businesshours) {
        this.businesshours = businesshours;
    }

    public String getDobusiness() {
        return dobusiness;
    }

    public void setDobusiness(String dobusiness) {
        this.dobusiness = dobusiness;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<TrafficNodeInfoVOListBean> getTrafficNodeInfoVOList() {
        return trafficNodeInfoVOList;
    }

    public void setTrafficNodeInfoVOList(List<TrafficNodeInfoVOListBean> trafficNodeInfoVOList) {
        this.trafficNodeInfoVOList = trafficNodeInfoVOList;
    }
}
