package cn.evmerix.data.gzgst.custom.bean.highway;

/**
 * A reply of HighWayRepository; its fields come with the screens that read them.
 */
public class HighWayServiceInfoBean {
}
