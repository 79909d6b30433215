/*
 * Carries a single pricePrediction value as a String, so callers must parse it before using it as
 * a number.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class PredictionPriceBean {
    private String pricePrediction;

    public String getPricePrediction() {
        return pricePrediction;
    }

    public void setPricePrediction(String pricePrediction) {
        this.pricePrediction = pricePrediction;
    }
}
