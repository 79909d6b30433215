/*
 * Holds one violation record as plain fields with getters and setters and no logic; the values
 * keep the form the answer gave them.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

/**
 * One violation of a car: where and when, the fine, the points, whether it is dealt with (handleFlag
 * "0": not yet) and the office that handles it.
 */
public class QueryBreakRulesBean {
    private String carNo;
    private String address;
    /**
     * Kept as text; no date parsing happens here, so its format is whatever the answer sent.
     */
    private String breakDate;
    /**
     * The fine is a double while the points in breakScore are a String, so summing points needs a
     * parse and a guard for non-numeric text.
     */
    private double breakMoney;
    private String breakScore;
    /**
     * A String, so test it with equals("0"), not with a number.
     */
    private String handleFlag;
    private String handleOrgan;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBreakDate() {
        return breakDate;
    }

    public void setBreakDate(String breakDate) {
        this.breakDate = breakDate;
    }

    public double getBreakMoney() {
        return breakMoney;
    }

    public void setBreakMoney(double breakMoney) {
        this.breakMoney = breakMoney;
    }

    public String getBreakScore() {
        return breakScore;
    }

    public void setBreakScore(String breakScore) {
        this.breakScore = breakScore;
    }

    public String getHandleFlag() {
        return handleFlag;
    }

    public void setHandleFlag(String handleFlag) {
        this.handleFlag = handleFlag;
    }

    public String getHandleOrgan() {
        return handleOrgan;
    }

    public void setHandleOrgan(String handleOrgan) {
        this.handleOrgan = handleOrgan;
    }
}
