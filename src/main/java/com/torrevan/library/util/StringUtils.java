package com.torrevan.library.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE_NUMBER.matcher(number).matches();
    }

    /**
     * A rating given as text, rounded to the nearest half star: "4.3" gives 4.5, "4.2" gives 4.0.
     */
    public static double roundToHalf(String rating) {
        return Math.round(PriceFormatter.parseDouble(rating) * 2) / 2.0;
    }
}
