/*
 * Plain stand-in for the push SDK's cn.jpush.android.service.JCommonService (the Android SDK is
 * not served by any registry): an ordinary Service that does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
