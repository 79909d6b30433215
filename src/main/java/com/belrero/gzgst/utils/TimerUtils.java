/*
 * Formats counts of seconds as zero-padded hours and minutes, and formats epoch-millisecond
 * timestamps as date strings.
 */
package com.belrero.gzgst.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtils {

    /**
     * 将时长精确到时分
     */
    public static String formatTimeS(long timeCount) {
        StringBuffer sb = new StringBuffer();
        // Seconds are dropped: 3725 gives 01小时02分钟, and 125 gives 02分钟 with no hour part. Hours of
        // 10 or more are written as they are, so 36000 gives 10小时00分钟.
        if (timeCount > 3600) {
            long h = timeCount / 3600;
            sb.append(h < 10 ? "0" + (int) h : (int) h);
            sb.append("小时");
            changeSeconds(timeCount, (int) (timeCount % 3600 / 60), sb);
        } else if (timeCount == 3600) {
            sb.append("01小时00分钟");
        } else {
            changeSeconds(timeCount, (int) (timeCount % 3600 / 60), sb);
        }
        return sb.toString();
    }

    private static void changeSeconds(long timeCount, int m, StringBuffer sb) {
        if (m < 10) {
            sb.append("0" + m);
        } else {
            sb.append(m);
        }
        sb.append("分钟");
    }

    public static String timeStamp2Date(Long timestamp,String pattern){
        String effectivePattern = pattern;
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss, formatted in the device's
        // default time zone.
        if (pattern ==null || pattern.isEmpty()){
            effectivePattern="yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(effectivePattern);
        String date = sdf.format(new Date(timestamp));
        return date;
    }
}
