/*
 * Holds one camera's position, place names and stream address as a mutable bean whose getters and
 * setters pass values through unchanged.
 */
package cn.evmerix.data.gzgst.camera.bean;

/**
 * A road camera: where it is and the address of its video stream (cameraAddr).
 */
public class CameraBean {
    /**
     * Latitude and longitude are boxed Double, so a missing coordinate stays null, and unboxing it
     * into a double, for example in arithmetic, throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The place fields are plain strings with no format checked here and are null when absent.
     */
    private String city;
    private String area;
    private String positionName;
    private String cameraAddr;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCameraAddr() {
        return cameraAddr;
    }

    public void setCameraAddr(String cameraAddr) {
        this.cameraAddr = cameraAddr;
    }
}
