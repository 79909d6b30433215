/*
 * An empty event type with no fields or logic, so a receiver can tell it apart only by its class.
 */
package com.belrero.gzgst.event;

public class RefreshSmartIcon {

    public RefreshSmartIcon() {
    }
}
