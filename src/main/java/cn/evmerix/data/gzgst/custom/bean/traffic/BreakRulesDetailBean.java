/*
 * Declares private fields only. breakScore and breakMoney are ints that start at 0, the two
 * booleans start false, and createBy is a UserBean. The rest, including dates and coordinates, are
 * strings that start null.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

public class BreakRulesDetailBean {

	private boolean isNewRecord;
	private boolean showMoreSearch;
	private String remarks;
	private String createDate;
	private String updateDate;
	private UserBean createBy;
	private String dataStatus;
	private String windowId;
	private String id;
	private int breakScore;
	private String carName;
	private String breakInfo;
	private String breakDate;
	private int breakMoney;
	private String address;
	private String carNo;
	private String carType;
	private String vinNo;
	private String handleFlag;
	private String handleOrgan;
	private String engineNo;
	private String lat;
	private String lng;

}
