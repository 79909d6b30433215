package com.belrero.gzgst.event;

/**
 * Posted when the device's location has been kept in AccountRepository.
 */
public class LocationChangeEvent {
}
