/*
 * Builds one ImageLoaderManager on the first call and returns that same object on every later
 * call; only the first call reads the context, so it must be non-null then.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder for ImageLoaderManager. It is created once with the application context.
 */
public final class ImageLoaderManager_
    extends ImageLoaderManager
{

    private static ImageLoaderManager_ instance_;

    private ImageLoaderManager_(Context context) {
    }

    public static ImageLoaderManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The previous view-change notifier is saved and put back after init_, so building the
            // bean does not change the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ImageLoaderManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
