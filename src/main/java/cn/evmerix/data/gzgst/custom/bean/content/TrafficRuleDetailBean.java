package cn.evmerix.data.gzgst.custom.bean.content;

/**
 * 交通法规详情: the same fields as a news detail (正文 content 是 HTML)。
 */
public class TrafficRuleDetailBean extends ArticleDetailBean {
}
