package cn.evmerix.data.gzgst.custom.bean.content;

/**
 * 政策与法规列表的一条 (ContentRepository.getPolicyArticleContentList); nothing reads its fields.
 */
public class PolicyArticleBean {
}
