/*
 * Groups a list of RealTimeTrafficChildBean entries under one route code, name, drive direction
 * and event cause. It also holds a count and a flag named isShowRecyclerView that starts false.
 * Every value is stored and returned unchanged. count is set on its own and is not derived from
 * the list, so nothing keeps it equal to the list size.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

import java.util.ArrayList;

public class RealTimeTrafficBean {
    private boolean showMoreSearch;
    private boolean isNewRecord;
    private String dataStatus;
    private String routeCode;
    private String routeName;
    private String driveDirection;
    private String eventCause;
    private boolean isShowRecyclerView = false;
    private int count;

    /**
     * This pair and isNewRecord/setNewRecord further down read and write the same field, so a
     * value set through either pair is seen by both getters. Under JavaBeans naming, this pair
     * exposes a property named isNewRecord and the other pair one named newRecord.
     */
    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean isShowMoreSearch() {
        return showMoreSearch;
    }

    public void setShowMoreSearch(boolean showMoreSearch) {
        this.showMoreSearch = showMoreSearch;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getDriveDirection() {
        return driveDirection;
    }

    public void setDriveDirection(String driveDirection) {
        this.driveDirection = driveDirection;
    }

    public String getEventCause() {
        return eventCause;
    }

    public void setEventCause(String eventCause) {
        this.eventCause = eventCause;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public ArrayList<RealTimeTrafficChildBean> getList() {
        return list;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getList. It stays null until this setter is called.
     */
    public void setList(ArrayList<RealTimeTrafficChildBean> list) {
        this.list = list;
    }

    private ArrayList<RealTimeTrafficChildBean> list;

    public boolean isShowRecyclerView() {
        return isShowRecyclerView;
    }

    public void setShowRecyclerView(boolean showRecyclerView) {
        isShowRecyclerView = showRecyclerView;
    }

}
