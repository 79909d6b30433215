package cn.evmerix.data.gzgst.custom.bean.setting;

/**
 * A page of the guide, as appGuide/list answers it.
 */
public class GuideBean {
}
