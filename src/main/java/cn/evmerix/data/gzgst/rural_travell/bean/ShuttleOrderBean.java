package cn.evmerix.data.gzgst.rural_travell.bean;

/**
 * One shuttle order made by a call; the caller only counts the answer as success.
 */
public class ShuttleOrderBean {
}
