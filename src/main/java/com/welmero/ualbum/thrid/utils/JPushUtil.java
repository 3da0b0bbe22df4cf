/*
 * Checks push tag and alias text against one anchored pattern, and reports connectivity by
 * delegating to NetUtils.
 */
package com.welmero.ualbum.thrid.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Helpers for push tags.
 */
public class JPushUtil {

    /** Letters, digits, Chinese characters and _!@#$&*+=.| only. */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    private JPushUtil() {
    }

    public static boolean isValidTagAndAlias(String s) {
        // Null is rejected before matching; the + quantifier also rejects an empty string, and a
        // space anywhere fails.
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}
