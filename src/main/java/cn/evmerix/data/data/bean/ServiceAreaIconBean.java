package cn.evmerix.data.data.bean;

/**
 * An icon of a service area's detail.
 */
public class ServiceAreaIconBean {
}
