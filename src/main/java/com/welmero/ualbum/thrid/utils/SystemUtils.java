/*
 * Compares the running platform's SDK level with fixed version codes; each check is true on that
 * release and on every later one.
 */
package com.welmero.ualbum.thrid.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
