/*
 * Holds the one ThemeManager_ instance, created on first request with the application context. It
 * then injects the preferences that ThemeManager needs for theme reads and writes.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThemeManager_
    extends ThemeManager
{

    private static ThemeManager_ instance_;
    private Context context_;

    private ThemeManager_(Context context) {
        context_ = context;
    }

    public static ThemeManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ThemeManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Only myPrefs is injected. The package name and Resources come from GlobalApplication_ in the
     * parent constructor.
     */
    private void init_() {
        myPrefs = new MyPrefs_(context_);
    }

}
