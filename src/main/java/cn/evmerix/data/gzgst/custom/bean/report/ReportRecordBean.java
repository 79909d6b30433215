/*
 * Holds one report for display: most fields have getters only, and the two like counters are the
 * only fields with setters, so they are the only ones that can change after the bean is filled.
 */
package cn.evmerix.data.gzgst.custom.bean.report;

import java.util.ArrayList;

/**
 * A traffic report as appReport/reportList answers it; reportContent comes URL-encoded.
 */
public class ReportRecordBean {
    private String id;
    private String userName;
    private String headIcon;
    private String createDate;
    private String address;
    private String reportContent;
    private String reportType;
    private ArrayList<String> picList;
    /** All users' likes, as text. */
    private String upCount;
    /** The caller's own likes: 0 or 1. */
    private int myUpCount;
    /**
     * Its getter is named isIsNewRecord, the is-prefix added to a field that already starts with
     * is, so callers must use that name.
     */
    private boolean isNewRecord;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAddress() {
        return address;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportType() {
        return reportType;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public String getUpCount() {
        return upCount;
    }

    /**
     * upCount is text, so a change means parsing it, for example Integer.parseInt("12") + 1 gives
     * 13, and then storing String.valueOf(13).
     */
    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public int getMyUpCount() {
        return myUpCount;
    }

    public void setMyUpCount(int myUpCount) {
        this.myUpCount = myUpCount;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }
}
