/*
 * Carries one service area as a mutable bean whose getters and setters pass values through
 * unchanged, with no checks or derived values, so whoever fills it decides what each number and
 * flag means.
 */
package cn.evmerix.data.data.bean.test;

/**
 * A service area: where it is, how far (km), its parking places and which facilities it has.
 */
public class ServiceAreaBean {
    private String name;
    private String highway;
    /**
     * A primitive double, so an area whose distance was never set reads 0.0 rather than null.
     */
    private double dis;
    /**
     * Unset, the parking count reads 0, which cannot be told apart from a real zero.
     */
    private int parkCount;
    private String serviceType;
    /**
     * The five facility flags are primitives that start false, so any facility not set reads as
     * missing.
     */
    private boolean hasGas;
    private boolean hasPark;
    private boolean hasRepair;
    private boolean hasStore;
    private boolean hasToilet;
    /**
     * Latitude and longitude are primitives too, so an unset position reads as 0.0, 0.0 instead of
     * failing.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public int getParkCount() {
        return parkCount;
    }

    public void setParkCount(int parkCount) {
        this.parkCount = parkCount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * The getter puts the is-prefix for booleans in front of a field that already starts with has,
     * giving isHasGas; the other four flags follow the same pattern.
     */
    public boolean isHasGas() {
        return hasGas;
    }

    public void setHasGas(boolean hasGas) {
        this.hasGas = hasGas;
    }

    public boolean isHasPark() {
        return hasPark;
    }

    public void setHasPark(boolean hasPark) {
        this.hasPark = hasPark;
    }

    public boolean isHasRepair() {
        return hasRepair;
    }

    public void setHasRepair(boolean hasRepair) {
        this.hasRepair = hasRepair;
    }

    public boolean isHasStore() {
        return hasStore;
    }

    public void setHasStore(boolean hasStore) {
        this.hasStore = hasStore;
    }

    public boolean isHasToilet() {
        return hasToilet;
    }

    public void setHasToilet(boolean hasToilet) {
        this.hasToilet = hasToilet;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
