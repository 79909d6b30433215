package cn.evmerix.data.gzgst.etc.bean;

/**
 * A bound ETC card. The card bag only keeps a reference; the fields come with the ETC card screens.
 */
public class ETCInfoBean {
}
