/*
 * Data bean for a violation record: place, detail, deduction, fine, whether it was dealt with,
 * time and sender, with plain getters and setters.
 */
package cn.evmerix.data.data.bean.test;

public class ViolationRecordBean {
    private String violationLoc;
    private String violationDetail;
    /**
     * Primitive, so an unset deduction reads as 0 and an unset fine as 0.0, never null.
     */
    private int deduction;
    private double fine;
    private boolean flagDeal;
    /**
     * Kept as a string, so no time format is enforced here.
     */
    private String time;
    /**
     * Field-based mappers see the name Sender, while getSender and setSender expose the bean
     * property as sender.
     */
    private String Sender;

    public String getViolationLoc() {
        return violationLoc;
    }

    public void setViolationLoc(String violationLoc) {
        this.violationLoc = violationLoc;
    }

    public String getViolationDetail() {
        return violationDetail;
    }

    public void setViolationDetail(String violationDetail) {
        this.violationDetail = violationDetail;
    }

    public int getDeduction() {
        return deduction;
    }

    public void setDeduction(int deduction) {
        this.deduction = deduction;
    }

    public double getFine() {
        return fine;
    }

    public void setFine(double fine) {
        this.fine = fine;
    }

    public boolean isFlagDeal() {
        return flagDeal;
    }

    public void setFlagDeal(boolean flagDeal) {
        this.flagDeal = flagDeal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }
}
