/*
 * Holds one region record as plain fields, with getters, setters and a toString that prints every
 * field. It does no validation or conversion, so each value comes back exactly as it was set. The
 * boxed Integer fields stay null until they are set.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class BusTableBean {
    private String adcode;
    private Integer groupId;
    private String center;
    private String fullName;
    /**
     * updateTime is kept as text and never parsed here, so any ordering by date is left to the
     * caller.
     */
    private String updateTime;
    private Integer provinceId;
    /**
     * parentId is a String while id is an Integer, so linking a record to its parent means
     * converting one side; for example, String.valueOf(id) turns id 7 into "7" to compare with
     * parentId.
     */
    private String parentId;
    /**
     * isShow and isOpen are boxed Integers, not booleans; unboxing one that was never set, as in
     * if (getIsShow() == 1), throws NullPointerException.
     */
    private Integer isShow;
    private String pinYin;
    /**
     * The URL is stored as given, and nothing here checks its form.
     */
    private String busTableTimeUrl;
    private String parentName;
    private Integer isOpen;
    private String citycode;
    private Integer regionType;
    private String phone;
    private String name;
    private Integer id;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getBusTableTimeUrl() {
        return busTableTimeUrl;
    }

    public void setBusTableTimeUrl(String busTableTimeUrl) {
        this.busTableTimeUrl = busTableTimeUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public Integer getRegionType() {
        return regionType;
    }

    public void setRegionType(Integer regionType) {
        this.regionType = regionType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Builds the text by concatenation: String fields are wrapped in single quotes, Integer fields
     * are not, and a null of either kind prints as null. For example, name "A" with id 3 and no
     * phone ends in phone='null', name='A', id=3}.
     */
    @Override
    public String toString() {
        return "BusTableBean{" +
                "adcode='" + adcode + '\'' +
                ", groupId=" + groupId +
                ", center='" + center + '\'' +
                ", fullName='" + fullName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", provinceId=" + provinceId +
                ", parentId='" + parentId + '\'' +
                ", isShow=" + isShow +
                ", pinYin='" + pinYin + '\'' +
                ", busTableTimeUrl='" + busTableTimeUrl + '\'' +
                ", parentName='" + parentName + '\'' +
                ", isOpen=" + isOpen +
                ", citycode='" + citycode + '\'' +
                ", regionType=" + regionType +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
