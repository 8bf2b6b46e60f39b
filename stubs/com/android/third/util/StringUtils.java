package com.android.third.util;

/**
 * Stand-in for the private helper library's string checks; hands on to commons-lang3.
 */
public class StringUtils {

    public static boolean isBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(text);
    }
}
