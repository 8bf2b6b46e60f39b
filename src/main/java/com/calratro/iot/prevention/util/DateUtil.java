package com.calratro.iot.prevention.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them. Dates are "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm"
 * (the pickers work in minutes) and, where the backend gets a moment, "yyyy-MM-dd HH:mm:ss".
 * The short forms (dayFormat, timeFormat, labelFormat) write "MM-dd" so that the message lists can
 * swap today's and yesterday's date in a label, or in the "MM-dd HH:mm" cut of a time string, for
 * "" and "昨天". The format fields are for the UI thread; the methods build their own formats.
 */
public class DateUtil {

    static final String DATE = "yyyy-MM-dd";
    static final String DATE_MINUTES = "yyyy-MM-dd HH:mm";
    static final String DATE_SECONDS = "yyyy-MM-dd HH:mm:ss";
    static final long DEFAULT_RANGE_DAYS = 7;

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE, Locale.CHINA);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_MINUTES, Locale.CHINA);
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(DATE, Locale.CHINA);
    /** Chart axis labels of measured values. */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat RECORD_TIME_FORMAT = new SimpleDateFormat(DATE_MINUTES, Locale.CHINA);
    public static final SimpleDateFormat TASK_TIME_FORMAT = new SimpleDateFormat(DATE_MINUTES, Locale.CHINA);
    public static final SimpleDateFormat PATROL_TIME_FORMAT = new SimpleDateFormat(DATE_SECONDS, Locale.CHINA);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE, Locale.CHINA);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat labelFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat axisFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currentDate() {
        return format(DATE, System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        return currentDate();
    }

    public static String getToday() {
        return currentDate();
    }

    public static String today() {
        return currentDate();
    }

    /**
     * The start of the day "yyyy-MM-dd" in milliseconds.
     */
    public static long dateToMillis(String date) {
        return parse(DATE, date);
    }

    public static long toMillis(String date) {
        return dateToMillis(date);
    }

    /**
     * This moment the given number of days ago, in milliseconds.
     */
    public static long getDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static long daysAgo(int days) {
        return getDaysAgo(days);
    }

    /**
     * The date "yyyy-MM-dd" that lies the given number of days before date, e.g.
     * minusDays("2024-03-02", 2) is "2024-02-29".
     */
    public static String minusDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateToMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(DATE, calendar.getTimeInMillis());
    }

    /**
     * First day of the statistics screens' default range: a week before today.
     */
    public static String defaultBeginDate() {
        return minusDays(currentDate(), (int) DEFAULT_RANGE_DAYS);
    }

    public static String getDefaultBeginDate() {
        return defaultBeginDate();
    }

    /**
     * Last day of the statistics screens' default range: today.
     */
    public static String defaultEndDate() {
        return currentDate();
    }

    public static String getDefaultEndDate() {
        return defaultEndDate();
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return format(DATE, millis);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDay(long millis) {
        return format(DATE, millis);
    }

    /**
     * "yyyy-MM-dd HH:mm", the form the time pickers' text views hold.
     */
    public static String formatDateTime(long millis) {
        return format(DATE_MINUTES, millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", the form a moment is sent to the backend in.
     */
    public static String formatDateTime(Long millis) {
        return format(DATE_SECONDS, millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or "" when there is no time.
     */
    public static String formatTime(Long millis) {
        return millis == null ? "" : format(DATE_SECONDS, millis);
    }

    /**
     * A "yyyy-MM-dd" date (anything after the date is ignored) in milliseconds.
     */
    public static long parseDate(String date) {
        return parse(DATE, date);
    }

    /**
     * A "yyyy-MM-dd HH:mm" date-time in milliseconds.
     */
    public static long parseTime(String dateTime) {
        return parse(DATE_MINUTES, dateTime);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a " + pattern + " date: " + text, e);
        }
    }
}
