/*
 * Carries a single String, orderMessage, through a plain getter and setter; it reads null until
 * set.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class CheckIsAcceptBean {
    private String orderMessage;

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }
}
