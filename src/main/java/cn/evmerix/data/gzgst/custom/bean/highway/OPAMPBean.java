/*
 * Holds seven string fields of one application record: apply id, department code, current and last
 * activity names, start and end dates, and rn. Each field has a plain getter and setter, with no
 * conversion or validation.
 */
package cn.evmerix.data.gzgst.custom.bean.highway;

public class OPAMPBean {

    private String applyId;
    private String creDepCode;
    private String curActName;
    /**
     * Both dates stay as raw strings, so comparing or sorting them needs parsing by the caller.
     * The bean applies no format.
     */
    private String endDate;
    private String lastActName;
    /**
     * Stored as text like the other fields, so any numeric meaning has to be parsed by the reader.
     */
    private String rn;
    private String staDate;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getCreDepCode() {
        return creDepCode;
    }

    public void setCreDepCode(String creDepCode) {
        this.creDepCode = creDepCode;
    }

    public String getCurActName() {
        return curActName;
    }

    public void setCurActName(String curActName) {
        this.curActName = curActName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLastActName() {
        return lastActName;
    }

    public void setLastActName(String lastActName) {
        this.lastActName = lastActName;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getStaDate() {
        return staDate;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }
}
