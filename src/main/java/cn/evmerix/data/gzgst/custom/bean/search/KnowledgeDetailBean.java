/*
 * Declares the fields of one knowledge record: the creator as a UserBean, two boolean flags that
 * start false, and text fields that start null.
 */
package cn.evmerix.data.gzgst.custom.bean.search;

import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

public class KnowledgeDetailBean {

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
