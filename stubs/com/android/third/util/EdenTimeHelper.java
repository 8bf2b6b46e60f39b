package com.android.third.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the private helper library's time labels: turns a moment into a short day label
 * measured against the current date.
 */
public class EdenTimeHelper {

    /**
     * "今天" for today, "昨天" for yesterday, "MM月dd日" for another day of this year and
     * "yyyy年MM月dd日" for any other year.
     */
    public static String toTimeString(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(time, today)) {
            return "今天";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(time, yesterday)) {
            return "昨天";
        }
        String pattern = time.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM月dd日" : "yyyy年MM月dd日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
