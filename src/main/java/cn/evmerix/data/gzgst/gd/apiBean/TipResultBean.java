package cn.evmerix.data.gzgst.gd.apiBean;

/**
 * The map provider's input tips (v3/assistant/inputtips) answer; nothing reads its fields yet.
 */
public class TipResultBean {
}
