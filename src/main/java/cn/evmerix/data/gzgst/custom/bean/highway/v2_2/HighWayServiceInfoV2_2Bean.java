package cn.evmerix.data.gzgst.custom.bean.highway.v2_2;

/**
 * A reply of HighWayRepository; its fields come with the screens that read them.
 */
public class HighWayServiceInfoV2_2Bean {
}
