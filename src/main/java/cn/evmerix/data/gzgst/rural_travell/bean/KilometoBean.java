/*
 * Carries a single kilometreNum value as a String, so callers must parse it before doing
 * arithmetic.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class KilometoBean {
    private String kilometreNum;

    public String getKilometreNum() {
        return kilometreNum;
    }

    public void setKilometreNum(String kilometreNum) {
        this.kilometreNum = kilometreNum;
    }
}
