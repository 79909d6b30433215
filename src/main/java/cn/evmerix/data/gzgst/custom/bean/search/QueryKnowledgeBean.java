/*
 * Lists the same twelve private fields as KnowledgeDetailBean, with the same types and defaults: a
 * UserBean creator, two false flags and null strings.
 */
package cn.evmerix.data.gzgst.custom.bean.search;

import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

public class QueryKnowledgeBean {
	private UserBean createBy;
	private String createDate;
	private String updateDate;
	private String remarks;
	private String dataStatus;
	private String windowId;
	private String tag;
	private boolean isNewRecord;
	private String title;
	private String centext;
	private String id;
	private boolean showMoreSearch;

}
