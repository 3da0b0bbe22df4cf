/*
 * Holds the one WeixinManager_ instance, created on first request with the application context. It
 * then wires in the CacheManager and CompanyManager singletons and the context.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeixinManager_
    extends WeixinManager
{

    private static WeixinManager_ instance_;
    private Context context_;

    private WeixinManager_(Context context) {
        context_ = context;
    }

    public static WeixinManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WeixinManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The cache and company managers are shared singletons, so WeixinManager sees the same current
     * company as every other user of CompanyManager_.
     */
    private void init_() {
        cacheManager = CacheManager_.getInstance_(context_);
        companyManager = CompanyManager_.getInstance_(context_);
        context = context_;
    }

}
