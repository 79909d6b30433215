package cn.evmerix.data.gzgst.gd.apiBean;

/**
 * The map provider's geocoding (v3/geocode/geo) answer; nothing reads its fields yet.
 */
public class GeoCodingResultBean {
}
