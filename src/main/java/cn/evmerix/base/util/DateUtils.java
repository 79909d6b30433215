package cn.evmerix.base.util;

import java.text.ParseException;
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

    /** The date a text in the given pattern stands for, e.g. ("2024-03-07 09:05", "yyyy-MM-dd HH:mm"). */
    public static Date string2Date(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text + " is not " + pattern, e);
        }
    }

    /** A date in the given pattern, e.g. "yyyy.MM.dd HH:mm" gives "2024.03.07 09:05". */
    public static String formatDateCustom(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Milliseconds from start to end (negative when end comes first). */
    public static long subtractDate(Date start, Date end) {
        return end.getTime() - start.getTime();
    }
}
