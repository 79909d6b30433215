/*
 * Holds one traffic event's type, cause, description, place, status and time as plain String
 * fields with getters and setters. It does no decoding, so status codes and times stay as text.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

/**
 * One traffic event in detail (tmc/detail); eventStatus "1" untreated, "2" in hand, "3" cleared.
 */
public class RealTimeTrafficDetailBean {
    private String eventType;
    private String eventCause;
    private String eventDesc;
    private String eventLocation;
    /**
     * Status codes arrive as text, so compare with "1", "2" or "3" as strings; any other value
     * matches none of them.
     */
    private String eventStatus;
    /**
     * A String; no time parsing or time zone handling is done here.
     */
    private String happenedTime;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventCause() {
        return eventCause;
    }

    public void setEventCause(String eventCause) {
        this.eventCause = eventCause;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getHappenedTime() {
        return happenedTime;
    }

    public void setHappenedTime(String happenedTime) {
        this.happenedTime = happenedTime;
    }
}
