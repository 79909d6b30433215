package cn.evmerix.data.gzgst.custom.bean.traffic;

/**
 * A reply of HighWayRepository; its fields come with the screens that read them.
 */
public class BindCarListBean {
}
