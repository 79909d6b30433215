package cn.evmerix.data.gzgst.custom.bean.rescue.post;

import cn.evmerix.data.gzgst.custom.bean.content.post.QueryListPostBean;

/**
 * 救援服务列表请求体: 页码和每页条数, as every paged list posts them.
 */
public class RescueListPostBean extends QueryListPostBean {
}
