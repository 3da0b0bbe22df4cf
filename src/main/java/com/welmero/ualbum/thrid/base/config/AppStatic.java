package com.welmero.ualbum.thrid.base.config;

import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.MessagesModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state shared between screens: a push message waiting for MainActivity, the
 * catalog lists of just-added companies by company id, and how many pictures the picker may
 * return.
 */
public class AppStatic {

    /**
     * A push message that arrived before MainActivity was shown; MainActivity shows it and clears
     * it.
     */
    public static MessagesModel pushMessageModel;

    /**
     * Catalog trees of companies added in this run, keyed by company uuid.
     */
    public static Map<String, List<CatalogModel>> catalogListCache = new HashMap<>();

    /**
     * The most pictures the local picker lets the user choose.
     */
    public static int uploadPhotoSize = Constants.FileSelectArg.BATCH_MAX_SIZE;

    private AppStatic() {
    }

    /**
     * Drops all of the above back to its start value.
     */
    public static void clearAppStatic() {
        pushMessageModel = null;
        catalogListCache.clear();
        uploadPhotoSize = Constants.FileSelectArg.BATCH_MAX_SIZE;
    }
}
