package cn.evmerix.base.helper;

import java.util.Locale;

/**
 * Money shown to the user.
 */
public class MoneyHelper {
    /**
     * An amount in yuan with two decimals after the yuan sign: 12.5 gives "￥12.50".
     */
    public static String formatWith￥(double money) {
        return String.format(Locale.CHINA, "￥%.2f", money);
    }
}
