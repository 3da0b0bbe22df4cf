/*
 * Builds one PostHttpManager on the first call and returns that same object on every later call;
 * later calls ignore the context they pass in.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder for PostHttpManager. It is created once with the application context.
 */
public final class PostHttpManager_
    extends PostHttpManager
{

    private static PostHttpManager_ instance_;

    private PostHttpManager_(Context context) {
    }

    public static PostHttpManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier swap around init_ leaves the caller's view-change notifier unchanged
            // once the bean exists.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PostHttpManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
