/*
 * Carries the parking figures for one named car park as five strings with getters and setters. The
 * dc and xc groups each have a base field and an sx field. Every value is kept as text, with no
 * parsing, range checks or defaults, so absent values stay null.
 */
package cn.evmerix.data.gzgst.custom.bean.highway;

public class HighWayServiceParkInfoBean {
    /**
     * Kept as a String, so any count held here has to be parsed by whoever reads it.
     */
    private String dcparking;
    private String dcparkingsx;
    private String name;  //停车场名字
    private String xcparking;
    private String xcparkingsx;

    public String getDcparking() {
        return dcparking;
    }

    public void setDcparking(String dcparking) {
        this.dcparking = dcparking;
    }

    public String getDcparkingsx() {
        return dcparkingsx;
    }

    public void setDcparkingsx(String dcparkingsx) {
        this.dcparkingsx = dcparkingsx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXcparking() {
        return xcparking;
    }

    public void setXcparking(String xcparking) {
        this.xcparking = xcparking;
    }

    public String getXcparkingsx() {
        return xcparkingsx;
    }

    public void setXcparkingsx(String xcparkingsx) {
        this.xcparkingsx = xcparkingsx;
    }
}
