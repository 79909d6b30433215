/*
 * Keeps the fixed lists offered in the annual-review screens, each entry a string id with its
 * label.
 */
package com.belrero.gzgst;

import java.util.Arrays;
import java.util.List;

/**
 * The fixed choices of the annual-review screens: certificate categories and plate colours.
 */
public class DataProvider {

    /**
     * Arrays.asList makes fixed-size lists, so add or remove throws UnsupportedOperationException;
     * the field and its getter hand out the same shared instance.
     */
    public static final List<CertificationBean> certificationList = Arrays.asList(
            new CertificationBean("1", "道路旅客运输驾驶员"),
            new CertificationBean("2", "道路货物运输驾驶员"),
            new CertificationBean("3", "危险货物道路运输驾驶员"),
            new CertificationBean("4", "出租汽车驾驶员"));

    /**
     * The ids run "1" to "6" as strings, in display order.
     */
    public static final List<CarIdColorBean> carColor = Arrays.asList(
            new CarIdColorBean("1", "蓝色"),
            new CarIdColorBean("2", "黄色"),
            new CarIdColorBean("3", "黑色"),
            new CarIdColorBean("4", "白色"),
            new CarIdColorBean("5", "绿色"),
            new CarIdColorBean("6", "黄绿色"));

    public static List<CertificationBean> getCertificationList() {
        return certificationList;
    }

    public static List<CarIdColorBean> getCarColor() {
        return carColor;
    }
}
