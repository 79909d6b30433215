/*
 * Holds one bound car's identity and the totals of its violations as plain fields. It computes
 * nothing, so count, totalMoney and totalScore are whatever the answer carried.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

/**
 * A car the user bound for the violation query, with the count, fines and points of its violations
 * and whether any is still open (handleFlag "0").
 */
public class BindCarListBean {
    private String carNo;
    private String carType;
    private String engineNo;
    private String vinNo;
    /**
     * A String flag, so a check must compare with "0", not with the number 0.
     */
    private String handleFlag;
    /**
     * Primitive int: a missing value reads as 0, the same as a car with no violations.
     */
    private int count;
    /**
     * A double, so a missing value reads as 0.0 and an amount such as 200.5 keeps its fraction.
     */
    private double totalMoney;
    private int totalScore;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getHandleFlag() {
        return handleFlag;
    }

    public void setHandleFlag(String handleFlag) {
        this.handleFlag = handleFlag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
