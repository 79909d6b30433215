package cn.evmerix.data.gzgst.rural_travell.bean;

/**
 * A county with a shuttle timetable: its area code and name.
 */
public class ShuttleCityBean {
    private String adcode;
    private String countyName;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }
}
