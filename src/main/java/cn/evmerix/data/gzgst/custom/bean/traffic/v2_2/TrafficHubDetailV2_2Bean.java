/*
 * Holds a hub's name, address, position, pictures, remarks and its list of sections, each section
 * holding its own service entries. It only carries these values, so any ordering or filtering of
 * sections happens in the reading code.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic.v2_2;

import java.util.List;

/**
 * A traffic hub (station) with its pictures and its service sections.
 */
public class TrafficHubDetailV2_2Bean {
    private String stopName;
    private String address;
    /**
     * Position as doubles, unlike the String lat and lng of the event list body; a missing value
     * reads as 0.0.
     */
    private double lng;
    private double lat;
    /**
     * Picture addresses in list order; null until set.
     */
    private List<String> picList;
    private String remarks;
    /**
     * Each element is one section with its type and service entries; null until set.
     */
    private List<TrafficNodeInfoVOListBean> trafficNodeInfoVOList;

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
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
