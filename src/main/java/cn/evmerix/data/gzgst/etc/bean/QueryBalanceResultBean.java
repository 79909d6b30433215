package cn.evmerix.data.gzgst.etc.bean;

/**
 * A card's balance in yuan and the card number the service knows it by.
 */
public class QueryBalanceResultBean extends BindCardResultBean {
    private double balance;
    private String hltCardNo;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getHltCardNo() {
        return hltCardNo;
    }

    public void setHltCardNo(String hltCardNo) {
        this.hltCardNo = hltCardNo;
    }
}
