package com.welmero.ualbum.thrid.base.type;

/**
 * A part of the app whose first data load reports its end to the load-all-data dialog.
 */
public enum FunctionModule {
    Banner,
    Notice,
    UApp,
    RecommendedProducts,
    Contact,
    Catalog
}
