/*
 * One row of the paged county list from queryShuttleCity, read through RuralTravelListCallBack;
 * its adcode is the value that getTimeTable and queryShuttle then take.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

/**
 * A county with a shuttle timetable: its area code, and its province, city and county names.
 */
public class ShuttleCityBean {
    /**
     * Kept as a string, so whatever characters the server sends, such as leading zeros, stay as
     * they are.
     */
    private String adcode;
    private String provinceName;
    private String cityName;
    private String countyName;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
