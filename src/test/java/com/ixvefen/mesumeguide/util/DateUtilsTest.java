/*
 * Tests of DateUtils' relative times and date formats and of DateStringUtils' random codes. The
 * times are built from the current clock or the default time zone, so no fixed instant is assumed.
 */
package com.ixvefen.mesumeguide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Formats the moment the given number of seconds ago in the same pattern that toRelativeTime
     * reads.
     */
    private static String secondsAgo(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void relativeTimeCountsWholeMinutesAndHours() {
        assertEquals("刚刚", DateUtils.toRelativeTime(secondsAgo(10)));
        assertEquals("59分钟前", DateUtils.toRelativeTime(secondsAgo(59 * 60 + 5)));
        assertEquals("2小时前", DateUtils.toRelativeTime(secondsAgo(2 * 3600 + 5)));
        // A time far in the past comes back as its date part only, trailing space included.
        assertEquals("2017-10-12 ", DateUtils.toRelativeTime("2017-10-12 08:12:00"));
    }

    @Test
    public void datesFormatInTheDefaultZone() {
        // In the deprecated Date constructor, year 117 is 2017 and month 9 is October, because
        // months count from 0; the date is in the local zone.
        long time = new Date(117, 9, 12, 8, 12).getTime();
        assertEquals("2017-10-12 08:12", DateUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm"));
        assertEquals("2017年10月12日", DateStringUtils.formatChineseDate(time));
        assertEquals(new Date(117, 9, 12).getTime(), DateStringUtils.parseChineseDate("2017年10月12日"));
    }

    /**
     * The timeout stops the test if the random-code generator never ends.
     */
    @Test(timeout = 10_000)
    public void randomCodesOfLettersAndOfOneDigitAreMade() {
        String letters = DateStringUtils.randomCode(false, 6);
        assertEquals(6, letters.length());
        assertTrue(letters.replaceAll("[^0-9]", "").length() >= 2);
        assertTrue(DateStringUtils.randomCode(true, 1).matches("[0-9]"));
    }
}
