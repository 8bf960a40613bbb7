package com.torrevan.library.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Prices as shown after the currency sign: at most two decimals and no trailing zeros, so 99.0
 * shows "99" and 12.5 shows "12.5".
 */
public class PriceFormatter {
    public static String format(double price) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(price);
    }

    /**
     * A number given as text, 0 when it is empty or not a number.
     */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
