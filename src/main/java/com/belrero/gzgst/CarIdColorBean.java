package com.belrero.gzgst;

/**
 * A number plate colour, offered in the vehicle review screens' list.
 */
public class CarIdColorBean {
    private final String id;
    private final String color;

    public CarIdColorBean(String id, String color) {
        this.id = id;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }
}
