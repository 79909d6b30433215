/*
 * A mutable holder for one travel result. It stores a distance, a time, a solution count and an
 * integer type, along with separate lists of shuttle, ride, walk, drive and bus paths and one
 * travel list bean. Each field has a plain getter and setter, and no field is computed from
 * another. Unset lists and beans read as null.
 */
package com.belrero.gzgst.location.bean;

import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean;
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.route.BusPath;

import java.util.ArrayList;

public class ComplexTravelListBean {
    private float distance;    //距离
    private long time;   //时间
    /**
     * This count is stored as given and never derived from the list sizes, so whoever fills the
     * bean must keep it consistent.
     */
    private int solutionSize; //方案数量
    /**
     * Nothing in this class ties type to which list is filled; it is stored and returned
     * unchanged.
     */
    private int type;

    /**
     * Every list field stays null until its setter is called, so callers must check for null
     * before iterating.
     */
    private ArrayList<QueryCallBusBean.BusItemBean> shuttleList; //接驳车列表

    private ArrayList<AMapNaviPath> rideList; //骑车列表
    private ArrayList<AMapNaviPath> walkList; //步行列表
    private ArrayList<AMapNaviPath> driveList; //驾车列表

    /**
     * Stored by reference like the lists, so changes made through the getter's result affect the
     * object held here.
     */
    private ComplexTravelBean.TraveListBean mTravelListBean;
    private ArrayList<BusPath> busPath; //公交列表

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSolutionSize() {
        return solutionSize;
    }

    public void setSolutionSize(int solutionSize) {
        this.solutionSize = solutionSize;
    }

    public ArrayList<QueryCallBusBean.BusItemBean> getShuttleList() {
        return shuttleList;
    }

    /**
     * The setter keeps the caller's list reference without copying it, so later edits to that list
     * show through getShuttleList.
     */
    public void setShuttleList(ArrayList<QueryCallBusBean.BusItemBean> shuttleList) {
        this.shuttleList = shuttleList;
    }

    public ArrayList<AMapNaviPath> getRideList() {
        return rideList;
    }

    public void setRideList(ArrayList<AMapNaviPath> rideList) {
        this.rideList = rideList;
    }

    public ArrayList<AMapNaviPath> getWalkList() {
        return walkList;
    }

    public void setWalkList(ArrayList<AMapNaviPath> walkList) {
        this.walkList = walkList;
    }

    public ArrayList<AMapNaviPath> getDriveList() {
        return driveList;
    }

    public void setDriveList(ArrayList<AMapNaviPath> driveList) {
        this.driveList = driveList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ComplexTravelBean.TraveListBean getmTravelListBean() {
        return mTravelListBean;
    }

    public void setmTravelListBean(ComplexTravelBean.TraveListBean mTravelListBean) {
        this.mTravelListBean = mTravelListBean;
    }

    public ArrayList<BusPath> getBusPath() {
        return busPath;
    }

    /**
     * Like the other list setters, this stores the given reference, and passing null makes
     * getBusPath return null.
     */
    public void setBusPath(ArrayList<BusPath> busPath) {
        this.busPath = busPath;
    }


}
