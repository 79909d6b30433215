/*
 * Deprecated holder pairing a scheme key and value with a list of TravellDetailBean entries. It
 * has the same shape as ComplexTravelBean.TraveListBean, minus the times, length and price.
 */
package cn.evmerix.data.gzgst.custom.bean.travel;

import java.util.ArrayList;

@Deprecated
public class TravellBean {
    /**
     * Typed as ArrayList, so the setter accepts no other List kind at compile time.
     */
    private ArrayList<TravellDetailBean> comTraveVOList;
    private String schemeKey;
    private String schemeValue;

    public ArrayList<TravellDetailBean> getComTraveVOList() {
        return comTraveVOList;
    }

    public void setComTraveVOList(ArrayList<TravellDetailBean> comTraveVOList) {
        this.comTraveVOList = comTraveVOList;
    }

    public String getSchemeKey() {
        return schemeKey;
    }

    public void setSchemeKey(String schemeKey) {
        this.schemeKey = schemeKey;
    }

    public String getSchemeValue() {
        return schemeValue;
    }

    public void setSchemeValue(String schemeValue) {
        this.schemeValue = schemeValue;
    }
}
