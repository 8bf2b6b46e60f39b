package com.calratro.iot.prevention.widget.datepicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between millis and the text the date pickers show: "yyyy-MM-dd HH:mm" when the time
 * is part of it, else "yyyy-MM-dd" (local time). The callers use several names for the same two
 * jobs.
 */
public class DatePickerUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private DatePickerUtils() {
    }

    /**
     * Millis of the text read from its start, e.g. "2009-05-01" gives local midnight of that
     * day; text after the pattern is ignored. -1 when the text is null or does not start with a
     * date in that form.
     */
    public static long parseDate(String text, boolean withTime) {
        if (text == null) {
            return -1;
        }
        Date date = new SimpleDateFormat(withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA)
                .parse(text.trim(), new ParsePosition(0));
        return date == null ? -1 : date.getTime();
    }

    /** Same as parseDate. */
    public static long parseTime(String text, boolean withTime) {
        return parseDate(text, withTime);
    }

    /** Same as parseDate. */
    public static long toMillis(String text, boolean withTime) {
        return parseDate(text, withTime);
    }

    /** Same as parseDate. */
    public static long parseToMillis(String text, boolean withTime) {
        return parseDate(text, withTime);
    }

    /** "yyyy-MM-dd HH:mm" when withTime, else "yyyy-MM-dd". */
    public static String formatDate(long millis, boolean withTime) {
        return new SimpleDateFormat(withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA)
                .format(new Date(millis));
    }

    /** Same as formatDate. */
    public static String format(long millis, boolean withTime) {
        return formatDate(millis, withTime);
    }

    /** Same as formatDate. */
    public static String formatTime(long millis, boolean withTime) {
        return formatDate(millis, withTime);
    }

    /** Same as formatDate. */
    public static String toDateString(long millis, boolean withTime) {
        return formatDate(millis, withTime);
    }
}
