/*
 * Checks the on-screen text helpers as plain JUnit tests: price text, half-star ratings, play-time
 * clocks and mobile-number checks.
 */
package com.torrevan.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DisplayFormatsTest {
    @Test
    public void pricesDropTrailingZerosAndRoundToCents() {
        assertEquals("99", PriceFormatter.format(99.0));
        assertEquals("12.5", PriceFormatter.format(12.50));
        // 0.125 is exact in binary, so getting 0.13 shows halves are rounded up, not to even.
        assertEquals("0.13", PriceFormatter.format(0.125));
    }

    @Test
    public void ratingsRoundToHalfStarsAndUnreadableOnesToZero() {
        // 4.3 goes to 4.5 and 4.2 to 4.0, so the nearest half wins; null and unreadable text both
        // give 0.
        assertEquals(4.5, StringUtils.roundToHalf("4.3"), 0);
        assertEquals(4.0, StringUtils.roundToHalf("4.2"), 0);
        assertEquals(0.0, StringUtils.roundToHalf(null), 0);
        assertEquals(0.0, PriceFormatter.parseDouble("n/a"), 0);
    }

    @Test
    public void playTimesShowMinutesAndSecondsThenHours() {
        // Milliseconds are cut to whole seconds, and hours appear only from 3600 s: 3,725,000 ms
        // is 1 h 2 min 5 s, with the hour unpadded.
        assertEquals("00:00", TimeUtils.formatTime(999));
        assertEquals("01:05", TimeUtils.formatTime(65_000));
        assertEquals("59:59", TimeUtils.formatTime(3_599_000));
        assertEquals("1:02:05", TimeUtils.formatTime(3_725_000));
    }

    @Test
    public void mobileNumbersHaveElevenDigitsStartingOneThreeToNine() {
        assertTrue(StringUtils.isMobileNumber("13812345678"));
        assertTrue(StringUtils.isMobileNumber("19912345678"));
        // A second digit of 2 is rejected, as are lengths of 10 and 12 and a trailing letter.
        assertFalse(StringUtils.isMobileNumber("12812345678"));
        assertFalse(StringUtils.isMobileNumber("1381234567"));
        assertFalse(StringUtils.isMobileNumber("138123456789"));
        assertFalse(StringUtils.isMobileNumber("1381234567a"));
        assertFalse(StringUtils.isMobileNumber(null));
    }
}
