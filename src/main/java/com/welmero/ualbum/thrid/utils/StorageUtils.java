package com.welmero.ualbum.thrid.utils;

import android.content.Context;

import java.io.File;

/**
 * Storage locations of the app.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The app's own external files folder (no permission needed), or its internal files folder
     * when external storage is not available.
     */
    public static String getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
