package cn.evmerix.data.gzgst.custom.bean.highway;

import java.util.List;

/**
 * The highway facilities of one type on one highway near a point: total is their number, list the
 * facilities (filled by a later highServeList query where the group comes without them).
 */
public class HighWayServiceGroupBean {
    private String highway;
    private String highwayNo;
    private int total;
    private List<HighWayServiceChildBean> list;

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    public String getHighwayNo() {
        return highwayNo;
    }

    public void setHighwayNo(String highwayNo) {
        this.highwayNo = highwayNo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HighWayServiceChildBean> getList() {
        return list;
    }

    public void setList(List<HighWayServiceChildBean> list) {
        this.list = list;
    }
}
