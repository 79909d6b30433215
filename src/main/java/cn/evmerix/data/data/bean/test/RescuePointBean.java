package cn.evmerix.data.data.bean.test;

import cn.evmerix.data.gzgst.custom.bean.rescue.RescueListBean;

/**
 * A rescue point of RescueServiceBean's list: the point the rescue screens pass on as
 * "RescuePointBean", that is RescueListBean.ListBean.
 */
public class RescuePointBean extends RescueListBean.ListBean {
}
