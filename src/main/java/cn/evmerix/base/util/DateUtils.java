package cn.evmerix.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts from epoch milliseconds.
 */
public class DateUtils {

    /** The day, e.g. "2024-03-07". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Day and time, e.g. "2024-03-07 09:05:00". */
    public static String formatDataTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** A date in the given pattern, e.g. "yyyy.MM.dd HH:mm" gives "2024.03.07 09:05". */
    public static String formatDateCustom(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
