package cn.evmerix.base.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * A mainland mobile number: 11 digits starting 13 to 19, with an optional country code.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && Pattern.matches("(\\+\\d+)?1[3-9]\\d{9}", mobile);
    }
}
