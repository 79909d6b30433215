package cn.evmerix.data.gzgst.custom.bean.highway;

/**
 * One fuel of a service area and its price, such as "7.50/L".
 */
public class HighWayServiceOilPriceInfoBean {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
