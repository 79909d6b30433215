package cn.evmerix.data.gzgst.etc.bean;

import cn.evmerix.data.gzgst.etc.bean.post.ConsumeRecordBean;

import java.util.List;

/**
 * One page of a card's records; an empty page ends paging.
 */
public class QueryConsumeRecordResultBean extends BindCardResultBean {
    private List<ConsumeRecordBean> data;

    public List<ConsumeRecordBean> getData() {
        return data;
    }

    public void setData(List<ConsumeRecordBean> data) {
        this.data = data;
    }
}
