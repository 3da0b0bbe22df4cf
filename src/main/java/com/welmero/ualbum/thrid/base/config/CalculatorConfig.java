package com.welmero.ualbum.thrid.base.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dimension resources to pixels for code that sizes views by hand. init must run once
 * (the splash screen does) before getDimension is used.
 */
public class CalculatorConfig {

    private static Resources resources;

    private CalculatorConfig() {
    }

    public static void init(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    /**
     * The dimension resource in whole pixels for this screen's density.
     */
    public static int getDimension(int dimenResId) {
        return resources.getDimensionPixelSize(dimenResId);
    }
}
