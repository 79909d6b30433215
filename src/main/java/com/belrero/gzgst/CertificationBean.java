package com.belrero.gzgst;

/**
 * A category of practitioner qualification certificate, offered in the review screens' list.
 */
public class CertificationBean {
    private final String id;
    private final String name;

    public CertificationBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
