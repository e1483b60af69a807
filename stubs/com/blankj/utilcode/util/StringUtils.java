/*
 * A small replacement for StringUtils of the blankj utilcode library (com.blankj:utilcode), which
 * is served only as androidx builds that cannot share one resource set with this android.support
 * app. Only the members the app calls.
 */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The length, 0 for null. */
    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }
}
