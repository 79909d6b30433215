/*
 * Plain stand-in for the location SDK com.amap.api.location (a device service; the real SDK needs
 * its network locator): receives the fixes of an AMapLocationClient, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
