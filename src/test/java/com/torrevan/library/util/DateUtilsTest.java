/*
 * Pins the date helpers to fixed wall-clock strings. It covers the range state codes, day and
 * month differences, moving forward by passing a negative count to minusDays, same-day comparisons
 * and the Monday-first week index.
 */
package com.torrevan.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;

public class DateUtilsTest {
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the JVM's default time zone into epoch
     * milliseconds, the form the range and week-day helpers take.
     */
    private static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }

    @Test
    public void rangeStateIsNotStartedLiveOrRecorded() throws Exception {
        String start = "2024-03-01 08:30:00";
        String end = "2024-03-01 09:15:00";
        // The codes are 2 before the start, 1 from start to end with both ends included, and 0
        // after the end; one second either side flips the state.
        assertEquals(2, DateUtils.compareToRange(start, end, at("2024-03-01 08:29:59")));
        assertEquals(1, DateUtils.compareToRange(start, end, at("2024-03-01 08:30:00")));
        assertEquals(1, DateUtils.compareToRange(start, end, at("2024-03-01 09:15:00")));
        assertEquals(0, DateUtils.compareToRange(start, end, at("2024-03-01 09:15:01")));
        // A time the pattern cannot read matches none of the three states.
        assertEquals(-1, DateUtils.compareToRange("2024-03-01", end, at("2024-03-01 09:00:00")));
    }

    @Test
    public void dayArithmeticCountsCalendarDays() {
        String pattern = "yyyy-MM-dd";
        // 2024 is a leap year, so Feb 28 to Mar 1 passes Feb 29 and counts 2; a start after the
        // end gives a negative count.
        assertEquals(2, DateUtils.daysBetween("2024-02-28", "2024-03-01", pattern));
        assertEquals(-1, DateUtils.daysBetween("2024-03-02", "2024-03-01", pattern));
        // The purchase window: 360 days on from the start, counted back as 360.
        String end = DateUtils.minusDays("2024-03-01", -360, pattern);
        // From 2024-03-01, 305 days reach 2024-12-31 and the remaining 55 run through January's 31
        // days to Feb 24, totalling 360.
        assertEquals("2025-02-24", end);
        assertEquals(360, DateUtils.daysBetween("2024-03-01", end, pattern));
        // Going back one day from Mar 1 in a leap year lands on Feb 29.
        assertEquals("2024-02-29", DateUtils.minusDays("2024-03-01", 1, pattern));
        // Only whole months count: Aug 31 is one day short of twelve months from Sep 1, so the
        // result is 11.
        assertEquals(11, DateUtils.monthsBetween("2020-09-01", "2021-08-31", pattern));
        assertEquals(12, DateUtils.monthsBetween("2020-09-01", "2021-09-01", pattern));
    }

    @Test
    public void comparisonsTreatTheSameDayAsNotBeforeButNotAfter() {
        String pattern = "yyyy-MM-dd";
        assertTrue(DateUtils.isNotBefore("2024-03-01", "2024-03-01", pattern));
        assertFalse(DateUtils.isAfter("2024-03-01", "2024-03-01", pattern));
        assertTrue(DateUtils.isAfter("2024-03-02", "2024-03-01", pattern));
        assertFalse(DateUtils.isNotBefore("2024-02-29", "2024-03-01", pattern));
        // An empty date string gives false here rather than an exception.
        assertFalse(DateUtils.isNotBefore("", "2024-03-01", pattern));
    }

    @Test
    public void weekDaysStartOnMonday() throws Exception {
        // 2024-03-04 is a Monday and 2024-03-10 the Sunday after it, so indexes run 0 to 6 from
        // Monday; 23:59 still counts as that Sunday.
        assertEquals(0, DateUtils.getWeekDayIndex(at("2024-03-04 12:00:00")));
        assertEquals("星期一", DateUtils.getWeekDay(at("2024-03-04 12:00:00")));
        assertEquals(6, DateUtils.getWeekDayIndex(at("2024-03-10 23:59:00")));
        assertEquals("星期日", DateUtils.getWeekDay(at("2024-03-10 23:59:00")));
    }
}
