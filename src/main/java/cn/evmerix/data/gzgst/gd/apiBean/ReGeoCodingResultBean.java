package cn.evmerix.data.gzgst.gd.apiBean;

/**
 * The map provider's reverse geocoding (v3/geocode/regeo) answer; nothing reads its fields yet.
 */
public class ReGeoCodingResultBean {
}
