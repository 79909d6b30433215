package cn.evmerix.data.gzgst.etc.bean.post;

/**
 * One record of a card: tranType 2 is money put on the card, any other a payment; businessType
 * names what it was for.
 */
public class ConsumeRecordBean {
    private int tranType;
    private double tranAmount;
    private String tranTime;
    private String businessType;

    public int getTranType() {
        return tranType;
    }

    public void setTranType(int tranType) {
        this.tranType = tranType;
    }

    public double getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(double tranAmount) {
        this.tranAmount = tranAmount;
    }

    public String getTranTime() {
        return tranTime;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
