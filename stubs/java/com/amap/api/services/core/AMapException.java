/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a failed search. Listeners get the code as their second argument; success is
 * CODE_AMAP_SUCCESS (1000). The other codes are the provider's own for these failures.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    static final int CODE_AMAP_SERVICE_UNKNOWN_ERROR = 1900;
    static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;
    static final int CODE_AMAP_CLIENT_ERROR_PROTOCOL = 1801;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
