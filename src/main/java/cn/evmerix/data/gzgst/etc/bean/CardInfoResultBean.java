/*
 * Adds the card list to the respCode and respMessage inherited from BindCardResultBean; data is
 * null until set.
 */
package cn.evmerix.data.gzgst.etc.bean;

import java.util.List;

/**
 * The cards bound by a user.
 */
public class CardInfoResultBean extends BindCardResultBean {
    private List<ETCInfoBean> data;

    public List<ETCInfoBean> getData() {
        return data;
    }

    public void setData(List<ETCInfoBean> data) {
        this.data = data;
    }
}
