/*
 * Mutable holder for one real-time traffic entry, with a direction, a cause, an int min and a
 * route name. Each value is reached only through a plain getter and setter, with no checks.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic.post;

public class RealTimeTrafficDetailPostBean {
    private String driveDirection;//      driveDirection：方向为东、南、西、北，

    private String eventCause;//      eventCause：事故来源，

    /**
     * Defaults to 0 until setMin is called, so an unset value cannot be told apart from a real
     * zero.
     */
    private int min;

    private String routeName;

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

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
