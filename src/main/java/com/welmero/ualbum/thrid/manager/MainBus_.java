/*
 * Keeps a single MainBus, so every caller of getInstance_ registers and posts on the same bus.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder for MainBus. It is created once with the application context.
 */
public final class MainBus_
    extends MainBus
{

    private static MainBus_ instance_;

    private MainBus_(Context context) {
    }

    public static MainBus_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Constructing it runs the MainBus constructor, whose Handler is tied to the main
            // looper even when this first call is made off the main thread.
            instance_ = new MainBus_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
