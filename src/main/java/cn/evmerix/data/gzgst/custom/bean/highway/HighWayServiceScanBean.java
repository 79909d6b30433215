/*
 * Maps a JSON object keyed "1" to "5" onto five lists of HighWayServiceChildBean. Gson's
 * SerializedName is used because names made only of digits cannot be Java field names. Gson
 * ignores keys outside these five, and a key missing from the input leaves its list null.
 */
package cn.evmerix.data.gzgst.custom.bean.highway;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HighWayServiceScanBean {

    /**
     * Key "1" fills list1, and so on up to key "5" for list5. Renaming a field keeps this mapping,
     * but changing an annotation value moves which key the field reads.
     */
    @SerializedName("1")
    private List<HighWayServiceChildBean> list1;
    @SerializedName("2")
    private List<HighWayServiceChildBean> list2;
    @SerializedName("3")
    private List<HighWayServiceChildBean> list3;
    @SerializedName("4")
    private List<HighWayServiceChildBean> list4;
    @SerializedName("5")
    private List<HighWayServiceChildBean> list5;

    public List<HighWayServiceChildBean> getList1() {
        return list1;
    }

    public void setList1(List<HighWayServiceChildBean> list1) {
        this.list1 = list1;
    }

    public List<HighWayServiceChildBean> getList2() {
        return list2;
    }

    public void setList2(List<HighWayServiceChildBean> list2) {
        this.list2 = list2;
    }

    public List<HighWayServiceChildBean> getList3() {
        return list3;
    }

    public void setList3(List<HighWayServiceChildBean> list3) {
        this.list3 = list3;
    }

    public List<HighWayServiceChildBean> getList4() {
        return list4;
    }

    public void setList4(List<HighWayServiceChildBean> list4) {
        this.list4 = list4;
    }


    public List<HighWayServiceChildBean> getList5() {
        return list5;
    }

    public void setList5(List<HighWayServiceChildBean> list5) {
        this.list5 = list5;
    }


}
