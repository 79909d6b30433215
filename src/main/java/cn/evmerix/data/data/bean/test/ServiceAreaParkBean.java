/*
 * Plain data bean of five string fields with getters and setters that store and return values
 * without checks.
 */
package cn.evmerix.data.data.bean.test;

public class ServiceAreaParkBean {
    /**
     * Every field is a String and null until set, so any numeric content must be parsed by the
     * reader.
     */
    private String dcparking;
    private String dcparkingsx;
    private String name;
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
