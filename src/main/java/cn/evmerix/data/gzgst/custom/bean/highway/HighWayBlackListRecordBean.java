package cn.evmerix.data.gzgst.custom.bean.highway;

/**
 * 黑名单 查询记录
 */
public class HighWayBlackListRecordBean {
}
