/*
 * Stores a process-wide Context that SpHelper reads, so init must run before any SpHelper call;
 * also toggles Config logging.
 */
package cn.evmerix.data.data;

import android.content.Context;

import cn.evmerix.data.Config;

public class DataInterface {

    public static Context context;

    public static void init(Context context) {
        DataInterface.context = context;
    }

    public static void setDebugMode(boolean sEnableLog) {
        Config.sEnableLog = sEnableLog;
    }
}
