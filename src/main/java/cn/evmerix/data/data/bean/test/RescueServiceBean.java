/*
 * Data bean pairing a LocCity string with a list of RescuePointBean; both fields are
 * package-visible and start null.
 */
package cn.evmerix.data.data.bean.test;

import java.util.ArrayList;

public class RescueServiceBean {
    String LocCity;

    ArrayList<RescuePointBean> list;

    public String getLocCity() {
        return LocCity;
    }

    public void setLocCity(String locCity) {
        LocCity = locCity;
    }

    public ArrayList<RescuePointBean> getList() {
        return list;
    }

    public void setList(ArrayList<RescuePointBean> list) {
        this.list = list;
    }
}
