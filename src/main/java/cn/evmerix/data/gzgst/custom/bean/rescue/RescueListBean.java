package cn.evmerix.data.gzgst.custom.bean.rescue;

import java.util.List;

/**
 * One city's rescue service points, as appRescueServeList lists them.
 */
public class RescueListBean {
    private String city;
    private List<ListBean> list;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A rescue point: the fields of RescueDetailBean that the list fills (lat and lng are text).
     */
    public static class ListBean extends RescueDetailBean {
    }
}
