package cn.evmerix.data.gzgst.rural_travell.bean;

/**
 * The answer to a posted charter order; the caller only counts it as success.
 */
public class OrderResultBean {
}
