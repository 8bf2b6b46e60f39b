package com.android.third.util;

/**
 * Stand-in for the private helper library's text masking: hides the middle of an account name so
 * only its ends stay readable.
 */
public class CharacterUtil {

    /**
     * Longer than seven characters keeps the first three and the last four ("13812345678" gives
     * "138****5678"); three to seven keeps the first and the last ("admin" gives "a***n"); one or
     * two keeps the first ("ab" gives "a*"). Null gives an empty string.
     */
    public static String convertToMasks(String text) {
        if (text == null) {
            return "";
        }
        int length = text.length();
        if (length > 7) {
            return text.substring(0, 3) + stars(length - 7) + text.substring(length - 4);
        }
        if (length >= 3) {
            return text.charAt(0) + stars(length - 2) + text.charAt(length - 1);
        }
        if (length > 0) {
            return text.charAt(0) + stars(length - 1);
        }
        return text;
    }

    private static String stars(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
